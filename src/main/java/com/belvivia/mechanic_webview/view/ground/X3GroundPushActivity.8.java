package com.belvivia.mechanic_webview.view.ground;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.app.X3Constent;
import com.belvivia.mechanic_base.base.X3BaseActivity;
import com.belvivia.mechanic_base.bean.ai.SelectReferenceServiceBean;
import com.belvivia.mechanic_base.bean.alone.AloneAddPointNotifyRefreshBean;
import com.belvivia.mechanic_base.bean.alone.AloneAddPointOutBean;
import com.belvivia.mechanic_base.bean.alone.AloneShareBean;
import com.belvivia.mechanic_base.bean.alone.BusinessModelRefreshHomeListBean;
import com.belvivia.mechanic_base.bean.alone.CarAddTestCarBean;
import com.belvivia.mechanic_base.bean.alone.MaintainPlanBean;
import com.belvivia.mechanic_base.bean.car.CarPullRefreshBean;
import com.belvivia.mechanic_base.bean.common.AwsFileBean;
import com.belvivia.mechanic_base.bean.main.HomeUsedCarBean;
import com.belvivia.mechanic_base.bean.processsive.ProcessCompleteWorkBean;
import com.belvivia.mechanic_base.bean.processsive.ProcessExportVideoResBean;
import com.belvivia.mechanic_base.bean.processsive.ProcessNewBean;
import com.belvivia.mechanic_base.bean.processsive.ProcessResBean;
import com.belvivia.mechanic_base.bean.processsive.ProcessStateBean;
import com.belvivia.mechanic_base.bean.processsive.ProcessVideoBgmBean;
import com.belvivia.mechanic_base.bean.qa.X3ReqQABean;
import com.belvivia.mechanic_base.bean.share.MiniProgramBean;
import com.belvivia.mechanic_base.bean.task.AloneShareParamsBean;
import com.belvivia.mechanic_base.bean.usedcar.CarChangeInfoRefreshCarListBean;
import com.belvivia.mechanic_base.bean.usedcar.RefreshCarListBean;
import com.belvivia.mechanic_base.bean.usedcar.UsedCarEntity;
import com.belvivia.mechanic_base.bean.work.H5RepairEventBean;
import com.belvivia.mechanic_base.bean.work.WorkErrorsBean;
import com.belvivia.mechanic_base.mapi.api.NetWorkHttp;
import com.belvivia.mechanic_base.mapi.response.HttpCallBack;
import com.belvivia.mechanic_base.mapi.schedulers.RxSchedulersHelper;
import com.belvivia.mechanic_base.mvp.view.alone.X3TestCarActivity;
import com.belvivia.mechanic_base.mvp.view.qa.X3QualityActivity;
import com.belvivia.mechanic_base.utils.WebViewPool;
import com.belvivia.mechanic_base.utils.WxConfigHelper;
import com.belvivia.mechanic_base.utils.X3BottomChangePlanDialog;
import com.belvivia.mechanic_base.utils.X3StringUtils;
import com.belvivia.mechanic_base.utils.X3ToastUtils;
import com.belvivia.mechanic_base.utils.work.WorkRepairHelper;
import com.belvivia.mechanic_base.widget.X3AndroidJAInteface;
import com.belvivia.mechanic_base.widget.X3BottomCreateCarDialog;
import com.belvivia.mechanic_base.widget.X3BottomMaintainPlaneDialog;
import com.belvivia.mechanic_base.widget.X3BottomServiceAppointDialog;
import com.belvivia.mechanic_base.widget.X3BottomShareWorkDialog;
import com.belvivia.mechanic_base.widget.X3BottomTimeAppointDialog;
import com.belvivia.mechanic_base.widget.X3HomeTimeSelectDialog;
import com.belvivia.mechanic_base.widget.X3InputPopWindow;
import com.belvivia.mechanic_base.widget.X3NewWebView;
import com.belvivia.mechanic_base.widget.X3UsedCarMarkDialog;
import com.belvivia.mechanic_base.widget.X3UsedCarOffShelfDialog;
import com.belvivia.mechanic_base.widget.X3UsedCarUpdatePriceDialog;
import com.belvivia.mechanic_base.widget.work.X3BottomBGMDialog;
import com.belvivia.mechanic_webview.contract.ground.X3GroundPushContract;
import com.belvivia.mechanic_webview.presenter.ground.X3GroundPushPresenter;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/webview/ground/GroundPushActivity")
public class X3GroundPushActivity extends X3BaseActivity<X3GroundPushPresenter> implements
        X3GroundPushContract.View, X3AndroidJAInteface.IOnClickVisit, X3AndroidJAInteface.IOnClickCreate,
        X3AndroidJAInteface.IOnClickMessage, X3AndroidJAInteface.IOnClickAppoint, X3BottomServiceAppointDialog.IOnClickSelect,
        X3BottomTimeAppointDialog.IOnClickTime, X3AndroidJAInteface.IOnClickJumpWork, X3AndroidJAInteface.IOClickGiftBalance,
        X3AndroidJAInteface.IOnDownFile, X3BottomCreateCarDialog.IOnClickCar, X3HomeTimeSelectDialog.IOnClickCar,
        X3InputPopWindow.IOnSendContent, X3BottomChangePlanDialog.IOnRefreshPlan, WebViewPool.WebViewSettingListener, X3AndroidJAInteface.IOnClickUsedCarListener, X3UsedCarUpdatePriceDialog.ConfirmItemClickListener, X3UsedCarMarkDialog.ConfirmItemClickListener<HomeUsedCarBean.UsedCarBean>, X3UsedCarOffShelfDialog.ConfirmItemClickListener<HomeUsedCarBean.UsedCarBean>, X3AndroidJAInteface.IOnClickEntryKeyMaintainListener, X3AndroidJAInteface.IOnAddTestCarRecordListener, X3AndroidJAInteface.IOnQAListener, X3AndroidJAInteface.OnPreDetectionReportSignListener, X3AndroidJAInteface.OnWorkProblemSignListener, X3AndroidJAInteface.OnServeQuoteListener, X3AndroidJAInteface.OnAddCustomPointListener, X3BottomShareWorkDialog.OnItemClick , X3BottomBGMDialog.OnSelectBGMListener {
    ProgressBar psb;

    X3NewWebView mWebView;
    private String webUrl;

    @Override
    public void uploadFileAwsSuccess(AwsFileBean awsFileBean) {
        // The loading view is hidden before the cover request starts. The request has its own
        // loading message set to null, so no second indicator appears.
        viewProxy.hideLoading();
        UsedCarEntity entity = new UsedCarEntity();
        entity.coverResourceId = awsFileBean.id;
        // h5CurrentUsedCarId must already hold the car chosen from H5. If it is unset, the field
        // is 0.
        entity.id = h5CurrentUsedCarId;
        NetWorkHttp.getApi()
                .setCover(entity)
                .compose(RxSchedulersHelper.defaultComposeRequest()).compose(bindToLife()).
                subscribe(new HttpCallBack<Object>("3256") {
                    @Override
                    protected void onDone(Object list) {
                        //通知改变
                        CarChangeInfoRefreshCarListBean carChangeInfoRefreshCarListBean = new CarChangeInfoRefreshCarListBean();
                        // Car lists are told to refresh before H5 is called back with the pending
                        // operation type.
                        EventBus.getDefault().post(carChangeInfoRefreshCarListBean);
                        doUseCarCallBackH5(currentUseOperateType);
                    }

                    @Override
                    protected String LoadingMessage() {
                        return null;
                    }

                    // On failure nothing is posted, and H5 receives no callback.
                    @Override
                    protected void showError(String error) {

                    }
                });
    }

    @Override
    public void getMiniProgramShareConfigSuc(MiniProgramBean miniBean) {
        WxConfigHelper.getInstance().setWxConfig(miniBean);
    }
    public void onProgressChange(int progress){
        // Progress can arrive before the bar is bound; it is ignored until then.
        if (psb == null) {
            return;
        }
        psb.setProgress(progress);
        // The bar is hidden only at exactly 100. onPageStarted shows it again for the next load.
        if (progress == 100) {
            psb.setVisibility(View.GONE);
            if ("xiaoertong".equals(fromType)||"rich_txt".equals(fromType)) {
                // The page script runs 350 ms after loading reaches 100, and only for these two
                // page types. mWebView is not null-checked inside the delayed call.
                mHandler.postDelayed(() -> mWebView.evaluateJavascript(xiaoeKnowh5script, given0 -> {

                }), 350);

                // The bottom back and forward arrows are refreshed only for these two page types,
                // once a load completes.
                if (mWebView != null) {
                    if (mWebView.canGoForward()) {
                        if (iv_forward != null)
                            iv_forward.setImageResource(R.mipmap.x3_web_bottom_r_arrow);
                    } else {
                        if (iv_forward != null)
                            iv_forward.setImageResource(R.mipmap.x3_web_bottom_r_arrow_disable);
                    }
                    if (mWebView.canGoBack()) {
                        if (iv_goback != null)
                            iv_goback.setImageResource(R.mipmap.x3_web_bottom_l_arrow);
                    } else {
                        if (iv_goback != null)
                            iv_goback.setImageResource(R.mipmap.x3_web_bottom_l_arrow_disable);
                    }

                }
            }
        }
    }


    public void onPageStarted(){
        if (psb == null) {
            return;
        }
        psb.setVisibility(View.VISIBLE);
    }
    /**
     * For rich_txt, webUrl holds HTML markup, not an address, and is loaded with no base URL. For
     * the other types, cookies are synced before loading.
     */
    public void onWebPageFinishedAndCookieNull(){
        String path = getIntent().getStringExtra("path");
        if("rich_txt".equals(fromType)){
                mWebView.loadDataWithBaseURL(null, webUrl, "text/html", "utf-8", null);

        }else {
                if ("xiaoertong".equals(fromType)) {
                    // xiaoertong pages sync cookies with the extra false flag. All other pages use
                    // the default call.
                    WebViewPool.getInstance().synchronousWebCookies(X3Constent.getH5BaseUrl(), false);

                } else {
                    WebViewPool.getInstance().synchronousWebCookies(X3Constent.getH5BaseUrl());

                }

                // A non-empty "path" extra takes precedence over webUrl and is appended to the H5
                // base URL.
                if (X3StringUtils.isEmpty(path)) {
                    mWebView.loadUrl(webUrl);
                } else {
                    mWebView.loadUrl(X3Constent.getH5BaseUrl() + path);
                }
        }
    }

    private Handler mPlayBackHandler = new Handler();


    AloneShareParamsBean aloneShareParamsBean;

    @Override
    public void onMarkConfirmItemClick(HomeUsedCarBean.UsedCarBean data, String mark, Double price) {
        // data.id and data.status go to the server unchanged. The mark and price come from the
        // dialog, and price may be null.
        NetWorkHttp.getApi().outBound(data.id, data.status, mark, price)
                .compose(RxSchedulersHelper.defaultComposeRequest()).compose(bindToLife())
                .subscribe(new HttpCallBack<Object>("3269") {
                    @Override
                    protected void onDone(Object usedCarBeanList) {
                        RefreshCarListBean refreshCarListBean = new RefreshCarListBean();
                        // After the server accepts, the car list refresh is posted first, then H5
                        // is called back with the same operation type.
                        refreshCarListBean.showIndex = 3;
                        EventBus.getDefault().post(refreshCarListBean);
                        usedCarCallBackH5(currentUseOperateType);
                    }

                    @Override
                    protected String LoadingMessage() {
                        return null;
                    }

                    @Override
                    protected void showError(String error) {

                    }
                });
    }

    @Override
    public void onClickEntryKeyMaintainPlan(MaintainPlanBean data) {
        // JavaScript interface callbacks arrive off the UI thread. Posting to the WebView moves
        // the dialog creation onto the UI thread.
        mWebView.post(() -> {
            X3BottomMaintainPlaneDialog maintainPlaneDialog = new X3BottomMaintainPlaneDialog(this, data.id, data.carNum, true);
            maintainPlaneDialog.show();
        });
    }

    @Override
    public void onClickAddTestCarRecord(CarAddTestCarBean data) {
        // Runs on the UI thread for the same reason as the dialog above. The enter animation flags
        // are set before startActivity so that this launch uses them.
        mWebView.post(() -> {
            Intent mIntent = new Intent(this, X3TestCarActivity.class);
            mIntent.putExtra("receiveBaseId", data.id);
            enterAnim = R.anim.activity_enter;
            startActivityDefault = true;
            startActivity(mIntent);
        });
    }

    @Override
    public void onClickQALisenter(X3ReqQABean data) {
        mWebView.post(() -> {
            Intent mIntent = new Intent(this, X3QualityActivity.class);
            mIntent.putExtra("workBaseId", data.workBaseId);
            mIntent.putExtra("sn", data.sn);
            startActivity(mIntent);
        });
    }

    @Override
    public void onPreDetectionReportSignListener() {
        // Two separate refresh events are posted, one for the car list and one for the home list.
        // Subscribers of each get only their own type.
        CarPullRefreshBean bean = new CarPullRefreshBean();
        EventBus.getDefault().post(bean);
        BusinessModelRefreshHomeListBean businessModelRefreshHomeListBean = new BusinessModelRefreshHomeListBean();
        EventBus.getDefault().post(businessModelRefreshHomeListBean);
    }

    @Override
    public void onWorkProblemSignListener(WorkErrorsBean errorsBean) {
        WorkRepairHelper workRepairHelper = new WorkRepairHelper();
        workRepairHelper.setOnRepairWorkProblemListener(() -> {
            H5RepairEventBean h5RepairEventBean = new H5RepairEventBean();
            EventBus.getDefault().post(h5RepairEventBean);
            // window.updateWorkProblem runs 150 ms after the repair event is posted. It is then
            // posted again to the WebView, because evaluateJavascript must be called on the UI
            // thread.
            mPlayBackHandler.postDelayed(() -> {
                mWebView.post(() -> mWebView.evaluateJavascript("window.updateWorkProblem()", given0 -> {
                }));

            }, 150);
        });
        workRepairHelper.getWorkProblemServer(errorsBean.id, errorsBean);
    }

    @Override
    public void onServeQuoteListener(SelectReferenceServiceBean onServeQuoteListener) {
        // The selection reaches the caller through EventBus rather than an activity result. It is
        // posted before finish so that it is sent while this page still exists.
        EventBus.getDefault().post(onServeQuoteListener);
        finish();
    }

    @Override
    public void onAddCustomPointListener(AloneAddPointOutBean aloneAddPointOutBean) {
        // Only this fromType converts the result into a refresh bean by copying it field by field.
        // Every other caller receives the original bean.
        if ("Detection_System_Innner_Add".equals(fromType)) {
            AloneAddPointNotifyRefreshBean aloneAddPointNotifyRefreshBean = new AloneAddPointNotifyRefreshBean();
            aloneAddPointNotifyRefreshBean.questionDetectionTempletSystemId = aloneAddPointOutBean.questionDetectionTempletSystemId;
            aloneAddPointNotifyRefreshBean.toSystem = aloneAddPointOutBean.toSystem;
            aloneAddPointNotifyRefreshBean.id = aloneAddPointOutBean.id;
            aloneAddPointNotifyRefreshBean.questionBaseId = aloneAddPointOutBean.questionBaseId;
            aloneAddPointNotifyRefreshBean.questionDetectionTempletItemId = aloneAddPointOutBean.questionDetectionTempletItemId;
            aloneAddPointNotifyRefreshBean.toItem = aloneAddPointOutBean.toItem;
            aloneAddPointNotifyRefreshBean.questionToItemId = aloneAddPointOutBean.questionToItemId;
            EventBus.getDefault().post(aloneAddPointNotifyRefreshBean);
        } else {
            // Either way, exactly one event is posted, and then the page closes.
            EventBus.getDefault().post(aloneAddPointOutBean);
        }
        finish();
    }

    /**
     * Starts as an empty string. All comparisons put the literal first, so a null from the intent
     * would not throw.
     */
    private String fromType = "";
    private String xiaoeKnowh5script;
    ImageView iv_goback;
    ImageView iv_forward;

    @Override
    public void onItemClick(AloneShareBean.ShareType type) {
        // The chosen share type is not used. Every item starts the same BGM fetch.
        mPresenter.getVideoBgm();
    }

    @Override
    public void getVideoBgmSuc(List<ProcessVideoBgmBean> list) {
        // The dialog is shown before its list is filled, and the listener is attached last. A BGM
        // choice is therefore handled only once the list is present.
        X3BottomBGMDialog x3BottomBGMDialog = new X3BottomBGMDialog(this);
        x3BottomBGMDialog.show();
        x3BottomBGMDialog.showBgmList(list);
        x3BottomBGMDialog.setOnChangeStaffListener(this);

    }

    @Override
    public void getVideoBgmFail(String msg) {

    }

    @Override
    public void onSelectBGM() {
        X3ToastUtils.showMessage(X3StringUtils.getInstance().getResourcesString(R.string.x3_work_export_video_notice_des));
        // aloneShareParamsBean and shareWorkReportDialog must both be set before a BGM can be
        // chosen, since neither is null-checked.
        mPresenter.getSyntheticVideoInfo(aloneShareParamsBean.id);
        // The label switches here while the video is being built and is switched back in
        // onWorkExportItemResProgress.
        shareWorkReportDialog.setExportTv(X3StringUtils.getInstance().getResourcesString(R.string.share_report));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkExportItemResProgress(ProcessStateBean processStateBean) {
        if (processStateBean != null) {
            // Codes 200 and 400 both restore the export label. Any other code leaves it showing
            // the in-progress text.
            if (processStateBean.code == 200 || processStateBean.code == 400) {
                shareWorkReportDialog.setExportTv(X3StringUtils.getInstance().getResourcesString(R.string.x3_work_export_video));
            }
        }
    }

    private ArrayList<ProcessResBean> resBeanList = new ArrayList<>();
    private Handler videoHandler = new Handler();

    @Override
    public void getSyntheticVideoInfoSuc(ProcessExportVideoResBean processExportVideoResBean) {
        // A null result posts nothing, so the export label stays as set in onSelectBGM until a
        // ProcessStateBean arrives.
        if (processExportVideoResBean == null) return;
        resBeanList.clear();
        List<String> serviceBaseNameList = new ArrayList<>();
        List<ProcessNewBean> dataList = processExportVideoResBean.dataList;
        if (!X3StringUtils.isListEmpty(dataList)) {
            for (ProcessNewBean pnb : dataList) {
                ProcessResBean currentProcessResBean = new ProcessResBean();
                List<ProcessResBean.ProcessUrlComment> resCommentList = new ArrayList<>();
                resCommentList.clear();
                ProcessNewBean.ServiceBaseShortBean sbs = pnb.serviceBaseShort;
                // serviceBaseShort is not null-checked. A null value throws out of the whole
                // callback, and no events are posted.
                serviceBaseNameList.add(sbs.serviceBaseName);
                // A missing workProcedureResourceEntity throws inside this try. The car-confirm
                // media is then skipped, but the item is still added with its procedure media.
                try {
                    List<ProcessNewBean.ProcedureTempletEntityListDTO.ImageTuple> carConfirmMimeTupleList = pnb.workProcedureResourceEntity.carConfirmMimeTupleList;
                    handleResCommentList(resCommentList, carConfirmMimeTupleList, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //加入施工环节的检车
                List<ProcessNewBean.ProcedureTempletEntityListDTO> procedureTempletEntityList = pnb.procedureTempletEntityList;
                if (!X3StringUtils.isListEmpty(procedureTempletEntityList)) {
                    for (ProcessNewBean.ProcedureTempletEntityListDTO ptel : procedureTempletEntityList) {
                        List<ProcessNewBean.ProcedureTempletEntityListDTO.ImageTuple> mimeTupleList = ptel.mimeTupleList;
                        // Each procedure step adds its own entry, labelled with that step's
                        // evaluation. The car-confirm media above uses an empty comment.
                        handleResCommentList(resCommentList, mimeTupleList, ptel.evaluation);
                    }
                }
                currentProcessResBean.itemName = sbs.serviceBaseName;
                currentProcessResBean.resCommentList = resCommentList;
                resBeanList.add(currentProcessResBean);
            }
        }
        ProcessCompleteWorkBean pcwb = new ProcessCompleteWorkBean();
        pcwb.brandUrl = processExportVideoResBean.brandUrl;
        pcwb.carBrandName = processExportVideoResBean.carBrandName;
        pcwb.carStyleName = processExportVideoResBean.carStyleName;
        pcwb.storeBaseName = processExportVideoResBean.storeBaseName;
        pcwb.reportUrl = processExportVideoResBean.reportUrl;
        pcwb.storeBaseMobile = processExportVideoResBean.storeBaseMobile;
        pcwb.storeBaseAddress = processExportVideoResBean.storeBaseAddress;
        pcwb.completeTime = processExportVideoResBean.completeTime;
        pcwb.serviceBaseNameList = serviceBaseNameList;
        pcwb.isOld = true;
        EventBus.getDefault().post(pcwb);
        // The three posts keep a fixed order on the main looper: the summary bean goes out now,
        // the resource list 20 ms later, and the export broadcast 50 ms later. The same
        // resBeanList instance is posted, and the next call clears it.
        videoHandler.postDelayed(() -> EventBus.getDefault().post(resBeanList), 20);
        videoHandler.postDelayed(() -> {
            Intent intent = new Intent();
            intent.setAction(X3Constent.EXPORT_BROADCAST_URI);
            //调用方法 intent 为上面写的广播
            LocalBroadcastManager.getInstance(X3GroundPushActivity.this).sendBroadcast(intent);
        }, 50);
    }

    /**
     * Groups a whole media list under one comment entry. For example, three tuples with comment
     * "ok" add one ProcessUrlComment holding three ResBeans. A null or empty list adds nothing.
     */
    private void handleResCommentList(List<ProcessResBean.ProcessUrlComment> resCommentList, List<ProcessNewBean.ProcedureTempletEntityListDTO.ImageTuple> resDataList, String comment) {
        if (!X3StringUtils.isListEmpty(resDataList)) {
            ProcessResBean.ProcessUrlComment puc = new ProcessResBean.ProcessUrlComment();
            puc.comment = comment;
            List<ProcessResBean.ResBean> resList = new ArrayList<>();
            for (ProcessNewBean.ProcedureTempletEntityListDTO.ImageTuple itp : resDataList) {
                ProcessResBean.ResBean pb = new ProcessResBean.ResBean();
                pb.url = itp.value;
                if (itp.mimeType.equalsIgnoreCase("image/*")) {
                    pb.type = "image";
                } else {
                    pb.type = "video";
                }
                resList.add(pb);
            }
            puc.resList = resList;
            resCommentList.add(puc);
        }
    }

    @Override
    public void getSyntheticVideoInfoFail(String msg) {

    }

    X3BottomShareWorkDialog shareWorkReportDialog;

    private String currentUseOperateType;
    private long h5CurrentUsedCarId;

}

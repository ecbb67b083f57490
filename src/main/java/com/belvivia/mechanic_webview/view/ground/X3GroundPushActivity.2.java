package com.belvivia.mechanic_webview.view.ground;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.app.X3MyApp;
import com.belvivia.mechanic_base.app.X3RouterCenter;
import com.belvivia.mechanic_base.base.X3BaseActivity;
import com.belvivia.mechanic_base.bean.car.H5ToCarDetailBean;
import com.belvivia.mechanic_base.bean.even.CrmVpSumEvenBus;
import com.belvivia.mechanic_base.bean.even.DeleteFriends;
import com.belvivia.mechanic_base.bean.ground.CancelBean;
import com.belvivia.mechanic_base.bean.ground.GroundPushBean;
import com.belvivia.mechanic_base.bean.ground.InputBean;
import com.belvivia.mechanic_base.bean.ground.MainSuccessBean;
import com.belvivia.mechanic_base.bean.ground.ShareWorkBean;
import com.belvivia.mechanic_base.bean.ground.VehicleInfoBean;
import com.belvivia.mechanic_base.bean.live.LiveRoomDetailBean;
import com.belvivia.mechanic_base.bean.main.CarPicAndColorBean;
import com.belvivia.mechanic_base.bean.main.HomeUsedCarBean;
import com.belvivia.mechanic_base.bean.plan.PlanListBean;
import com.belvivia.mechanic_base.bean.task.AloneShareParamsBean;
import com.belvivia.mechanic_base.bean.task.CheckTaskBean;
import com.belvivia.mechanic_base.bean.task.InitialnspectionBean;
import com.belvivia.mechanic_base.bean.task.ServiceCreateTask;
import com.belvivia.mechanic_base.bean.verison.H5GetAppVersion;
import com.belvivia.mechanic_base.mapi.api.NetWorkHttp;
import com.belvivia.mechanic_base.mapi.response.HttpCallBack;
import com.belvivia.mechanic_base.mapi.schedulers.RxSchedulersHelper;
import com.belvivia.mechanic_base.mvp.view.car.X3CarDetailInfoActivity;
import com.belvivia.mechanic_base.mvp.view.create.X3FirstAloneActivity;
import com.belvivia.mechanic_base.mvp.view.finish.X3WorkFinishActivity;
import com.belvivia.mechanic_base.mvp.view.usedcar.ShowVideoCommonActivity;
import com.belvivia.mechanic_base.utils.WebViewPool;
import com.belvivia.mechanic_base.utils.X3BottomChangePlanDialog;
import com.belvivia.mechanic_base.utils.X3LogUtils;
import com.belvivia.mechanic_base.utils.X3StatusBarUtil;
import com.belvivia.mechanic_base.utils.X3StringUtils;
import com.belvivia.mechanic_base.utils.X3ToastUtils;
import com.belvivia.mechanic_base.utils.share.ShareHelper;
import com.belvivia.mechanic_base.widget.X3AndroidJAInteface;
import com.belvivia.mechanic_base.widget.X3AppearanceamageDialog;
import com.belvivia.mechanic_base.widget.X3BottomAloneThingDialog;
import com.belvivia.mechanic_base.widget.X3BottomCreateCarDialog;
import com.belvivia.mechanic_base.widget.X3BottomHomeCarOwnerTextDialog;
import com.belvivia.mechanic_base.widget.X3BottomHomeCarPaintDialog;
import com.belvivia.mechanic_base.widget.X3BottomHomeCarPicAndColorDialog;
import com.belvivia.mechanic_base.widget.X3BottomHomeTyreDialog;
import com.belvivia.mechanic_base.widget.X3BottomPrecentPickerDialog;
import com.belvivia.mechanic_base.widget.X3BottomServiceAppointDialog;
import com.belvivia.mechanic_base.widget.X3BottomShareWorkDialog;
import com.belvivia.mechanic_base.widget.X3BottomTimeAppointDialog;
import com.belvivia.mechanic_base.widget.X3DashboardWarningLightsDialog;
import com.belvivia.mechanic_base.widget.X3HomeChangeMileDialog;
import com.belvivia.mechanic_base.widget.X3HomeTimeSelectDialog;
import com.belvivia.mechanic_base.widget.X3InputPopWindow;
import com.belvivia.mechanic_base.widget.X3NewBottomMileOrTimeDialog;
import com.belvivia.mechanic_base.widget.X3NewWebView;
import com.belvivia.mechanic_base.widget.X3TaskInputPopWindow;
import com.belvivia.mechanic_base.widget.X3UsedCarMarkDialog;
import com.belvivia.mechanic_base.widget.X3UsedCarOffShelfDialog;
import com.belvivia.mechanic_base.widget.X3UsedCarUpdatePriceDialog;
import com.belvivia.mechanic_base.widget.work.X3BottomBGMDialog;
import com.belvivia.mechanic_webview.contract.ground.X3GroundPushContract;
import com.belvivia.mechanic_webview.presenter.ground.X3GroundPushPresenter;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Web page host whose JavaScript bridge (androidJAInteface) is wired in initWebViewSet,
 * covering share, dialog, permission and navigation actions triggered from the web page.
 */
@Route(path = "/webview/ground/GroundPushActivity")
public class X3GroundPushActivity extends X3BaseActivity<X3GroundPushPresenter> implements X3GroundPushContract.View, X3AndroidJAInteface.IOnClickVisit, X3AndroidJAInteface.IOnClickCreate,
        X3AndroidJAInteface.IOnClickMessage, X3AndroidJAInteface.IOnClickAppoint, X3BottomServiceAppointDialog.IOnClickSelect, X3BottomTimeAppointDialog.IOnClickTime
        , X3AndroidJAInteface.IOnClickJumpWork, X3AndroidJAInteface.IOClickGiftBalance, X3AndroidJAInteface.IOnDownFile, X3BottomCreateCarDialog.IOnClickCar,
        X3HomeTimeSelectDialog.IOnClickCar, X3InputPopWindow.IOnSendContent, X3BottomChangePlanDialog.IOnRefreshPlan, WebViewPool.WebViewSettingListener,
        X3AndroidJAInteface.IOnClickUsedCarListener, X3UsedCarUpdatePriceDialog.ConfirmItemClickListener, X3UsedCarMarkDialog.ConfirmItemClickListener<HomeUsedCarBean.UsedCarBean>, X3UsedCarOffShelfDialog.ConfirmItemClickListener<HomeUsedCarBean.UsedCarBean>
        , X3AndroidJAInteface.IOnClickEntryKeyMaintainListener, X3AndroidJAInteface.IOnAddTestCarRecordListener, X3AndroidJAInteface.IOnQAListener, X3AndroidJAInteface.OnPreDetectionReportSignListener, X3AndroidJAInteface.OnWorkProblemSignListener
        , X3AndroidJAInteface.OnServeQuoteListener, X3AndroidJAInteface.OnAddCustomPointListener, X3BottomShareWorkDialog.OnItemClick, X3BottomBGMDialog.OnSelectBGMListener {
    X3NewWebView mWebView;
    private Gson gson;
    private GroundPushBean pushBean;
    private int type;
    private int h5Height = 0;
    private boolean isEnable;
    private X3BottomCreateCarDialog homeCarDialog;
    private String carNum;
    private VehicleInfoBean infoBean;
    private X3BottomHomeCarPicAndColorDialog picAndColorDialog;
    private boolean isToast;
    private int carowneruserCommunicationId = 0;
    private X3InputPopWindow mPopupInput;
    private InputBean inputBean;
    private X3TaskInputPopWindow taskInput;
    private X3BottomChangePlanDialog planDialog;
    private X3AndroidJAInteface androidJAInteface;
    private Handler mPlayBackHandler = new Handler();
    AloneShareParamsBean aloneShareParamsBean;
    private boolean isShareAloneOrFirstAloneAndSheet;
    X3BottomShareWorkDialog shareWorkReportDialog;

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebViewSet() {
        androidJAInteface = new X3AndroidJAInteface(this, mWebView);
        mWebView.addJavascriptInterface(androidJAInteface, "member");

        androidJAInteface.setiOnShowHeaderColor(color -> mWebView.post(() -> {
            if ("white".equals(color))
                X3StatusBarUtil.darkMode(X3GroundPushActivity.this, false);
            else if ("black".equals(color))
                X3StatusBarUtil.darkMode(X3GroundPushActivity.this, true);
        }));

        androidJAInteface.setiOnRefreshLoad(() -> {
            mWebView.post(() -> {
                X3LogUtils.e("req_tag_", "refresh ========= " + "111111111");
                DeleteFriends deleteFriends = new DeleteFriends("refresh");
                EventBus.getDefault().post(deleteFriends);
            });
        });

        androidJAInteface.setIOnLivePlayBack(new X3AndroidJAInteface.IOnLivePlayBack() {
            @Override
            public void iOnLivePlayBack(int roomId) {
                mPlayBackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoading("");
                    }
                });


                NetWorkHttp.getApi().getHistoryLiveRoomDetail(roomId).compose(RxSchedulersHelper.defaultComposeRequest())
                        .compose(X3GroundPushActivity.this.bindToLife()).subscribe(new HttpCallBack<LiveRoomDetailBean>("3125") {
            @Override
            protected void onDone(LiveRoomDetailBean detailBean) {

                mPlayBackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        X3GroundPushActivity.this.hideLoading();
                    }
                });


                List<LiveRoomDetailBean.CameraListBean> cameraList = detailBean.cameraList;
                if (!X3StringUtils.isListEmpty(cameraList)) {
                    String videoUrl = cameraList.get(0).videoUrl;
                    Intent mIntent = new Intent(X3GroundPushActivity.this, ShowVideoCommonActivity.class);
                    mIntent.putExtra("videourl", videoUrl);
                }
            }

            @Override
            protected String LoadingMessage() {
                mPlayBackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        X3GroundPushActivity.this.hideLoading();
                    }
                });
                return null;
            }

            @Override
            protected void showError(String error) {
                mPlayBackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        X3GroundPushActivity.this.hideLoading();
                    }
                });
            }
        });
            }
        });

        androidJAInteface.setiOnShareWork((json) -> {
            if (X3StringUtils.isEmpty(json)) {
                return;
            }
            mWebView.post(() -> {
                ShareWorkBean shareWorkBean = gson.fromJson(json, ShareWorkBean.class);
                if (shareWorkBean == null) {
                    return;
                }
                if ("work".equals(shareWorkBean.type)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("workShare", shareWorkBean);
                    X3RouterCenter.startNavigate("/capture/work/WorkCaptureActivity", bundle);
                    overridePendingTransition(R.anim.activity_top_enter, 0);
                }

            });
        });

        androidJAInteface.setiOnEditPlan((json) -> {

            mWebView.post(() -> {
                PlanListBean detailBean = new Gson().fromJson(json, PlanListBean.class);
                if (planDialog == null) {
                    planDialog = new X3BottomChangePlanDialog(X3GroundPushActivity.this);
                }
                planDialog.show();
                planDialog.showChangePlan(detailBean);
                planDialog.setiOnRefreshPlan(X3GroundPushActivity.this);
            });
        });

        androidJAInteface.setiOnUpdateVehicleInfo(() -> {
            mWebView.post(() -> {

            });
        });

        androidJAInteface.setiOnUpdateWorkList(() -> {
            mWebView.post(() -> {
                EventBus.getDefault().post("Refresh_Home");
            });
        });

        androidJAInteface.setiOnDisable(new X3AndroidJAInteface.IOnDisable() {
            @Override
            public void iOnDisableGestures() {
                mWebView.post(() -> isEnable = true);
            }

            @Override
            public void iOnEnableGestures() {

                mWebView.post(() -> isEnable = false);
            }
        });

        androidJAInteface.setCommonShareInterface((shareContent -> {
            aloneShareParamsBean = gson.fromJson(shareContent, AloneShareParamsBean.class);
            if (aloneShareParamsBean == null)return;
            if (ShareHelper.First_Check.equalsIgnoreCase(aloneShareParamsBean.type)) {//初检
                mWebView.post(() -> shareFirstDetect(aloneShareParamsBean.reportUrl));
            } else if (ShareHelper.Approach_Licence.equalsIgnoreCase(aloneShareParamsBean.type)) {//进场拍照
                mWebView.post(() -> shareEntryKey(aloneShareParamsBean.reportUrl));
            } else if (ShareHelper.Report_Detection.equalsIgnoreCase(aloneShareParamsBean.type)) {//检测报告
                mWebView.post(() -> screenGetBitmap(aloneShareParamsBean));
            }else if (ShareHelper.Quote_Order.equalsIgnoreCase(aloneShareParamsBean.type)) {//车损报价单
                mWebView.post(() -> screenGetBitmap(aloneShareParamsBean));
            } else if (ShareHelper.Quality_Check.equalsIgnoreCase(aloneShareParamsBean.type)) {//质保质检单
                mWebView.post(() -> shareQA(aloneShareParamsBean.reportUrl));
            }else if (ShareHelper.Report_Work.equals(aloneShareParamsBean.type)) {
                ShareWorkBean shareWorkBean = gson.fromJson(shareContent, ShareWorkBean.class);
                if (shareWorkBean == null) {
                    return;
                }
                if (ShareHelper.Report_Work.equals(shareWorkBean.type)) {
                    mWebView.post(() ->{
                        shareWorkReportDialog = new X3BottomShareWorkDialog(X3GroundPushActivity.this, this);
                        shareWorkReportDialog.shareWorkBean= shareWorkBean;
                        shareWorkReportDialog.setSourceType(ShareHelper.WORK_NEW_H5_REPORT_SHARE);
                        shareWorkReportDialog.setOnItemClick(this);
                        shareWorkReportDialog.show();
                    });
                }
            }else if (ShareHelper.Used_Car.equals(aloneShareParamsBean.type)){
                mWebView.post(() ->{
                    shareUsedCar(aloneShareParamsBean.reportUrl);
                });
            }else if (ShareHelper.Battery_Check.equals(aloneShareParamsBean.type)){
                mWebView.post(() -> {
                    screenGetBitmap(aloneShareParamsBean);
                });
            }
        }));

        androidJAInteface.setOnGetAppVersionListener(() -> {
            mPlayBackHandler.postDelayed(() -> {
                if (mWebView != null) {
                    mWebView.post(() -> {
                        String result = "";
                        try {
                            //获取包管理器
                            PackageManager pm = getPackageManager();
                            //获取包信息
                            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
                            H5GetAppVersion h5GetAppVersion = new H5GetAppVersion();
                            h5GetAppVersion.versionCode = packageInfo.versionCode;
                            h5GetAppVersion.versionName = packageInfo.versionName;
                            result = new Gson().toJson(h5GetAppVersion);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        result = result.replace("\"", "'");
                        mWebView.evaluateJavascript("javascript:returnAppVersion(\"" + result + "\")", value -> {
                            _lambda$initWebViewSet$25(value);
                        });
                    });
                }
            }, 150);
        });

        androidJAInteface.setJumpToCarDetailInterface(new X3AndroidJAInteface.JumpToCarDetailInterface() {
            @Override
            public void onJumpToCarDetailInterface(String carId) {
                H5ToCarDetailBean toCarDetailBean = gson.fromJson(carId, H5ToCarDetailBean.class);
                Bundle bundle = new Bundle();
                bundle.putLong("carId", toCarDetailBean.carId);
                Intent mIntent = new Intent(X3GroundPushActivity.this, X3CarDetailInfoActivity.class);
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }
        });

        androidJAInteface.setiOnShareScreen((shareScreen) -> {
            aloneShareParamsBean = gson.fromJson(shareScreen, AloneShareParamsBean.class);
            if (aloneShareParamsBean.id > 0) {
                isShareAloneOrFirstAloneAndSheet = true;
            }
            if ("approach".equalsIgnoreCase(aloneShareParamsBean.type)) {//进场拍照
                mWebView.post(() -> shareEntryKey(aloneShareParamsBean.reportUrl));
            } else if ("check".equalsIgnoreCase(aloneShareParamsBean.type)) {//检测报告
                mWebView.post(() -> screenGetBitmap(aloneShareParamsBean));
            }
        });

        androidJAInteface.setIOnShareQA((shareScreen) -> {
            aloneShareParamsBean = gson.fromJson(shareScreen, AloneShareParamsBean.class);
            if ("quality".equalsIgnoreCase(aloneShareParamsBean.type)) {//质保质检单
                mWebView.post(() -> shareQA(aloneShareParamsBean.reportUrl));
            }
        });

        androidJAInteface.setiOnInputContent((bean) -> {

            mWebView.post(() -> {
                if (bean == null) {
                    return;
                }
                inputBean = bean;
                if (mPopupInput == null) {
                    mPopupInput = new X3InputPopWindow(X3GroundPushActivity.this);
                }
                mPopupInput
                        .setAdjustInputMethod(true)
                        .setBackPressEnable(true) // 设置是否运行点击返回按钮
                        .setAutoShowInputMethod(mPopupInput.findViewById(R.id.ed_input), true)
                        // 设置弹出软键盘的工作模式
                        .setAdjustInputMode(R.id.ed_input, 655360)
                        .showPopupWindow();
                mPopupInput.showType(bean.type, bean.value, bean.limit);
                mPopupInput.setiOnSendContent(X3GroundPushActivity.this);
            });

        });

        androidJAInteface.setOnEditeQuoteListener(bean -> {
            Bundle bundle=new Bundle();
            long receiveBaseId=0;
            try {
                receiveBaseId=Long.parseLong(bean.receiveBaseId);
            }catch (Exception e){e.printStackTrace();}
            bundle.putLong("receiveBaseId",receiveBaseId);

            long quoteId=0;
            try {
                quoteId=Long.parseLong(bean.id);
            }catch (Exception e){e.printStackTrace();}
            if (quoteId>0){
                bundle.putLong("quoteId",quoteId);
                bundle.putBoolean("hasQuoteData",true);
            }
            long workBaseId=0;
            try {
                workBaseId=Long.parseLong(bean.workBaseId);
            }catch (Exception e){e.printStackTrace();}
            if (workBaseId>0){
                bundle.putLong("workBaseId",workBaseId);
            }
            if (quoteId==0&&workBaseId>0){
                bundle.putBoolean("ifDetection",true);
                bundle.putBoolean("isFromComplete",true);
            }
            X3RouterCenter.startNavigate("/quote/X3QuoteActivity",bundle);
        });

        androidJAInteface.setiOnShowSaveCommun((carownerCommunicationId) -> {
            mWebView.post(() -> {
                carowneruserCommunicationId = carownerCommunicationId;
                if (mPopupInput == null) {
                    mPopupInput = new X3InputPopWindow(X3GroundPushActivity.this);
                }
                mPopupInput
                        .setAdjustInputMethod(true)
                        .setBackPressEnable(true) // 设置是否运行点击返回按钮
                        .setAutoShowInputMethod(mPopupInput.findViewById(R.id.ed_input), true)
                        // 设置弹出软键盘的工作模式
                        .setAdjustInputMode(R.id.ed_input, 655360)
                        .showPopupWindow();
                mPopupInput.showType("0", "", 0L);
                mPopupInput.setiOnSendContent(X3GroundPushActivity.this);
            });

        });

        androidJAInteface.setiOnShowAlone((jsonBean) -> {
            mWebView.post(() -> {

                InitialnspectionBean initialnspectionBean = gson.fromJson(jsonBean, InitialnspectionBean.class);
                Intent intent = new Intent(X3GroundPushActivity.this, X3FirstAloneActivity.class);
                intent.putExtra("receiveBaseId", initialnspectionBean.receiveBaseId);
                startActivity(intent);
            });
        });

        androidJAInteface.setiOnShowCarPicCut((carBean) -> {
            mWebView.post(() -> {

                if (carBean == null) {
                    return;
                }

                String carId = carBean.getCarId();
                String carStyleId = carBean.getCarStyleId();
                String carNum = carBean.getCarNum();

                long colorId = carBean.getColorId();
                long carPicTempletId = carBean.getCarPicTempletId();

                if (X3StringUtils.isEmpty(carId)) {
                    return;
                }

                if (picAndColorDialog == null) {
                    picAndColorDialog = new X3BottomHomeCarPicAndColorDialog(X3GroundPushActivity.this);
                    getCarPicAndColor(Long.parseLong(carId), Long.parseLong(carStyleId), carNum, colorId, carPicTempletId);
                }

                picAndColorDialog.show();
                picAndColorDialog.setOnDismissListener(dialog -> mWebView.evaluateJavascript("window.nativeEditFirstVOBack()", value -> {
                    _lambda$initWebViewSet$41(value);
                }));

                if (isToast) {
                    picAndColorDialog.changeNoToast();
                    isToast = false;
                }
                picAndColorDialog.changeSelectColor(colorId, carPicTempletId);
                picAndColorDialog.sendCarId(Integer.parseInt(carId));

                picAndColorDialog.setNextCarPic(new X3BottomHomeCarPicAndColorDialog.IOnNextCarPic() {
                    @Override
                    public void iOnNextGetCarPic(CarPicAndColorBean bean, String categoryName, int place) {
                        if (bean == null) {
                            return;
                        }
                        String replace = bean.toString().replace("\"", "'");
                        Log.e("replace_", "replace1_ = " + replace);
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.evaluateJavascript("window.setCarPic(\"" + replace + "\")", value -> {
                                    logCarPicResult(value);
                                });
                            }

                            private void logCarPicResult(String value) {
                                Log.e("调用setCarPic", value + "-----");
                            }
                        });
                    }

                    @Override
                    public void iOnNextSelectPic(CarPicAndColorBean bean) {
                        if (bean == null) {
                            return;
                        }
                        String replace = bean.toString().replace("\"", "'");
                        Log.e("replace_", "replace2_ = " + replace);
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.evaluateJavascript("window.setCarPic(\"" + replace + "\")", value -> {
                                    logCarPicResult(value);
                                });
                            }

                            private void logCarPicResult(String value) {
                                Log.e("调用setCarPic", value + "-----");
                            }
                        });

                    }

                });

            });
        });

        androidJAInteface.setiOnShowCarBind((carBean) -> {
            if (carBean == null) {
                return;
            }
            String carId = carBean.getCarId();
            if (X3StringUtils.isEmpty(carId)) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putLong("carId", Long.parseLong(carId));
            X3RouterCenter.startNavigate("/carbind/CarBindCodeActivity", bundle);
        });

        androidJAInteface.setiOnShowToDueDate((bean) -> {
            if (bean == null) {
                return;
            }
            mWebView.post(() -> {
                X3NewBottomMileOrTimeDialog dialog = new X3NewBottomMileOrTimeDialog(this, 1);
                dialog.show();
                dialog.modifyCurrentMiles(bean.currentMiles, bean.perMiles, bean.nextReplaceCycleKm, bean.reductionType, bean.date);
                dialog.setiOnAffirmMile((date, nextMile, reductionyType) -> {
                    bean.date = date;
                    bean.nextMile = nextMile;
                    bean.reductionType = reductionyType == 0 ? "MILE" : "TIME";
                    mWebView.loadUrl("javascript:nativeToGetDueDateBack(" + bean.toString() + ")");
                });
            });
        });

        androidJAInteface.setiOnShowVehicleInfo((bean) -> {
            if (bean == null) {
                return;
            }
            String type = bean.type;
            if (X3StringUtils.isEmpty(type)) {
                return;
            }
            this.infoBean = bean;

            switch (type) {
                case "carBrand": {
                    getCarBrandData();
                    break;
                }
                case "manufactureDate": {
                    X3HomeTimeSelectDialog timeSelectDialog = new X3HomeTimeSelectDialog(X3GroundPushActivity.this);
                    timeSelectDialog.show();

                    String value = bean.value;
                    if (!X3StringUtils.isEmpty(value)) {
                        String[] numbers = value.split("-");
                        if (numbers == null || numbers.length < 2) {

                        } else {
                            if (!"undefined".equals(numbers[0]) && !"undefined".equals(numbers[1])) {
                                timeSelectDialog.setNewSelect(Integer.parseInt(numbers[0]), numbers[1]);
                            } else {
                                timeSelectDialog.setNewSelect(2012, "01");
                            }
                        }

                    }

                    timeSelectDialog.setiOnClick(X3GroundPushActivity.this);
                    break;
                }
            }
        });

        androidJAInteface.setiOnShowVehicleInfo((bean) -> {
            mWebView.post(() -> {
                if (bean == null) {
                    return;
                }
                String type = bean.type;
                if (X3StringUtils.isEmpty(type)) {
                    return;
                }
                this.infoBean = bean;

                switch (type) {
                    case "carBrand": {
                        getCarBrandData();
                        break;
                    }
                    case "carAge":
                    case "manufactureDate": {
                        X3HomeTimeSelectDialog timeSelectDialog = new X3HomeTimeSelectDialog(X3GroundPushActivity.this);
                        timeSelectDialog.show();

                        String value = bean.value;
                        if (!X3StringUtils.isEmpty(value)) {
                            String[] numbers = value.split("-");
                            if (numbers == null || numbers.length < 2) {

                            } else {
                                if (!"undefined".equals(numbers[0]) && !"undefined".equals(numbers[1])) {
                                    timeSelectDialog.setNewSelect(Integer.parseInt(numbers[0]), numbers[1]);
                                } else {
                                    timeSelectDialog.setNewSelect(2012, "01");
                                }
                            }

                        }

                        timeSelectDialog.setiOnClick(X3GroundPushActivity.this);
                        break;
                    }
                }
            });
        });

        androidJAInteface.setiOnClickUpdateCar((carBean) -> {
            mWebView.post(() -> {
                if (carBean == null) {
                    return;
                }
                carNum = carBean.carNum;
                if (homeCarDialog != null && homeCarDialog.isShowing()) {
                    return;
                }
                homeCarDialog = new X3BottomCreateCarDialog(X3GroundPushActivity.this);
                homeCarDialog.show();
                homeCarDialog.setReceiveId(carBean.id, carBean.carNum);
                homeCarDialog.setChangeCarType();
                homeCarDialog.setiOnClick(X3GroundPushActivity.this);
                if (mPresenter != null) {
                    mPresenter.getReceiveBase(carBean.id);
                }
            });
        });

        androidJAInteface.setiOnClickAlone((aloneBean) -> {
            mWebView.post(() -> {
                if (aloneBean == null) {
                    return;
                }
                if ("sys_oil_001".equals(aloneBean.sn)) {
                    List<String> oilList = new ArrayList<>();
                    for (int i = 0; i <= 10; i++) {
                        oilList.add(i * 10 + "");
                    }
                    String oil = aloneBean.oil;
                    if (X3StringUtils.isEmpty(oil)) {
                        oil = "100";
                    }

                    X3BottomPrecentPickerDialog precentDialog = new X3BottomPrecentPickerDialog(X3GroundPushActivity.this);
                    precentDialog.show();
                    precentDialog.showContent(oil, oilList, aloneBean.toSystem);
                    precentDialog.setiOnItemCameraClick(new X3BottomPrecentPickerDialog.IOpenNumberClick() {
                        @Override
                        public void iOpenCancelListener() {

                        }

                        @Override
                        public void iOpenAffirmListener(String number) {
                            if (mPresenter != null) {
                                mPresenter.saveOrUpdateOil(number, aloneBean.receiveBaseId);
                            }
                        }
                    });
                } else if ("sys_tyre_001".equals(aloneBean.sn)) {
                    X3BottomHomeTyreDialog tyreDialog = new X3BottomHomeTyreDialog(X3GroundPushActivity.this);
                    tyreDialog.show();
                    tyreDialog.setQuestionSystemSn(aloneBean.sn, aloneBean.receiveBaseId);
                    tyreDialog.setiOnRefresh(() -> mWebView.evaluateJavascript("window.nativeEditFirstVOBack()", value -> {
                        _lambda$initWebViewSet$54(value);
                    }));
                } else if ("sys_paint_001".equals(aloneBean.sn)) {
                    X3BottomHomeCarPaintDialog carPaintDialog = new X3BottomHomeCarPaintDialog(X3GroundPushActivity.this);
                    carPaintDialog.show();
                    carPaintDialog.setQuestionSystemSn(aloneBean.sn, aloneBean.receiveBaseId);
                    carPaintDialog.setiOnRefresh(() -> mWebView.evaluateJavascript("window.nativeEditFirstVOBack()", value -> {
                        _lambda$initWebViewSet$56(value);
                    }));
                } else if ("sys_remark_001".equals(aloneBean.sn)) {
                    X3BottomHomeCarOwnerTextDialog carOwnerTextDialog = new X3BottomHomeCarOwnerTextDialog(X3GroundPushActivity.this);
                    carOwnerTextDialog.show();
                    carOwnerTextDialog.setContentText("");
                    carOwnerTextDialog.showReceiveBaseId(aloneBean.receiveBaseId, aloneBean.toSystem);
                    carOwnerTextDialog.setiOnRefresh(() -> mWebView.evaluateJavascript("window.nativeEditFirstVOBack()", value -> {
                        _lambda$initWebViewSet$58(value);
                    }));
                } else if ("sys_thing_001".equals(aloneBean.sn)) {
                    X3BottomAloneThingDialog thingDialog = new X3BottomAloneThingDialog(X3GroundPushActivity.this);
                    thingDialog.show();
                    thingDialog.setQuestionSystemSn("", aloneBean.receiveBaseId);
                    thingDialog.setiOnRefresh(() -> mWebView.evaluateJavascript("window.nativeEditFirstVOBack()", value -> {
                        _lambda$initWebViewSet$60(value);
                    }));
                } else if ("sys_light_001".equals(aloneBean.sn)) {
                    X3DashboardWarningLightsDialog dashboardWarningLightsDialog = new X3DashboardWarningLightsDialog(X3GroundPushActivity.this);
                    dashboardWarningLightsDialog.setDialogTitle(aloneBean.toSystem);
                    dashboardWarningLightsDialog.show();
                    dashboardWarningLightsDialog.from(0);
                    dashboardWarningLightsDialog.setDetailSystemSn(aloneBean.sn, aloneBean.receiveBaseId, aloneBean.carId);
                    dashboardWarningLightsDialog.setiOnRefresh(() -> mWebView.evaluateJavascript("window.nativeEditFirstVOBack()", value -> {
                        _lambda$initWebViewSet$62(value);
                    }));
                } else if ("sys_feature_001".equals(aloneBean.sn)) {
                    X3AppearanceamageDialog appearanceamageDialog = new X3AppearanceamageDialog(X3GroundPushActivity.this);
                    appearanceamageDialog.setDialogTitle(aloneBean.toSystem);
                    appearanceamageDialog.show();
                    appearanceamageDialog.from(0);
                    appearanceamageDialog.setDetailSystemSn(aloneBean.sn, aloneBean.receiveBaseId, aloneBean.carId);
                    appearanceamageDialog.setiOnRefresh(() -> mWebView.evaluateJavascript("window.nativeEditFirstVOBack()", value -> {
                        _lambda$initWebViewSet$64(value);
                    }));
                }

            });

        });

        androidJAInteface.setiOnShowCar(carId -> {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = carId;
            mHandler.sendMessage(msg);
        });

        androidJAInteface.setiOnRequest(carNumOrVin -> XXPermissions.with(X3GroundPushActivity.this)
                .permission("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO")
                .permission("android.permission.CAMERA")
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            goToHomeCamera(carNumOrVin);
                        } else {
                            XXPermissions.startPermissionActivity(X3GroundPushActivity.this, permissions);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        XXPermissions.startPermissionActivity(X3GroundPushActivity.this, permissions);
                    }
                }));

        androidJAInteface.setiOnBackWebview((step) -> {
            mWebView.post(() -> {
                if (X3StringUtils.isListEmpty(X3MyApp.mActivities)) {
                    return;
                }
                int finishCount = 0;
                // The first X3GroundPushActivity in the stack is refreshed, later ones are finished
                for (int i = 0; i < X3MyApp.mActivities.size(); i++) {
                    if (X3MyApp.mActivities.get(i) instanceof X3GroundPushActivity) {
                        finishCount++;
                        if (finishCount > 1) {
                            ((Activity) X3MyApp.mActivities.get(i)).finish();
                        } else {
                            ((X3GroundPushActivity) X3MyApp.mActivities.get(i)).loadRefresh();
                        }
                    }
                }
            });
        });

        androidJAInteface.setiOnClickCRM(() -> {
            EventBus.getDefault().post(new CrmVpSumEvenBus());
        });

        androidJAInteface.setiOnClickCreateTask(new X3AndroidJAInteface.IOnClickCreateTask() {
            @Override
            public void iOnClickCreateTask(String serviceBase) {
                mWebView.post(() -> {
                    if (X3StringUtils.isEmpty(serviceBase)) {
                        return;
                    }
                    ServiceCreateTask createTask = gson.fromJson(serviceBase, ServiceCreateTask.class);
                    if (taskInput == null) {
                        taskInput = new X3TaskInputPopWindow(X3GroundPushActivity.this);
                    }
                    taskInput.show();
                    taskInput.showTaskInput(false, false, false, true, 0L, createTask);
                });
            }

            @Override
            public void iOnClickCheckTask(String taskId) {
                mWebView.post(() -> {
                    if (X3StringUtils.isEmpty(taskId)) {
                        return;
                    }
                    CheckTaskBean checkTaskBean = gson.fromJson(taskId, CheckTaskBean.class);
                    if (taskInput == null) {
                        taskInput = new X3TaskInputPopWindow(X3GroundPushActivity.this);
                    }
                    taskInput.show();
                    taskInput.showTaskInput(true, false, false, true, checkTaskBean.getTaskId(), null);
                });
            }
        });

        androidJAInteface.setiOnBackReload((params) -> {
            if ("0".equals(params)) {
                mWebView.post(() -> {
                    if (mWebView != null && mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        EventBus.getDefault().post("UPDATE_START_ORDER");
                        finish();
                    }
                });
            } else if ("1".equals(params)) {
                mWebView.post(() -> {
                    EventBus.getDefault().post("UPDATE_START_ORDER");
                    finish();
                });
            } else {
                Intent intent = getIntent();
                intent.putExtra("path", params);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        androidJAInteface.setiOnCLickPushReport((url) -> {
            if ("0".equals(url)) {
                mWebView.post(() -> {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        //发事件通知工位刷新数据并且finish工位
                        EventBus.getDefault().post("UPDATE_START_ORDER");
                        finish();
                    }
                });
            } else {
                Intent intent = new Intent(this, X3GroundPushActivity.class);
                intent.putExtra("webUrl", url);
                intent.putExtra("isDark", true);
                startActivityForResult(intent, 3333);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        androidJAInteface.setiOnClickUpdatePage((jumpSuccess) -> {
            if (X3StringUtils.isEmpty(jumpSuccess)) {
                return;
            }
            CancelBean bean = gson.fromJson(jumpSuccess, CancelBean.class);
            if (bean == null) {
                return;
            }
            if ("work".equals(bean.page)) {
                EventBus.getDefault().post("UPDATE_START_ORDER");
                finish();
            }
        });

        androidJAInteface.setiOnClickJumpToSuccess((jumpSuccess) -> {
            if (X3StringUtils.isEmpty(jumpSuccess)) {
                X3ToastUtils.showMessage(getString(R.string.x3_server_http_error));
                return;
            }
            MainSuccessBean bean = gson.fromJson(jumpSuccess, MainSuccessBean.class);
            if (bean == null) {
                return;
            }
            Intent intent = new Intent(X3GroundPushActivity.this, X3WorkFinishActivity.class);
            intent.putExtra("workBaseId", bean.getId());
            intent.putExtra("carId", bean.getCarId());
            intent.putExtra("type", type);
            intent.putExtra("carNum", bean.getCarNum());
            startActivity(intent);
        });

        androidJAInteface.setiOnH5Height((height) -> {
            h5Height = height;
        });

        androidJAInteface.setiOnShowHomeChangeDialog((totalData, perData, totalUnit, perUnit) -> {
            mWebView.post(() -> {
                X3HomeChangeMileDialog homeChangeDialog = new X3HomeChangeMileDialog(X3GroundPushActivity.this);
                homeChangeDialog.show();
                homeChangeDialog.setOnSaveChangeMiles((totalUnitData, perUnitData, s) -> {
                    mWebView.loadUrl("javascript:updataCarDayMilesBack(" + totalUnitData + "," + perUnitData + ")");
                });
                homeChangeDialog.showTotalAndTime(totalData, perData, totalUnit, perUnit, "", 0);
            });
        });

        androidJAInteface.setiOnAddPlan((carId) -> {
            Bundle mBundle = new Bundle();
            mBundle.putLong("carId", carId);
            X3RouterCenter.startNavigate("/newalone/X3WebAloneServiceActivity", mBundle);
        });

        androidJAInteface.setiOnDownFile(this);
        androidJAInteface.setiOnClickVisit(this);
        androidJAInteface.setiOnClickAppoint(this);
        androidJAInteface.setiOnClickCreate(this);
        androidJAInteface.setiOnClickMessage(this);
        androidJAInteface.setiOnClickJumpWork(this);
        androidJAInteface.setiOnClickGiftBalance(this);
        androidJAInteface.setiOnClickUsedCarListener(this);
        androidJAInteface.setIOnClickEntryKeyMaintainListener(this);
        androidJAInteface.setIOnAddTestCarRecordListener(this);
        androidJAInteface.setIOnQAListener(this);
        androidJAInteface.setOnPreDetectionReportSignListener(this);
        androidJAInteface.setOnWorkProblemSignListener(this);
        String url = mWebView.getUrl();
        Log.e("QQQ", "webview加载：" + url);
        androidJAInteface.setOnServeQuoteListener(this);
        androidJAInteface.setOnAddCustomPointListener(this);
    }
}

package com.belvivia.mechanic_webview.view.ground;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.app.X3Constent;
import com.belvivia.mechanic_base.app.X3RouterCenter;
import com.belvivia.mechanic_base.base.X3BaseActivity;
import com.belvivia.mechanic_base.bean.create.SaveWorkSuccessBean;
import com.belvivia.mechanic_base.bean.create.ServiceInfoBean;
import com.belvivia.mechanic_base.bean.main.HomeUsedCarBean;
import com.belvivia.mechanic_base.bean.quote.QuotePriceStatusChangeBean;
import com.belvivia.mechanic_base.bean.usedcar.CarChangeInfoRefreshCarListBean;
import com.belvivia.mechanic_base.bean.usedcar.CarConfigBean;
import com.belvivia.mechanic_base.bean.usedcar.CarConfigItemBean;
import com.belvivia.mechanic_base.bean.usedcar.CarH5CallbackBean;
import com.belvivia.mechanic_base.bean.usedcar.CarShelfBean;
import com.belvivia.mechanic_base.bean.usedcar.RefreshCarListBean;
import com.belvivia.mechanic_base.bean.usedcar.UseCarH5Bean;
import com.belvivia.mechanic_base.bean.usedcar.UsedCarReceiveBaseBean;
import com.belvivia.mechanic_base.mapi.api.NetWorkHttp;
import com.belvivia.mechanic_base.mapi.response.HttpCallBack;
import com.belvivia.mechanic_base.mapi.schedulers.RxSchedulersHelper;
import com.belvivia.mechanic_base.mvp.view.create.SelectWorkActivity;
import com.belvivia.mechanic_base.mvp.view.usedcar.X3UsedCarGalleryActivity;
import com.belvivia.mechanic_base.mvp.view.usedcar.X3UsedCarSaleSetActivity;
import com.belvivia.mechanic_base.mvp.view.usedcar.X3UsedCarSelectedCarConfigActivity;
import com.belvivia.mechanic_base.utils.SpHelper;
import com.belvivia.mechanic_base.utils.WebViewPool;
import com.belvivia.mechanic_base.utils.X3BottomChangePlanDialog;
import com.belvivia.mechanic_base.utils.X3StringUtils;
import com.belvivia.mechanic_base.utils.X3ToastUtils;
import com.belvivia.mechanic_base.widget.X3AndroidJAInteface;
import com.belvivia.mechanic_base.widget.X3BottomCreateCarDialog;
import com.belvivia.mechanic_base.widget.X3BottomServiceAppointDialog;
import com.belvivia.mechanic_base.widget.X3BottomShareWorkDialog;
import com.belvivia.mechanic_base.widget.X3BottomStaffDialog;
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
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts an H5 page in mWebView. It runs native dialogs and screens for the page's requests and
 * reports results back through window.operateCallback.
 */
@Route(path = "/webview/ground/GroundPushActivity")
public class X3GroundPushActivity extends X3BaseActivity<X3GroundPushPresenter> implements X3GroundPushContract.View, X3AndroidJAInteface.IOnClickVisit, X3AndroidJAInteface.IOnClickCreate, X3AndroidJAInteface.IOnClickMessage
        , X3AndroidJAInteface.IOnClickAppoint, X3BottomServiceAppointDialog.IOnClickSelect, X3BottomTimeAppointDialog.IOnClickTime, X3AndroidJAInteface.IOnClickJumpWork, X3AndroidJAInteface.IOClickGiftBalance, X3AndroidJAInteface.IOnDownFile, X3BottomCreateCarDialog.IOnClickCar
        , X3HomeTimeSelectDialog.IOnClickCar, X3InputPopWindow.IOnSendContent, X3BottomChangePlanDialog.IOnRefreshPlan, WebViewPool.WebViewSettingListener,
        X3AndroidJAInteface.IOnClickUsedCarListener, X3UsedCarUpdatePriceDialog.ConfirmItemClickListener, X3UsedCarMarkDialog.ConfirmItemClickListener<HomeUsedCarBean.UsedCarBean>,
        X3UsedCarOffShelfDialog.ConfirmItemClickListener<HomeUsedCarBean.UsedCarBean>, X3AndroidJAInteface.IOnClickEntryKeyMaintainListener, X3AndroidJAInteface.IOnAddTestCarRecordListener,
        X3AndroidJAInteface.IOnQAListener, X3AndroidJAInteface.OnPreDetectionReportSignListener, X3AndroidJAInteface.OnWorkProblemSignListener, X3AndroidJAInteface.OnServeQuoteListener,
        X3AndroidJAInteface.OnAddCustomPointListener, X3BottomShareWorkDialog.OnItemClick, X3BottomBGMDialog.OnSelectBGMListener {

    X3NewWebView mWebView;

    private String carNum;

    /**
     * The gallery screen gets only the used car id.
     */
    private void changeGallery(UseCarH5Bean form) {
        Intent mIntent = new Intent(this, X3UsedCarGalleryActivity.class);
        mIntent.putExtra("usedCarId", form.id);
        startActivity(mIntent);
    }

    /**
     * The dialog works on a bean built from the page data, carrying only id and fromStatus as
     * status.
     */
    private void outStock(UseCarH5Bean form){
        HomeUsedCarBean.UsedCarBean usedCarBean = new HomeUsedCarBean.UsedCarBean();
        usedCarBean.id = form.id;
        usedCarBean.status = form.fromStatus;
        String tips = getString(R.string.used_car_off_out_tips);
        String title = getString(R.string.used_car_mark_out);
        String priceStr = form.tagPrice;
        // A missing or non-numeric tagPrice falls back to 0: "12.5" gives 12.5, and "" or null
        // gives 0.
        double pri = 0;
        try {
            pri = Double.parseDouble(priceStr);
        } catch (Exception ignored) {
        }
        X3UsedCarMarkDialog<HomeUsedCarBean.UsedCarBean> dialog = new X3UsedCarMarkDialog<>(this,usedCarBean,title,tips,pri);
        dialog.setMarkConfirmItemClick(this);
        dialog.show();
    }
    /**
     * Only the id is set on the bean handed to the sale settings screen.
     */
    private void shelf(long id) {
        Intent mIntent = new Intent(this, X3UsedCarSaleSetActivity.class);
        HomeUsedCarBean.UsedCarBean usedCarBean = new HomeUsedCarBean.UsedCarBean();
        usedCarBean.id = id;
        mIntent.putExtra("usedCarBean", usedCarBean);
        startActivity(mIntent);
    }

    private void markReserve(UseCarH5Bean form) {
        String tips = getString(R.string.used_car_off_mark_tips);
        String title = getString(R.string.used_car_mark_reserve);

        //标记预订
        HomeUsedCarBean.UsedCarBean usedCarBean = new HomeUsedCarBean.UsedCarBean();
        usedCarBean.id = form.id;
        usedCarBean.status = form.fromStatus;
        X3UsedCarOffShelfDialog<HomeUsedCarBean.UsedCarBean> dialog = new X3UsedCarOffShelfDialog<>(this, usedCarBean, title, tips, "SALEING_MARK");
        dialog.setConfirmItemClick(this);
        dialog.show();
    }
    private void unReserve(UseCarH5Bean form) {
        //取消预订
        HomeUsedCarBean.UsedCarBean usedCarBean = new HomeUsedCarBean.UsedCarBean();
        usedCarBean.id = form.id;
        usedCarBean.status = form.fromStatus;
        String tips = getString(R.string.used_car_off_mark_tips);
        String title = getString(R.string.used_car_off_reserve_un);
        X3UsedCarOffShelfDialog<HomeUsedCarBean.UsedCarBean> dialog = new X3UsedCarOffShelfDialog<>(this, usedCarBean, title, tips, "RESERVED_UN");
        dialog.setConfirmItemClick(this);
        dialog.show();
    }

    @Override
    public void onConfirmItemClick(HomeUsedCarBean.UsedCarBean bean, String type) {
        // These type strings must match the ones given to the dialogs in markReserve and
        // unReserve. Matching ignores case, and any other type does nothing.
        if(type.equalsIgnoreCase("SALEING_MARK")) {
            NetWorkHttp.getApi().reserve(bean.id,bean.status)
                    .compose(RxSchedulersHelper.defaultComposeRequest())
                    .compose(bindToLife())
                    .subscribe(new HttpCallBack<Object>("3267") {
                        @Override
                        protected void onDone(Object usedCarBeanList) {
                            RefreshCarListBean refreshCarListBean = new RefreshCarListBean();
                            // Reserving refreshes the list with showIndex 2 and un-reserving with
                            // showIndex 1. The list refresh is posted before the page callback.
                            refreshCarListBean.showIndex =2;
                            EventBus.getDefault().post(refreshCarListBean);
                            // Reports currentUseOperateType, the last operation type recorded on
                            // this activity, not the reserve action itself.
                            doUseCarCallBackH5(currentUseOperateType);
                        }

                        @Override
                        protected String LoadingMessage() {
                            return null;
                        }

                        @Override
                        protected void showError(String error) {

                        }
                    });
        }else if(type.equalsIgnoreCase("RESERVED_UN")) {
            NetWorkHttp.getApi().unReserve(bean.id,bean.status)
                    .compose(RxSchedulersHelper.defaultComposeRequest())
                    .compose(bindToLife())
                    .subscribe(new HttpCallBack<Object>("3268") {
                        @Override
                        protected void onDone(Object usedCarBeanList) {
                            RefreshCarListBean refreshCarListBean = new RefreshCarListBean();
                            refreshCarListBean.showIndex =1;
                            EventBus.getDefault().post(refreshCarListBean);
                            doUseCarCallBackH5(currentUseOperateType);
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
    }

    private void changeStaff(UseCarH5Bean bean) {
        if (bean == null || bean.form == null) return;
        UseCarH5Bean.FormDTO form = bean.form;
        ServiceInfoBean.WorkBaseBean workBaseBean = new ServiceInfoBean.WorkBaseBean();
        X3BottomStaffDialog staffDialog = new X3BottomStaffDialog(this);
        // form.status must hold a decimal integer. Unlike receiveVariantGroupNo below, a parse
        // failure here is not caught.
        workBaseBean.status = Integer.parseInt(form.status);
        workBaseBean.serviceBaseSn = form.serviceBaseSn;
        workBaseBean.serviceBaseSnList = form.serviceBaseSnList;
        workBaseBean.workBaseId = form.workBaseId;
        workBaseBean.startTime = form.startTime;
        try {
            // If the value is not a number, receiveVariantGroupNo keeps its default.
            workBaseBean.receiveVariantGroupNo = Long.parseLong(form.receiveVariantGroupNo);
        } catch (Exception ignored) {
        }
        List<ServiceInfoBean.StaffBaseBean> staffBaseList = new ArrayList<>();
        List<UseCarH5Bean.ChangeStaff> h5StaffBaseList = form.staffBaseList;
        // Ends as the id of the last staff in the list, or 0 when the list is null or empty.
        long h5StaffId = 0;
        if(!X3StringUtils.isListEmpty(h5StaffBaseList)) {
            for(UseCarH5Bean.ChangeStaff staff : h5StaffBaseList) {
                h5StaffId = staff.staffBaseId;
                ServiceInfoBean.StaffBaseBean staffBaseBean = new ServiceInfoBean.StaffBaseBean();
                staffBaseBean.name = staff.staffBaseName;
                staffBaseBean.imgUrl = staff.portrait;
                staffBaseBean.id = staff.staffBaseId;
                staffBaseList.add(staffBaseBean);
            }
        }
        workBaseBean.staffBaseList = staffBaseList;
        // The reset path replaces the dialog built above with a fresh one. On that path show()
        // runs before the data is handed over, and a successful save may open the success page.
        if (form != null && form.isResetCheck) {
            staffDialog = new X3BottomStaffDialog(this);
            staffDialog.setiOnSaveWork(new X3BottomStaffDialog.IOnSaveWorkBase() {
                @Override
                public void iOnSaveWorkSuccess(SaveWorkSuccessBean successBean, boolean isDetection) {
                    if (successBean == null) return;
                    // In SDK mode no success page is opened after saving.
                    boolean isSdk = (boolean) SpHelper.getData(X3Constent.IS_OPEN_SDK, false);
                    if (!isSdk) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "创建施工单成功");
                        bundle.putBoolean("isDark", true);
                        long workBaseId = successBean == null ? 0 : successBean.workBaseId;
                        String serviceCategoryName = successBean == null ? "" : successBean.serviceCategoryName;
                        // For example, receiveBaseId 5, workBaseId 9 and category "A" give
                        // receive/success/success.html?id=5&workBaseId=9&serviceCategoryName=A.
                        bundle.putString("path", "receive/success/success.html?id=" + form.receiveBaseId + "&workBaseId=" + workBaseId + "&serviceCategoryName=" + serviceCategoryName);
                        // Opens the success page in another instance of this same route.
                        X3RouterCenter.startNavigate("/webview/ground/GroundPushActivity", bundle);
                    }
                }

                @Override
                public void iOnRefreshData() {

                    doUseCarCallBackH5(currentUseOperateType);
                }
            });
            staffDialog.show();
            staffDialog.giveServiceVariantBean(form.receiveBaseId, workBaseBean, form.isDetection, true);
        } else {
            staffDialog.setiOnSaveWork(new X3BottomStaffDialog.IOnSaveWorkBase() {
                @Override
                public void iOnSaveWorkSuccess(SaveWorkSuccessBean successBean, boolean isDetection) {

                }

                @Override
                public void iOnRefreshData() {
                    doUseCarCallBackH5(currentUseOperateType);
                }
            });
            // The flag is set before show() so the dialog runs in the add-staff-to-service-item
            // mode.
            staffDialog.ifServiceListItemAddStaff = true;
            staffDialog.show();
            staffDialog.assignStaffUsedCarH5(workBaseBean, form.isDetection, true,h5StaffId );
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUsedCarShelfEvent( CarShelfBean bean) {
        // isRetry only changes the toast text; the page is told in both cases.
        if(bean.isRetry) {
            X3ToastUtils.showMessage(getString(R.string.used_car_update_config_suc));
        }else {
            X3ToastUtils.showMessage(getString(R.string.used_car_shelf_suc_des));
        }
        doUseCarCallBackH5(currentUseOperateType);
    }

    private void addAloneWork(UseCarH5Bean bean, boolean ifDetection) {
        // With no receiveBaseId, a receive base is first created for the car number and its
        // returned id is used. The loading indicator is hidden on both success and error.
        if(X3StringUtils.isEmpty(bean.receiveBaseId)) {
            showLoading("");
            NetWorkHttp.getApi().saveReceiveBaseForUsedCar(bean.carNum)
                    .compose(RxSchedulersHelper.defaultComposeRequest())
                    .compose(bindToLife())
                    .subscribe(new HttpCallBack<UsedCarReceiveBaseBean>("3276") {
                        @Override
                        protected void onDone(UsedCarReceiveBaseBean bean) {
                            hideLoading();
                            Intent intent = new Intent(X3GroundPushActivity.this, SelectWorkActivity.class);
                            intent.putExtra("receiveBaseId",bean.receiveBaseId);
                            intent.putExtra("isDetection", ifDetection);
                            intent.putExtra("isUsedCar", true);
                            startActivity(intent);
                        }

                        @Override
                        protected String LoadingMessage() {
                            return null;
                        }

                        @Override
                        protected void showError(String error) {
                            hideLoading();
                        }
                    });
        }else {
            Intent intent = new Intent(X3GroundPushActivity.this, SelectWorkActivity.class);
            // Here receiveBaseId must be a numeric string. It is passed as a long so
            // SelectWorkActivity reads the same extra in both branches.
            intent.putExtra("receiveBaseId",Long.parseLong(bean.receiveBaseId));
            intent.putExtra("isDetection", ifDetection);
            intent.putExtra("isUsedCar", true);
            startActivity(intent);
        }
    }

    private void usedCarCallBackH5(String update) {
        usedCarCallBackH5(update,false);
    }
    /**
     * With op true, only the listed operation types reach the page; any other type is dropped
     * silently. With op false, every type is forwarded.
     */
    private void usedCarCallBackH5(String update,boolean op) {
        if(op) {
            if("updateWork".equals(update) || "seeGallery".equals(update) || "config".equals(update) ||
                    "detection".equals(update) || "work".equals(update) || "shelf".equals(update) || "condition".equals(update)
                    || "gallery".equals(update) || "cover".equals(update)) {
                doUseCarCallBackH5(update);
                Log.e("h5_callback","type = "+ update);
            }
        }else {
            doUseCarCallBackH5(update);
        }
    }

    String jsonCallBack;

    private void doUseCarCallBackH5(String update) {
        doUseCarCallBackH5(update,"");
    }
    private void doUseCarCallBackH5(String update,String price) {
        doUseCarCallBackH5(update,price,"");
    }
    /**
     * recommendations is not written into the payload here; doUseCarRecommendationsCallBackH5
     * sends it instead.
     */
    private void doUseCarCallBackH5(String update,String price,String recommendations) {
        CarH5CallbackBean bean = new CarH5CallbackBean();
        bean.operateType = update;
        bean.tagPrice = price;
        jsonCallBack = new Gson().toJson(bean);
        // Gson emits double quotes, but the payload goes inside a double-quoted JS string literal
        // below, so each one is swapped for a single quote. For example,
        // {"operateType":"price","tagPrice":"12"} becomes {'operateType':'price','tagPrice':'12'}.
        // The page receives this as a string, not as an object.
        jsonCallBack =jsonCallBack.replace("\"","\'");
        // The script call is queued on the WebView's own thread, so this method can be called from
        // any thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript("window.operateCallback(\"" + jsonCallBack +"\")", value -> {
                    Log.e("operateCallback", value + "-----");
                });
            }
        });
    }

    private void doUseCarRecommendationsCallBackH5(String update,String recommendations) {
        CarH5CallbackBean bean = new CarH5CallbackBean();
        bean.operateType = update;
        bean.recommendations = recommendations;
        jsonCallBack = new Gson().toJson(bean);
        jsonCallBack =jsonCallBack.replace("\"","\'");
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript("window.operateCallback(\"" + jsonCallBack +"\")", value -> {
                    Log.e("operateCallback", value + "-----");
                });
            }
        });
    }

    @Override
    public void onUpdatePriceConfirmItemClick(String p) {
        // The car list refresh is posted first, then the page receives the new price p as
        // tagPrice.
        EventBus.getDefault().post(new CarChangeInfoRefreshCarListBean());
        doUseCarCallBackH5("price",p);
    }

    /**
     * The result arrives in getConfigurationInfoSuc together with the same bean.
     */
    private void changeConfig(UseCarH5Bean bean) {
        mPresenter.getConfigurationInfo(bean.form.vin,bean);
    }
    ArrayList<CarConfigItemBean> selectedConfigList = new ArrayList<>();// 之前选中的配置
    ArrayList<CarConfigBean> carConfigList = new ArrayList<>();

    @Override
    public void getConfigurationInfoSuc(List<CarConfigBean> mList,UseCarH5Bean bean) {
        carConfigList.clear();
        carConfigList.addAll(mList);
        // The full configuration list is stored before this check, so it is kept even when bean or
        // its form is missing.
        if(bean == null || bean.form == null) return;
        List<UseCarH5Bean.ConfigurationListDTO> configurationList = bean.form.configurationList;
        if(X3StringUtils.isListEmpty(configurationList)) {
            configurationList = new ArrayList<>();
        }
        selectedConfigList.clear();
        // Rebuilt from the page's current list; this stays empty when the page sent none.
        for(UseCarH5Bean.ConfigurationListDTO dto : configurationList) {
            CarConfigItemBean bean1 = new CarConfigItemBean();
            bean1.selected = dto.selected;
            bean1.name = dto.name;
            bean1.code = dto.code;
            selectedConfigList.add(bean1);
        }
        Intent mIntent = new Intent(this, X3UsedCarSelectedCarConfigActivity.class);
        mIntent.putExtra("vinResult",bean.form.vin);
        mIntent.putExtra("carId",bean.id);
        // 保存全部配置和选中状态
        HashMap<Integer, Set<Integer>> preSelectedMap = new HashMap<>();
        for(int j = 0 ; j< carConfigList.size(); j++) {
            CarConfigBean ccb =carConfigList.get(j);
            List<CarConfigItemBean> typeData = ccb.typeData;
            Set<Integer> set = new HashSet<>();
            set.clear();
            for (int k =0; k <typeData.size(); k++) {
                for (int i = 0; i < selectedConfigList.size(); i++) {
                    CarConfigItemBean sb = selectedConfigList.get(i);
                    CarConfigItemBean ssb = typeData.get(k);
                    // Marks the item inside carConfigList itself, so the list passed on below
                    // already carries the selection. Every selected item needs a non-null code
                    // here.
                    if(sb.code.equals(ssb.code)){
                        ssb.selected = true;
                        set.add(k);
                    }
                }
            }
            preSelectedMap.put(j, set);
        }
        mIntent.putParcelableArrayListExtra("carConfigList", carConfigList);
        mIntent.putParcelableArrayListExtra("selectedConfigList", selectedConfigList);
        mIntent.putExtra("preSelectedMap", preSelectedMap);
        enterAnim =  R.anim.activity_enter;
        startForResultDefault = false;
        // The result returns under request code 10011.
        startActivityForResult(mIntent,10011);
    }

    @Override
    public void getConfigurationInfoFail(String error) {

    }

    @Override
    public void updateConfigurationInfoSuc() {

        // With op false, every type is forwarded, so the page always hears about a saved
        // configuration.
        usedCarCallBackH5(currentUseOperateType);
    }

    @Override
    public void updateConfigurationInfoFail(String error) {

    }

    private String currentUseOperateType;

    private Handler mPlayBackHandler = new Handler();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshQuotePrice(QuotePriceStatusChangeBean bean) {
        // Waits 150 ms, then queues onto the WebView so the page is told to re-read quotes after
        // that delay.
        mPlayBackHandler.postDelayed(() -> mWebView.post(() -> {
            mWebView.evaluateJavascript("window.quoteUpdate()", (value) -> _lambda$onRefreshQuotePrice$126(value));
        }), 150);
    }
}

package com.belvivia.mechanic_webview.view.ground;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.app.X3Constent;
import com.belvivia.mechanic_base.app.X3MyApp;
import com.belvivia.mechanic_base.app.X3RouterCenter;
import com.belvivia.mechanic_base.base.X3BaseActivity;
import com.belvivia.mechanic_base.bean.even.DeleteFriends;
import com.belvivia.mechanic_base.bean.ground.GroundPushBean;
import com.belvivia.mechanic_base.bean.ground.UserCarInfoBean;
import com.belvivia.mechanic_base.bean.main.AppointBean;
import com.belvivia.mechanic_base.bean.main.AppointClueBean;
import com.belvivia.mechanic_base.bean.main.CarOwnerDaoBean;
import com.belvivia.mechanic_base.bean.main.GiftBalanceBean;
import com.belvivia.mechanic_base.bean.main.HomeUsedCarBean;
import com.belvivia.mechanic_base.bean.main.JumpToWorkBase;
import com.belvivia.mechanic_base.utils.ThreadPoolManager;
import com.belvivia.mechanic_base.utils.WebViewPool;
import com.belvivia.mechanic_base.utils.X3BottomChangePlanDialog;
import com.belvivia.mechanic_base.utils.X3FileUtils;
import com.belvivia.mechanic_base.utils.X3StringUtils;
import com.belvivia.mechanic_base.utils.X3ToastUtils;
import com.belvivia.mechanic_base.utils.X3Utils;
import com.belvivia.mechanic_base.widget.X3AndroidJAInteface;
import com.belvivia.mechanic_base.widget.X3BottomCreateCarDialog;
import com.belvivia.mechanic_base.widget.X3BottomGiftBalanceDialog;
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
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.yhao.floatwindow.FloatWindow;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/webview/ground/GroundPushActivity")
public class X3GroundPushActivity extends X3BaseActivity<X3GroundPushPresenter> implements X3GroundPushContract.View, X3AndroidJAInteface.IOnClickVisit, X3AndroidJAInteface.IOnClickCreate, X3AndroidJAInteface.IOnClickMessage, X3AndroidJAInteface.IOnClickAppoint, X3BottomServiceAppointDialog.IOnClickSelect, X3BottomTimeAppointDialog.IOnClickTime, X3AndroidJAInteface.IOnClickJumpWork, X3AndroidJAInteface.IOClickGiftBalance, X3AndroidJAInteface.IOnDownFile, X3BottomCreateCarDialog.IOnClickCar, X3HomeTimeSelectDialog.IOnClickCar, X3InputPopWindow.IOnSendContent, X3BottomChangePlanDialog.IOnRefreshPlan, WebViewPool.WebViewSettingListener, X3AndroidJAInteface.IOnClickUsedCarListener,
        X3UsedCarUpdatePriceDialog.ConfirmItemClickListener,
        X3UsedCarMarkDialog.ConfirmItemClickListener<HomeUsedCarBean.UsedCarBean>,
        X3UsedCarOffShelfDialog.ConfirmItemClickListener<HomeUsedCarBean.UsedCarBean>,
        X3AndroidJAInteface.IOnClickEntryKeyMaintainListener, X3AndroidJAInteface.IOnAddTestCarRecordListener, X3AndroidJAInteface.IOnQAListener,
        X3AndroidJAInteface.OnPreDetectionReportSignListener,
        X3AndroidJAInteface.OnWorkProblemSignListener,
        X3AndroidJAInteface.OnServeQuoteListener,
        X3AndroidJAInteface.OnAddCustomPointListener,
        X3BottomShareWorkDialog.OnItemClick, X3BottomBGMDialog.OnSelectBGMListener {

    X3NewWebView mWebView;
    RelativeLayout layout_2;

    private boolean isEnable;
    private String carListId;
    private Gson gson;
    private String mobile;
    private GroundPushBean pushBean;
    private X3BottomGiftBalanceDialog bottomGiftBalanceDialog;
    private int carOwnerNameUserId;
    private X3BottomServiceAppointDialog appointDialog;
    private boolean isAppoint;
    private X3BottomTimeAppointDialog timeAppointDialog;

    /**
     * Reads an asset file as text with its line breaks removed, so a file holding "a" and "b" on
     * two lines gives "ab". Any read failure returns "".
     */
    public String getFromAssets(String fileName) {
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null) Result += line;
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    @Override
    public void finish() {
        super.finish();
        Intent intent = new Intent();
        setResult(1, intent);
        // The transition is overridden after finish so the slide-out animation plays when this
        // screen closes.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    @Override
    protected X3GroundPushPresenter createPresenter() {
        return new X3GroundPushPresenter();
    }

    private void goToHomeCamera(String carNumOrVin) {
        // The current time in milliseconds makes each capture path unique. An empty file is
        // created up front, but if that fails the error is only printed and the camera still
        // opens.
        String path = X3FileUtils.getStoragePath(this, X3FileUtils.MECHANIC_PHOTO_STORAGE_PATH)
                + "work_tain" + System.currentTimeMillis() + ".jpg";
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Request code 161 marks plate recognition and 307 marks VIN recognition. Only the plate
        // request sets "type" to true. The VIN request uses the dedicated VIN screen only when
        // isChina is true.
        if ("carNum".equals(carNumOrVin)) {
            Bundle bundle = new Bundle();
            bundle.putString("path",path);
            bundle.putString("title",getString(R.string.x3_recognize_car_number));
            bundle.putBoolean("type",true);
            X3RouterCenter.startNavigateWithResult(this,"/homecamera/HomeCameraActivity",bundle,
                    161);
        }else{
            if (X3Constent.isChina()){
                Bundle bundle = new Bundle();
                bundle.putString("path",path);
                bundle.putString("title",getString(R.string.x3_recognize_vin));
                X3RouterCenter.startNavigateWithResult(this,"/homevin/X3HomeVinActivity",bundle,
                        307);
            }else {
                Bundle bundle = new Bundle();
                bundle.putString("path",path);
                bundle.putString("title",getString(R.string.x3_recognize_vin));
                X3RouterCenter.startNavigateWithResult(this,"/homecamera/HomeCameraActivity",bundle,
                        307);
            }
        }
    }
    @Override
    protected void onDestroy() {
        WebViewPool.init(this);
        if (screenRun != null) {
            ThreadPoolManager.getInstance().remove(screenRun);
        }
        getWindow().getDecorView()
                .getViewTreeObserver()
                .removeOnGlobalLayoutListener(mGlobalLayoutListener);
        EventBus.getDefault().unregister(X3GroundPushActivity.this);
        // The web view is detached from layout_2 before super.onDestroy and destroyed after it.
        // The reference is then cleared so the null check stops any second destroy.
        layout_2.removeView(mWebView);
        // Pending handler messages are dropped so none of them run against the destroyed screen.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        if (mWebView != null){
            mWebView.destroy();
            mWebView = null;
        }
        if (bottomGiftBalanceDialog != null)
            bottomGiftBalanceDialog.dismiss();
    }


    @Override
    public void getMyCarList(List<UserCarInfoBean> carInfoBeans, long carOwnerId) {
        // The car list is only turned into a dialog when iOnClickJumpAppoint asked for it. The
        // flag is cleared afterwards so a later car list result does not reopen the dialog. The
        // dialog instance is reused across requests.
        if (isAppoint) {
            if (appointDialog == null)
                appointDialog = new X3BottomServiceAppointDialog(this);
            appointDialog.show();
            appointDialog.setiOnClickSelect(this);
            if (appointDialog != null) {
                appointDialog.setCarInfo(carInfoBeans, carOwnerId);
            }
            isAppoint = false;
        }
    }

    @Override
    public void saveAppointClueSuccess() {
        loadRefresh();
        X3ToastUtils.showMessage(getString(R.string.x3_appoint_success) + "");
        // The same update is broadcast twice, once as a plain string and once wrapped in
        // DeleteFriends, so subscribers of either type receive it.
        EventBus.getDefault().post("UPDATE_START_ORDER");
        DeleteFriends deleteFriends = new DeleteFriends("UPDATE_START_ORDER");
        EventBus.getDefault().post(deleteFriends);
        if (appointDialog != null) {
            appointDialog.dismiss();
        }
        if (timeAppointDialog != null) {
            timeAppointDialog.dismiss();
        }
    }

    @Override
    public void getError() {
        hideLoading();
    }

    @Override
    public void getCreditPresentInfoView(GiftBalanceBean giftBalanceBean) {
        // A new dialog is built on every call. The field keeps only the latest one so that
        // onDestroy can dismiss it.
        bottomGiftBalanceDialog = new X3BottomGiftBalanceDialog(this);
        bottomGiftBalanceDialog.show();
        bottomGiftBalanceDialog.setData(giftBalanceBean, carOwnerNameUserId);
    }

    @Override
    public void getCarNum(String carNum) {
        mWebView.evaluateJavascript("window.responseCarNumVin(\"carNum\",\"" + carNum + "\")" , value -> {
        });
    }
    @Override
    public void getVin(String vin) {
        // An empty VIN only shows a toast. Nothing is sent to the page or to the car dialog.
        if (X3StringUtils.isEmpty(vin)) {
            X3ToastUtils.showMessage("" + getString(R.string.x3_no_recognize_vin));
            return;
        }
        mWebView.evaluateJavascript("window.responseCarNumVin(\"carVin\",\"" + vin + "\")" , value -> {
        });
        if (homeCarDialog != null)
            homeCarDialog.setVin(vin);

    }

    private X3BottomCreateCarDialog homeCarDialog;

    public void iOnClickVisit(String markStr) {
        // The body shows toasts, starts a permission request and opens screens, so it is moved to
        // the UI thread in case the callback arrives on another thread.
        runOnUiThread(() -> {
            if (X3Utils.isFastClick()) {
                pushBean = gson.fromJson(markStr, GroundPushBean.class);
                if (pushBean == null) return;
                carListId = pushBean.getCarListId();
                if (X3StringUtils.isEmpty(carListId)) {
                    return;
                }
                CarOwnerDaoBean visitBean = new CarOwnerDaoBean();
                // The id must be numeric. An empty id is filtered out above, but any other
                // non-numeric text makes parseLong throw.
                visitBean.setCarOwnerUserId(Long.parseLong(pushBean.getCarListId()));
                visitBean.setMobile(pushBean.getMobile());
                visitBean.setAreaCode(pushBean.getAreaCode());
                XXPermissions.with(X3GroundPushActivity.this)
                        .permission("android.permission.SYSTEM_ALERT_WINDOW")
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    // Only one "Visit" float window may exist at a time, so an
                                    // open one blocks starting another visit.
                                    if (FloatWindow.get("Visit") != null) {
                                        X3ToastUtils.showMessage(getString(R.string.x3_current_mobile_not_end));
                                        return;
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("visit",visitBean);
                                    X3RouterCenter.startNavigate("/visit/VisitActivity",bundle);
                                } else {
                                    // A partial grant is handled like a denial: the system
                                    // permission settings page is opened.
                                    XXPermissions.startPermissionActivity(X3GroundPushActivity.this, permissions);
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                XXPermissions.startPermissionActivity(X3GroundPushActivity.this, permissions);
                            }
                        });
            }
        });

    }

    //跳转消息中心
    @Override
    public void iOnJumpToMessage(String carUserId, String userName) {
        if (X3Utils.isFastClick()) {
            // The id "0" means the car owner has no user account.
            if ("0".equals(carUserId)) {
                X3ToastUtils.showMessage(getString(R.string.x3_user_no_exist) + "");
                return;
            }
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("type",1);
                bundle.putString("id",carUserId);
                bundle.putString("name",userName);
                X3RouterCenter.startNavigate("/immessage/IMMessageActivity",bundle);
            } catch (Exception e) {
            }
        }
    }

    //返回键
    public void onBackPressed() {
            // While isEnable is true the back key does nothing. Otherwise the web history is
            // unwound first, and the screen only closes when no history is left.
            if (!isEnable) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
    }

    //预约报价回调
    public void iOnClickJumpAppoint(String appointStr) {
        // Empty input is rejected before the fast-click check, so this toast shows even on rapid
        // repeated taps.
        if (X3StringUtils.isEmpty(appointStr)) {
            X3ToastUtils.showMessage(getString(R.string.x3_user_info_notall) + "");
            return;
        }
        if (X3Utils.isFastClick()) {
            AppointBean appointBean = gson.fromJson(appointStr, AppointBean.class);
            if (appointBean == null) {
                X3ToastUtils.showMessage(getString(R.string.x3_user_info_notall) + "");
                return;
            }
            mobile = appointBean.getMobile();
            // This is set before the request because getMyCarList reads it when the presenter
            // answers.
            isAppoint = true;
            if (mPresenter != null) {
                mPresenter.getCarList(Long.parseLong(appointBean.getCarOwnerUserId()));
            }
        }
    }

    //选中车
    public void iOnClickSelectCar(AppointClueBean clueBean) {
        if (clueBean == null) {
            X3ToastUtils.showMessage(getString(R.string.x3_no_get_car_info) + "");
            return;
        }
        timeAppointDialog = new X3BottomTimeAppointDialog(this);
        timeAppointDialog.show();
        timeAppointDialog.setAppointClue(clueBean);
        timeAppointDialog.setiOnClickTime(this);
    }

    //预约时间

    public void iOnClickTimeAppoint(AppointClueBean clueBean) {
        // mobile is the value kept from the last iOnClickJumpAppoint call. It stays null if no
        // appointment request was parsed before.
        clueBean.setMobile(mobile);
        if (mPresenter != null) {
            mPresenter.saveAppointClue(clueBean);
        }
    }

    //跳转编辑工单
    public void iOnClickJumpToWork(String serviceBase) {
        if (X3StringUtils.isEmpty(serviceBase)) {
            X3ToastUtils.showMessage(getString(R.string.x3_no_work_id) + "");
            return;
        }
        JumpToWorkBase jumpToWorkBase = new Gson().fromJson(serviceBase, JumpToWorkBase.class);
        // A missing id stops here, before the update event is posted and before any navigation.
        if (X3StringUtils.isEmpty(jumpToWorkBase.getId())) {
            X3ToastUtils.showMessage(getString(R.string.x3_no_work_id) + "");
            return;
        }
        EventBus.getDefault().post("UPDATE_START_ORDER");
        if ("DETECTION".equals(jumpToWorkBase.getServiceCategoryName())) {
            Bundle bundle = new Bundle();
            bundle.putLong("id",Long.parseLong(jumpToWorkBase.getId()));
            bundle.putLong("receiveBaseId",Long.parseLong(jumpToWorkBase.getReceiveBaseId()));
            X3RouterCenter.startNavigate("/newtain/alone/MainNewTainActivity",bundle);
            // Detection orders return here, so the refresh and duplicate cleanup below only happen
            // for the other service categories.
            return;
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("id",Long.parseLong(jumpToWorkBase.getId()));
            bundle.putLong("receiveBaseId",Long.parseLong(jumpToWorkBase.getReceiveBaseId()));
            X3RouterCenter.startNavigate("/mechanic/alone/MainNewSiveTainActivity",bundle);
        }
        try {
            if (X3StringUtils.isListEmpty(X3MyApp.mActivities)) return;
            // The first X3GroundPushActivity found in X3MyApp.mActivities is refreshed and every
            // later one is finished, so at most one copy stays open. The loop is posted to the web
            // view's queue, so it runs after the navigation call above has returned.
            mWebView.post(() -> {
                int flag = 0;
                for (int i = 0; i < X3MyApp.mActivities.size(); i++) {
                    if (X3MyApp.mActivities.get(i) instanceof X3GroundPushActivity) {
                        if (++flag > 1) {
                            ((Activity) X3MyApp.mActivities.get(i)).finish();
                        } else {
                            ((X3GroundPushActivity) X3MyApp.mActivities.get(i)).loadRefresh();
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}

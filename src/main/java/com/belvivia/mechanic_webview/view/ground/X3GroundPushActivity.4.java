package com.belvivia.mechanic_webview.view.ground;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.app.X3Constent;
import com.belvivia.mechanic_base.base.X3BaseActivity;
import com.belvivia.mechanic_base.bean.even.DeleteFriends;
import com.belvivia.mechanic_base.bean.ground.CarPropertiesBean;
import com.belvivia.mechanic_base.bean.main.CarPicAndColorBean;
import com.belvivia.mechanic_base.bean.main.HomeMainCarBean;
import com.belvivia.mechanic_base.bean.main.HomeUsedCarBean;
import com.belvivia.mechanic_base.bean.task.AloneShareParamsBean;
import com.belvivia.mechanic_base.bean.usedcar.CarChangeInfoRefreshCarListBean;
import com.belvivia.mechanic_base.bean.usedcar.CarConfigBean;
import com.belvivia.mechanic_base.bean.usedcar.CarConfigItemBean;
import com.belvivia.mechanic_base.bean.usedcar.UpdateConfigBean;
import com.belvivia.mechanic_base.utils.MobclickAgent;
import com.belvivia.mechanic_base.utils.WebViewPool;
import com.belvivia.mechanic_base.utils.X3BottomChangePlanDialog;
import com.belvivia.mechanic_base.utils.X3FileUtils;
import com.belvivia.mechanic_base.utils.X3StringUtils;
import com.belvivia.mechanic_base.utils.X3ToastUtils;
import com.belvivia.mechanic_base.utils.X3Utils;
import com.belvivia.mechanic_base.widget.X3AndroidJAInteface;
import com.belvivia.mechanic_base.widget.X3BottomCreateCarDialog;
import com.belvivia.mechanic_base.widget.X3BottomHomeCarPicAndColorDialog;
import com.belvivia.mechanic_base.widget.X3BottomServiceAppointDialog;
import com.belvivia.mechanic_base.widget.X3BottomShareEntryKeyDialog;
import com.belvivia.mechanic_base.widget.X3BottomShareFirstDialog;
import com.belvivia.mechanic_base.widget.X3BottomShareUsedCarDialog;
import com.belvivia.mechanic_base.widget.X3BottomShareWorkDialog;
import com.belvivia.mechanic_base.widget.X3BottomTimeAppointDialog;
import com.belvivia.mechanic_base.widget.X3HomeTimeSelectDialog;
import com.belvivia.mechanic_base.widget.X3InputPopWindow;
import com.belvivia.mechanic_base.widget.X3NewWebView;
import com.belvivia.mechanic_base.widget.X3TaskInputPopWindow;
import com.belvivia.mechanic_base.widget.X3UsedCarMarkDialog;
import com.belvivia.mechanic_base.widget.X3UsedCarOffShelfDialog;
import com.belvivia.mechanic_base.widget.X3UsedCarUpdatePriceDialog;
import com.belvivia.mechanic_base.widget.work.X3BottomBGMDialog;
import com.belvivia.mechanic_webview.contract.ground.X3GroundPushContract;
import com.belvivia.mechanic_webview.presenter.ground.X3GroundPushPresenter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@Route(path = "/webview/ground/GroundPushActivity")
public class X3GroundPushActivity extends X3BaseActivity<X3GroundPushPresenter> implements
        X3GroundPushContract.View, X3AndroidJAInteface.IOnClickVisit, X3AndroidJAInteface.IOnClickCreate, X3AndroidJAInteface.IOnClickMessage,
        X3AndroidJAInteface.IOnClickAppoint, X3BottomServiceAppointDialog.IOnClickSelect,
        X3BottomTimeAppointDialog.IOnClickTime, X3AndroidJAInteface.IOnClickJumpWork
        , X3AndroidJAInteface.IOClickGiftBalance, X3AndroidJAInteface.IOnDownFile,
        X3BottomCreateCarDialog.IOnClickCar, X3HomeTimeSelectDialog.IOnClickCar, X3InputPopWindow.IOnSendContent, X3BottomChangePlanDialog.IOnRefreshPlan, WebViewPool.WebViewSettingListener,
        X3AndroidJAInteface.IOnClickUsedCarListener, X3UsedCarUpdatePriceDialog.ConfirmItemClickListener, X3UsedCarMarkDialog.ConfirmItemClickListener<HomeUsedCarBean.UsedCarBean>,
        X3UsedCarOffShelfDialog.ConfirmItemClickListener<HomeUsedCarBean.UsedCarBean>, X3AndroidJAInteface.IOnClickEntryKeyMaintainListener, X3AndroidJAInteface.IOnAddTestCarRecordListener, X3AndroidJAInteface.IOnQAListener,
        X3AndroidJAInteface.OnPreDetectionReportSignListener, X3AndroidJAInteface.OnWorkProblemSignListener, X3AndroidJAInteface.OnServeQuoteListener, X3AndroidJAInteface.OnAddCustomPointListener, X3BottomShareWorkDialog.OnItemClick, X3BottomBGMDialog.OnSelectBGMListener {

    X3NewWebView mWebView;
    public static int FEED_REQUEST = 10000012;
    /**
     * 车主用户id
     */
    private int carOwnerNameUserId;
    private X3BottomCreateCarDialog homeCarDialog;
    private String carNum;
    private boolean detectionFirstOrNot;
    private String reloadStr;
    private List<CarPicAndColorBean> carPicList;
    private X3BottomHomeCarPicAndColorDialog picAndColorDialog;
    private boolean isShow;
    private String lastCutPath;
    private X3TaskInputPopWindow taskInput;//底部的输入框
    private String title;
    private int type;
    AloneShareParamsBean aloneShareParamsBean;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // File-chooser results are checked first and always return here, even when data is null,
        // so none of the cases below ever see this request code.
        if (requestCode == X3GroundPushActivity.FEED_REQUEST) {
            onActivityResultAboveL(requestCode, resultCode, data);
            return;
        }
        // This runs before the null check on data, so the used-car cover upload starts even when
        // the child screen returns no intent. There is no return, so the switch below still runs,
        // but it has no case for 178.
        if (requestCode == 178) {
            upLoadUsedCarCover();
        }
        // Every case in the switch reads extras from data, so a result without an intent stops
        // here. This also means the data null checks inside cases 10010 and 10011 always pass.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 161:
                String smallPathCamera = data.getStringExtra("path");
                // Luban leaves files under 100 KB uncompressed. The filter skips the whole job
                // when the camera path is empty or ends in .gif, so no plate lookup is requested
                // for those. Compression errors are dropped without a message.
                Luban.with(this)
                        .load(smallPathCamera)
                        .ignoreBy(100)
                        .setTargetDir(X3FileUtils.getStoragePath(X3GroundPushActivity.this, X3FileUtils.MECHANIC_PHOTO_STORAGE_PATH))
                        .filter(path -> !(TextUtils.isEmpty(smallPathCamera) || smallPathCamera.toLowerCase().endsWith(".gif")))
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                // The presenter may already be detached when compression finishes,
                                // so the lookup is sent only while it exists.
                                if (mPresenter != null) {
                                    mPresenter.requestCarNum(file);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        }).launch();
                break;
            case 3333:
                String path3 = data.getStringExtra("path");
                try {
                    if (!X3StringUtils.isEmpty(path3)) {
                        // The path is embedded in a double-quoted JavaScript string, so double
                        // quotes are swapped for single quotes. For example, a"b reaches the page
                        // as a'b.
                        reloadStr = path3.replace("\"", "'");
                        // Posting to the WebView runs the script on the view's own thread, after
                        // any pending layout.
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.evaluateJavascript("window.reloadPage(\"" + reloadStr + "\")", value -> {
                                    Log.e("调用reloadPagevalue", value + "-----");
                                });
                            }
                        });
                    }

                } catch (Exception e) {

                }
                break;

            case 307:

                // In China the scanner has already decoded the VIN, so it is passed to the page
                // directly. Elsewhere only an image path comes back, and the VIN is resolved by
                // the presenter from a compressed copy.
                if (X3Constent.isChina()) {
                    String vinResult = data.getStringExtra("vinResult");
                    System.out.println("识别vin码" + vinResult);

                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.evaluateJavascript("window.responseCarNumVin(\"carVin\",\"" + vinResult + "\")", value -> {
                            });
                        }
                    });

                } else {
                    String vinPath = data.getStringExtra("path");
                    Luban.with(this)
                            .load(vinPath)
                            .ignoreBy(100)
                            .setTargetDir(X3FileUtils.getStoragePath(X3GroundPushActivity.this, X3FileUtils.MECHANIC_PHOTO_STORAGE_PATH))
                            .filter(path -> !(TextUtils.isEmpty(vinPath) || vinPath.toLowerCase().endsWith(".gif")))

                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    if (mPresenter != null) {
                                        mPresenter.requestVin(file);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                }
                            }).launch();
                }
                break;
            case 1001:
                mWebView.evaluateJavascript("window.creatNextComplete()", value -> {
                });
                break;
            case 10010:
                if (data != null) {
                    String type1 = data.getStringExtra("type");
                    String content = data.getStringExtra("content");
                    doUseCarRecommendationsCallBackH5(type1, content);
                }
                break;
            case 10011:
                if (data != null) {
                    ArrayList<CarConfigItemBean> selectedList = data.getParcelableArrayListExtra("selectedList");
                    // The first pass clears every flag, so options the user unchecked end up
                    // unselected. The second pass then sets selected on each item whose code
                    // matches an entry in selectedList. The clear must come first. Duplicate codes
                    // in selectedList just set the same flag again. Every returned item needs a
                    // non-null code.
                    for (int j = 0; j < carConfigList.size(); j++) {
                        CarConfigBean ccb = carConfigList.get(j);
                        List<CarConfigItemBean> typeData = ccb.typeData;
                        for (int k = 0; k < typeData.size(); k++) {
                            CarConfigItemBean ssb = typeData.get(k);
                            ssb.selected = false;
                        }
                    }
                    for (int j = 0; j < carConfigList.size(); j++) {
                        CarConfigBean ccb = carConfigList.get(j);
                        List<CarConfigItemBean> typeData = ccb.typeData;
                        for (int k = 0; k < typeData.size(); k++) {
                            for (int i = 0; i < selectedList.size(); i++) {
                                CarConfigItemBean sb = selectedList.get(i);
                                CarConfigItemBean ssb = typeData.get(k);
                                if (sb.code.equals(ssb.code)) {
                                    ssb.selected = true;
                                }
                            }
                        }
                    }
                    selectedConfigList.clear();
                    String vinResult = data.getStringExtra("vinResult");
                    // When the extra is missing, carId defaults to 0 and is sent as the id.
                    long carId = data.getLongExtra("carId", 0);
                    UpdateConfigBean bean = new UpdateConfigBean();
                    bean.id = carId;
                    bean.configuration = carConfigList;
                    mPresenter.updateConfigurationInfo(bean);
                }
                // This is only reached when data is non-null, after the configuration update has
                // been sent. It tells car lists elsewhere to refresh.
                EventBus.getDefault().post(new CarChangeInfoRefreshCarListBean());
                break;
        }
    }

    ArrayList<CarConfigItemBean> selectedConfigList = new ArrayList<>();
    ArrayList<CarConfigBean> carConfigList = new ArrayList<>();

    @Override
    public void getCarForMechanic(CarPropertiesBean propertiesBean, long carId) {

    }

    private boolean isLoginPolicy;
    private String currentUseOperateType;

    /**
     * Events arrive on the main thread, so the WebView calls below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(DeleteFriends content) {
        String type = content.getType();
        switch (type) {
            case "UPDATE_CNACEL_ORDER":
                finish();
                break;
            case "EVENBUSTIPS":
                X3GroundPushActivity.this.finish();
                break;
            case "EVENBUSRES":
                mWebView.evaluateJavascript("window.markAfterAskComplete()", value -> {
                });
                break;
            case "REFRESH_TASK":
                mWebView.evaluateJavascript("window.creatNextComplete()", value -> {
                });
                break;
            case "CAR_BIND":
                mWebView.evaluateJavascript("window.reloadPage(\"0\")", value -> {
                });
                break;
            case "CREATE_TASK_START":
                mWebView.evaluateJavascript("window.creatNextComplete()", value -> {
                });
                break;
            case "CarCut":
                /*车辆车况头像裁剪*/
                String imgPath = content.getImgPath();
                long carId = content.getCarId();
                String carNum = content.getCarNum();
                // An empty path, or the same path as the previous crop event, is ignored, so a
                // repeated event does not upload the same image twice.
                if (X3StringUtils.isEmpty(imgPath))
                    return;
                if (imgPath.equals(lastCutPath))
                    return;
                lastCutPath = imgPath;
                // Keeping the path in reloadStr makes the next onResume reload the page with this
                // image, once.
                reloadStr = imgPath;
                X3ToastUtils.showMessage(getString(R.string.x3_upload_car_cut_notice));
                // Each open dialog shows the new crop and triggers its own upload. With both
                // dialogs open, the picture is uploaded twice.
                if (picAndColorDialog != null) {
                    picAndColorDialog.changeCarCutImage(imgPath + "");
                    if (mPresenter != null) {
                        mPresenter.uploadCarPic(carId, imgPath, carNum);
                    }
                }
                if (homeCarDialog != null) {
                    homeCarDialog.changeLastCarCut(imgPath + "");
                    if (mPresenter != null) {
                        mPresenter.uploadCarPic(carId, imgPath, carNum);
                    }
                }
                break;
            case "REFRESH_GROUND":
                loadRefresh();
                break;
        }
    }


    @Override
    public void iOClickGiftBalance(String carOwnerUserId) {
        // The lookup only happens when isFastClick returns true. The id comes from the page as
        // text, and parseInt throws NumberFormatException on a non-numeric value.
        if (X3Utils.isFastClick()) {
            carOwnerNameUserId = Integer.parseInt(carOwnerUserId);
            if (mPresenter != null) {
                mPresenter.getCreditPresentInfo(carOwnerNameUserId);
            }
        }

    }


    @Override
    public void iOnClickCeateTask(String taskStr) {
    }

    private void shareQuotation(String content) {

    }

    private void shareFirstDetect(String content) {
        X3BottomShareFirstDialog dialog = new X3BottomShareFirstDialog(this, this, content);
        dialog.aloneShareParamsBean = aloneShareParamsBean;
        dialog.show();
    }

    private void shareEntryKey(String content) {
        X3BottomShareEntryKeyDialog dialog = new X3BottomShareEntryKeyDialog(this, this, content);
        dialog.aloneShareParamsBean = aloneShareParamsBean;
        // Unlike the other share dialogs, this one reads aloneShareParamsBean.id directly, so the
        // bean must be set before this call.
        dialog.setWorkBaseId(aloneShareParamsBean.id);
        dialog.show();
    }

    private void shareUsedCar(String content) {
        X3BottomShareUsedCarDialog dialog = new X3BottomShareUsedCarDialog(this, this, content);
        dialog.aloneShareParamsBean = aloneShareParamsBean;
        dialog.show();
    }

    @Override
    public void iOnDownLoadFile(String path) {
        Log.e("SSSS", "下载文件:" + path);
        X3FileUtils.saveImageUrlToGallery(this, path, new X3FileUtils.OnListener() {
            @Override
            public void onSuccess() {
                X3ToastUtils.showMessage(getString(R.string.x3_download_success));
            }

            @Override
            public void onFail() {
                X3ToastUtils.showMessage(getString(R.string.x3_download_fail));
            }
        });
    }


    public void loadRefresh() {
        try {
            // The 200 ms delay runs after the current frame. The callback checks finishing and a
            // null WebView again because the activity may have closed in between.
            mWebView.postDelayed(() -> {
                if (!isFinishing()) {
                    if (mWebView != null) {
                        mWebView.evaluateJavascript("window.reloadPage(\"0\")", value -> {
                        });
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }, 200);
        } catch (Exception e) {
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (X3StringUtils.isEmpty(title))
            MobclickAgent.onPageStart(title);
        // Every resume broadcasts Refresh_Service, so subscribers refresh whenever this screen
        // returns to the front.
        DeleteFriends DeleteFriends = new DeleteFriends("Refresh_Service");
        EventBus.getDefault().post(DeleteFriends);
        Log.e("h5_callback", "onResume");
        Log.e("h5_callback", "currentUseOperateType = " + currentUseOperateType);
        // The last used-car action is reported to the page on every resume.
        usedCarCallBackH5(currentUseOperateType, true);
        // With no pending path, the page reloads with "0" after 200 ms. Otherwise it reloads with
        // the pending path after 1000 ms, and reloadStr is then cleared so the path is used only
        // once.
        if (X3StringUtils.isEmpty(reloadStr)) {
            loadRefresh();
        } else {
            try {
                mWebView.postDelayed(() -> {
                    if (mWebView == null)
                        return;
                    mWebView.evaluateJavascript("window.reloadPage(\"" + reloadStr + "\")", value -> {
                        Log.e("调用reloadPagevalue", value + "-----");
                    });
                    reloadStr = "";
                }, 1000);
            } catch (Exception e) {
            }
        }
        // The WebView settings are applied again on every resume, not only when the view is
        // created.
        if (mWebView != null && mWebView.getSettings() != null) {
            mWebView.getSettings().setJavaScriptEnabled(true);
            if (Build.VERSION.SDK_INT >= 19) {
                mWebView.getSettings().setLoadsImagesAutomatically(true);
            } else {
                mWebView.getSettings().setLoadsImagesAutomatically(false);
            }
            mWebView.getSettings().setDatabaseEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            //设置缓存模式
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }

        if (taskInput != null) {
            taskInput.hideRlInputBottom();
        }

        // The mini-program share config is fetched on every resume unless isLoginPolicy is set.
        if (mPresenter != null && !isLoginPolicy) {
            mPresenter.getMiniProgramShareConfig();
        }

    }

    @Override
    public void downSuccess() {
        // The download result is passed to mHandler as message 1, not handled here.
        Message message = Message.obtain();
        message.what = 1;
        mHandler.sendMessage(message);
    }

    @Override
    public void saveOilSuccess() {
        mWebView.evaluateJavascript("window.nativeEditFirstVOBack()", value -> {
        });
    }

    @Override
    public void getReceiveBase(HomeMainCarBean data) {
        if (data == null)
            return;
        detectionFirstOrNot = data.isDetectionFirstOrNot();
        // The car dialog is only updated while isShow is true. detectionFirstOrNot is kept either
        // way.
        if (homeCarDialog != null) {
            if (isShow) {
                homeCarDialog.changeHomeMainData(data);
            }
        }
    }

    @Override
    public void updateCarTypeSuccess() {
        // REFRESH_GROUND is also received by this activity and triggers loadRefresh, so the page
        // reloads 200 ms after updateCarType runs.
        DeleteFriends deleteFriends = new DeleteFriends("REFRESH_GROUND");
        EventBus.getDefault().post(deleteFriends);
        mWebView.evaluateJavascript("window.updateCarType()", value -> {
        });
    }

    @Override
    public void downCarPicSuccess(List<CarPicAndColorBean> picList, String carNum, long colorId, long carPicTempletId) {
        carPicList = picList;
        // With no templates, the page is told nothing is pending. The dialog gets one blank entry
        // with colour id 0 and template id 0, so it never receives an empty list.
        if (X3StringUtils.isListEmpty(carPicList)) {
            CarPicAndColorBean picAndColorBean = new CarPicAndColorBean();
            picAndColorBean.setWaitingForCarPicTemplet(false);
            String replace = picAndColorBean.toString().replace("\"", "'");
            mWebView.evaluateJavascript("window.setCarPic(\"" + replace + "\")", value -> {
            });
            carPicList = new ArrayList<>();
            carPicList.add(new CarPicAndColorBean());
            if (picAndColorDialog != null) {
                picAndColorDialog.changeCarAndPic(carPicList, carNum, 0, 0);
            }
        } else if (carPicList.size() == 1) {
            CarPicAndColorBean picAndColorBean = carPicList.get(0);
            String carNum1 = picAndColorBean.getCarNum();
            if (X3StringUtils.isEmpty(carNum1)) {
                String replace = picAndColorBean.toString().replace("\"", "'");
                mWebView.evaluateJavascript("window.setCarPic(\"" + replace + "\")", value -> {
                });
            } else {
                carPicList.add(0, new CarPicAndColorBean());
            }
            if (picAndColorDialog != null) {
                picAndColorDialog.changeCarAndPic(carPicList, carNum, colorId, carPicTempletId);
            }
        } else {
            // With several templates, downloading waits for the media read permissions. Partial or
            // denied grants open the app's permission settings instead.
            XXPermissions.with(X3GroundPushActivity.this).permission(
                    Permission.READ_MEDIA_IMAGES,
                    Permission.READ_MEDIA_VIDEO,
                    Permission.READ_MEDIA_AUDIO).request(new OnPermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                    if (allGranted) {
                        downCarPicAndColor(picList, carNum, colorId, carPicTempletId);
                    } else {
                        XXPermissions.startPermissionActivity(X3GroundPushActivity.this, permissions);
                    }
                }

                @Override
                public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                    XXPermissions.startPermissionActivity(X3GroundPushActivity.this, permissions);
                }
            });
        }
    }

    @Override
    public void uploadCarPicSuccess(CarPicAndColorBean body) {
        // A null body counts as a failed upload, and both dialogs reset their last crop.
        if (body == null) {
            X3ToastUtils.showMessage(getString(R.string.x3_car_cut_fail));
            if (picAndColorDialog != null) {
                picAndColorDialog.changeLastCarAndPic(null);
            }
            if (homeCarDialog != null) {
                homeCarDialog.changeLastCarCut(null);
            }
        } else {
            // A successful upload goes to only one receiver: the colour dialog first, then the car
            // dialog, and a toast only when neither is open.
            if (picAndColorDialog != null) {
                picAndColorDialog.changeLastCarAndPic(body);
            } else {
                if (homeCarDialog != null) {
                    homeCarDialog.uploadCarCutSuccess(body);
                } else {
                    X3ToastUtils.showMessage(getString(R.string.x3_car_cut_success));
                }
            }
        }

    }


    @Override
    public void saveCommunSuccess() {
        X3ToastUtils.showMessage(getString(R.string.x3_commun_success));
        DeleteFriends deleteFriends = new DeleteFriends("REFRESH_GROUND");
        EventBus.getDefault().post(deleteFriends);
        mWebView.evaluateJavascript("window.nativeLeaveMsgBack()", value -> {

        });
    }

}

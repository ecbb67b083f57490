package com.belvivia.mechanic_webview.view.ground;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.app.X3Constent;
import com.belvivia.mechanic_base.base.X3BaseActivity;
import com.belvivia.mechanic_base.bean.alone.CloseWebviewAcivityBean;
import com.belvivia.mechanic_base.bean.camera.CameraBean;
import com.belvivia.mechanic_base.bean.main.HomeUsedCarBean;
import com.belvivia.mechanic_base.bean.usedcar.CarChangeInfoRefreshCarListBean;
import com.belvivia.mechanic_base.bean.usedcar.CarConfigItemBean;
import com.belvivia.mechanic_base.bean.usedcar.CarRefreshH5Bean;
import com.belvivia.mechanic_base.bean.usedcar.GalleryPicBean;
import com.belvivia.mechanic_base.bean.usedcar.UseCarH5Bean;
import com.belvivia.mechanic_base.bean.usedcar.UsedCarInfoBean;
import com.belvivia.mechanic_base.mvp.view.camera.X3CameraPhotoActivity;
import com.belvivia.mechanic_base.mvp.view.usedcar.X3UsedCarEntryInformationDetailActivity;
import com.belvivia.mechanic_base.mvp.view.usedcar.X3UsedCarGalleryDetailActivity;
import com.belvivia.mechanic_base.mvp.view.usedcar.X3UsedCarRecommendationsActivity;
import com.belvivia.mechanic_base.mvp.view.usedcar.X3UsedCarSaleSetActivity;
import com.belvivia.mechanic_base.utils.WebViewPool;
import com.belvivia.mechanic_base.utils.X3BottomChangePlanDialog;
import com.belvivia.mechanic_base.utils.X3FileUtils;
import com.belvivia.mechanic_base.utils.X3StringUtils;
import com.belvivia.mechanic_base.utils.X3ToastUtils;
import com.belvivia.mechanic_base.widget.X3AndroidJAInteface;
import com.belvivia.mechanic_base.widget.X3BottomCreateCarDialog;
import com.belvivia.mechanic_base.widget.X3BottomServiceAppointDialog;
import com.belvivia.mechanic_base.widget.X3BottomShareWorkDialog;
import com.belvivia.mechanic_base.widget.X3BottomTimeAppointDialog;
import com.belvivia.mechanic_base.widget.X3HomeTimeSelectDialog;
import com.belvivia.mechanic_base.widget.X3InputPopWindow;
import com.belvivia.mechanic_base.widget.X3UsedCarMarkDialog;
import com.belvivia.mechanic_base.widget.X3UsedCarOffShelfDialog;
import com.belvivia.mechanic_base.widget.X3UsedCarUpdatePriceDialog;
import com.belvivia.mechanic_base.widget.usedcar.X3BottomSelectedCoverOpDialog;
import com.belvivia.mechanic_base.widget.work.X3BottomBGMDialog;
import com.belvivia.mechanic_webview.contract.ground.X3GroundPushContract;
import com.belvivia.mechanic_webview.nativeinterface.UsedCarHelper;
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

/**
 * Web page host for the ground-push and used-car H5 flows, opened by its route path. It answers
 * the page's native calls, starts pickers, cameras and dialogs, and reports results back through
 * the WebView callbacks.
 */
@Route(path = "/webview/ground/GroundPushActivity")
public class X3GroundPushActivity extends X3BaseActivity<X3GroundPushPresenter>
        implements X3GroundPushContract.View, X3AndroidJAInteface.IOnClickVisit, X3AndroidJAInteface.IOnClickCreate
        , X3AndroidJAInteface.IOnClickMessage, X3AndroidJAInteface.IOnClickAppoint, X3BottomServiceAppointDialog.IOnClickSelect,
        X3BottomTimeAppointDialog.IOnClickTime, X3AndroidJAInteface.IOnClickJumpWork, X3AndroidJAInteface.IOClickGiftBalance, X3AndroidJAInteface.IOnDownFile, X3BottomCreateCarDialog.IOnClickCar, X3HomeTimeSelectDialog.IOnClickCar, X3InputPopWindow.IOnSendContent,
        X3BottomChangePlanDialog.IOnRefreshPlan, WebViewPool.WebViewSettingListener, X3AndroidJAInteface.IOnClickUsedCarListener, X3UsedCarUpdatePriceDialog.ConfirmItemClickListener,
        X3UsedCarMarkDialog.ConfirmItemClickListener<HomeUsedCarBean.UsedCarBean>,  X3UsedCarOffShelfDialog.ConfirmItemClickListener<HomeUsedCarBean.UsedCarBean>,
        X3AndroidJAInteface.IOnClickEntryKeyMaintainListener, X3AndroidJAInteface.IOnAddTestCarRecordListener, X3AndroidJAInteface.IOnQAListener, X3AndroidJAInteface.OnPreDetectionReportSignListener,
        X3AndroidJAInteface.OnWorkProblemSignListener, X3AndroidJAInteface.OnServeQuoteListener, X3AndroidJAInteface.OnAddCustomPointListener, X3BottomShareWorkDialog.OnItemClick,X3BottomBGMDialog.OnSelectBGMListener {
    public static int FEED_REQUEST = 10000012;
    public ValueCallback<Uri[]> mUploadCallbackAboveL;
    private Uri imageUri;
    private int type;
    private String usedCarCoverUploadPath;//点击封面图片的地址
    private File coverFile;
    private String currentUseOperateType;
    private long h5CurrentUsedCarId;
    private void showPhotoChooser() {
        File headFile = new File(X3FileUtils.getStoragePath(this, X3FileUtils.MECHANIC_PHOTO_STORAGE_PATH) + SystemClock.currentThreadTimeMillis() + "f.jpg");
        // Deleting any leftover file with the same name makes the camera write a fresh image
        // rather than leave an old one behind.
        if (headFile.exists()) {
            headFile.delete();
        }

        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Up to API 23 a plain file Uri can be handed to the camera app. From API 24 a file Uri
        // crossing app boundaries throws, so a FileProvider Uri is used. Its authority must match
        // the provider declared for the package.
        if (Build.VERSION.SDK_INT <= 23) {
            imageUri = Uri.fromFile(headFile);
        } else {
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", headFile);
        }
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(openCameraIntent, FEED_REQUEST);
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // Any other request code, or no pending file-chooser callback, is not ours. Returning here
        // leaves the callback untouched.
        if (requestCode != FEED_REQUEST || mUploadCallbackAboveL == null) {
            return;
        }

        // Staying null on cancel or failure is deliberate. A null value tells the WebView the
        // chooser was dismissed, so the page is never left waiting.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            // The camera wrote straight to the EXTRA_OUTPUT file and returned no data, so the Uri
            // prepared in showPhotoChooser is the result.
            if (data == null) {
                results = new Uri[]{imageUri};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When both are present, the single data string replaces the clip list, so a
                // picker that fills both yields one Uri.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        // The WebView file-chooser callback must be answered once per request. Clearing it
        // afterwards keeps a later result from reaching a request that was already settled.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    /**
     * Any close event finishes this activity, whichever page it is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColseSelf(CloseWebviewAcivityBean bean){
        finish();
    }

    /**
     * Fired when another screen changes a car. The page gets the last operation type, and the
     * native list is told to reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshSelf(CarRefreshH5Bean bean){
       usedCarCallBackH5(currentUseOperateType);
        EventBus.getDefault().post(new CarChangeInfoRefreshCarListBean());
    }

    @Override
    public void iOnOperateUsedCar(UseCarH5Bean useCarH5Bean) {//二手车操作
        // The helper callback is registered before dispatching. Once an operation finishes, it
        // refreshes the native car list and then notifies the page with the operation type.
        UsedCarHelper.getInstance().setParams(useCarH5Bean.operateType,(type)->{
            EventBus.getDefault().post(new CarChangeInfoRefreshCarListBean());
            usedCarCallBackH5(type);
        });
        // Kept so onRefreshSelf can report the same operation back to the page. Until an operation
        // arrives, it reports null.
        currentUseOperateType = useCarH5Bean.operateType;
        h5CurrentUsedCarId = useCarH5Bean.id;
        // Branches that show dialogs or start activities go through runOnUiThread, so they work
        // whichever thread delivers this call. An operateType matching no branch does nothing
        // beyond the state stored above.
        if(TextUtils.equals("staff", useCarH5Bean.operateType)){//评估师
            runOnUiThread(()->UsedCarHelper.getInstance().addStaff(this,useCarH5Bean.id,useCarH5Bean.staffList));
        }else if(TextUtils.equals("recommend", useCarH5Bean.operateType)){//官方寄语
            runOnUiThread(()->{
                Intent mIntent = new Intent(X3GroundPushActivity.this, X3UsedCarRecommendationsActivity.class);
                mIntent.putExtra("carId", useCarH5Bean.id);
                mIntent.putExtra("type", useCarH5Bean.operateType);
                mIntent.putExtra("recommendations", useCarH5Bean.recommendations);
                startActivityForResult(mIntent, 10010);
            });
        }else if(TextUtils.equals("condition", useCarH5Bean.operateType)){//二手车复检
            runOnUiThread(()->{
                Intent mIntent = new Intent(X3GroundPushActivity.this, X3UsedCarSaleSetActivity.class);
                HomeUsedCarBean.UsedCarBean usedCarBean = new HomeUsedCarBean.UsedCarBean();
                usedCarBean.id = useCarH5Bean.id;
                mIntent.putExtra("usedCarBean", usedCarBean);
                mIntent.putExtra("isRetry", true);
                startActivity(mIntent);
            });
        }else if(TextUtils.equals("price", useCarH5Bean.operateType)){//二手车调价
            runOnUiThread(()-> {
                X3UsedCarUpdatePriceDialog updatePriceDialog = new X3UsedCarUpdatePriceDialog(X3GroundPushActivity.this,useCarH5Bean.id,useCarH5Bean.tagPrice);
                updatePriceDialog.setMarkConfirmItemClick(this);
                updatePriceDialog.show();
            });
        }else if(TextUtils.equals("warehouse", useCarH5Bean.operateType)){//二手车出库
            runOnUiThread(()-> outStock(useCarH5Bean));
        }else if(TextUtils.equals("detection", useCarH5Bean.operateType)){//二手车创建检测单
            runOnUiThread(()-> addAloneWork(useCarH5Bean, true));
        }else if(TextUtils.equals("work", useCarH5Bean.operateType)){//二手车创建维修单
            runOnUiThread(()-> addAloneWork(useCarH5Bean, false));
        }else if(TextUtils.equals("config", useCarH5Bean.operateType)){//二手车配置
            changeConfig(useCarH5Bean);
        }else if(TextUtils.equals("shelf", useCarH5Bean.operateType)){//二手车上架
            shelf(useCarH5Bean.id);
        }else if(TextUtils.equals("updateWork", useCarH5Bean.operateType)){//二手车检测\维修人
            runOnUiThread(()-> changeStaff(useCarH5Bean));
        }else if(TextUtils.equals("reserve", useCarH5Bean.operateType)){//二手车预定
            runOnUiThread(()-> markReserve(useCarH5Bean));
        }else if(TextUtils.equals("unreserve", useCarH5Bean.operateType)){//取消二手车预定
            runOnUiThread(()-> unReserve(useCarH5Bean));
        }else if(TextUtils.equals("gallery", useCarH5Bean.operateType)){//二手车更换图册
            runOnUiThread(()-> changeGallery(useCarH5Bean));
        }else if(TextUtils.equals("seeGallery", useCarH5Bean.operateType)){//查看新增图册
            runOnUiThread(()-> seeGallery(useCarH5Bean));
        } else if(TextUtils.equals("cover", useCarH5Bean.operateType)){//更换封面
            runOnUiThread(()-> upDateCover(useCarH5Bean));
        }else if(TextUtils.equals("base", useCarH5Bean.operateType)){//编辑车辆基本信息
            runOnUiThread(()-> editCarInfo(useCarH5Bean));
        }
    }



    @Override
    public void inOnUsedCarBack() {//二手车H5返回
        finish();
    }

    private void editCarInfo(UseCarH5Bean useCarH5Bean) {//编辑车辆信息
        UsedCarInfoBean carInfo = new UsedCarInfoBean();
        // Without an H5 form there is nothing to edit, so no screen is opened.
        if(useCarH5Bean == null || useCarH5Bean.form == null)return;
        UseCarH5Bean.FormDTO form = useCarH5Bean.form;
        carInfo.assignedTime = form.assignedTime;
        carInfo.bodyColor = form.bodyColor;
        carInfo.bodyColorDesc = form.bodyColorDesc;
        carInfo.brandId = form.brandId;
        carInfo.buyCarDate = form.buyCarDate;
        carInfo.carBrandId = form.carBrandId;
        carInfo.carBrandName = form.carBrandName;
        carInfo.carBrandUrl = form.carBrandUrl;
        carInfo.carId = form.carId;
        carInfo.carStyleId = form.carStyleId;
        carInfo.carStyleName = form.carStyleName;
        carInfo.carTypeId = form.carTypeId;
        carInfo.carTypeName = form.carTypeName;
        carInfo.coverUrl = form.coverUrl;
        carInfo.dashboardMileage = form.dashboardMileage;
        carInfo.emissionStandard = form.emissionStandard;
        carInfo.emissionStandardDesc = form.emissionStandardDesc;
        carInfo.energyType = form.energyType;
        carInfo.energyTypeDesc = form.energyTypeDesc;
        carInfo.engineType = form.engineType;
        carInfo.fineness = form.fineness;
        carInfo.finenessDesc = form.finenessDesc;
        carInfo.firstRegistrationTime = form.firstRegistrationTime;
        carInfo.hasPriceList = form.hasPriceList;
        carInfo.heatDegree = form.heatDegree;
        carInfo.id = form.id;
        carInfo.identical = form.identical;
        carInfo.inspectionExpirationDate = form.inspectionExpirationDate;
        carInfo.insuranceExpirationDate = form.insuranceExpirationDate;
        carInfo.keyNum = form.keyNum;
        carInfo.level = form.level;
        carInfo.levelDesc = form.levelDesc;
        carInfo.mgtCreate = form.mgtCreate;
        carInfo.modificationCost = form.modificationCost;
        carInfo.newCarPrice = form.newCarPrice;
        carInfo.producedYear = form.producedYear;
        carInfo.productionDate = form.productionDate;
        carInfo.recommendations = form.recommendations;
        carInfo.registrationDate = form.registrationDate;
        carInfo.seatNum = form.seatNum;
        carInfo.sn = form.sn;
        carInfo.status = form.status;
        carInfo.statusDesc = form.statusDesc;
        carInfo.storeBaseId = form.storeBaseId;
        carInfo.storeBaseName = form.storeBaseName;
        carInfo.tagPrice = form.tagPrice;
        carInfo.toStatus = form.toStatus;
        carInfo.transmissionType = form.transmissionType;
        carInfo.useNature = form.useNature;
        carInfo.useNatureDesc = form.useNatureDesc;
        carInfo.vin = form.vin;
        carInfo.carNum = form.carNum;
        carInfo.engineCode = form.engineCode;
        // Every configuration item sent by the page is marked selected. An empty or missing list
        // gives an empty, non-null list.
        List<CarConfigItemBean> configurationList = new ArrayList<>();
        if(!X3StringUtils.isListEmpty(form.configurationList)){
            for (UseCarH5Bean.ConfigurationListDTO dto : form.configurationList) {
                CarConfigItemBean bean = new CarConfigItemBean();
                bean.code = dto.code;
                bean.name = dto.name;
                bean.selected = true;
                configurationList.add(bean);
            }
        }
        carInfo.configurationList = configurationList;
        Intent mIntent = new Intent(this, X3UsedCarEntryInformationDetailActivity.class);
        mIntent.putExtra("usedCarInfoBean",  carInfo);
        mIntent.putExtra("vinResult", form.vin);
        mIntent.putExtra("fromH5", true);
        // These base-class launch settings are set just before startActivity so they apply to this
        // launch.
        enterAnim = R.anim.activity_enter;
        startForResultDefault = false;
        startActivity(mIntent);
    }

    private void upDateCover(UseCarH5Bean useCarH5Bean) {
        // Three ways to get a cover. Gallery reuses the gallery flow. Camera returns through
        // request code 178. Album returns as a CameraBean event tagged USED_CAR_COVER_REQUEST.
        X3BottomSelectedCoverOpDialog bottomCameraDialog = new X3BottomSelectedCoverOpDialog(this,useCarH5Bean.hasGallery);
        bottomCameraDialog.setListener(new X3BottomSelectedCoverOpDialog.OnSelectedItemListener() {
             @Override
             public void onSelectedCoverOpItemClick(String type) {
                 if ("gallery".equalsIgnoreCase(type)) {//图册选择
                     changeGallery(useCarH5Bean);
                 } else if ("camera".equalsIgnoreCase(type)) {//拍摄照片
                     openCameraWindow();
                 } else if("photo".equalsIgnoreCase(type)){//从相册选择
                     autoObtainStoragePermission();
                 }
             }
         });
        bottomCameraDialog.show();
    }

    /**
     * 打开相机
     */
    public void openCameraWindow() {
        // The camera and the media-read permissions are requested together. The capture starts
        // only when all of them are granted.
        XXPermissions.with(this)
                .permission(Permission.CAMERA)
                .permission(new String[]{Permission.READ_MEDIA_IMAGES,
                        Permission.READ_MEDIA_VIDEO,
                        Permission.READ_MEDIA_AUDIO})
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant is handled like a denial: a hint, then the permission
                        // settings screen.
                        if (all) {
                            // The current millisecond time in the name keeps each capture separate
                            // from earlier covers.
                            coverFile = new File(X3FileUtils.getStoragePath(X3GroundPushActivity.this, X3FileUtils.USED_CAR_PATH)
                                    + System.currentTimeMillis() + "cover.jpg");
                            if (coverFile.exists()) {
                                coverFile.delete();
                            }
                            // The target path is stored before the camera starts because the
                            // capture result carries no path of its own.
                            usedCarCoverUploadPath = coverFile.getPath();
                            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri imageUri;
                            if (Build.VERSION.SDK_INT <= 23) {
                                imageUri = Uri.fromFile(coverFile);
                            } else {
                                imageUri = FileProvider.getUriForFile(X3GroundPushActivity.this,
                                        getPackageName() + ".fileprovider", coverFile);
                                // The camera app gets temporary read and write access to the
                                // content Uri. Without it, it could not save into our FileProvider
                                // file.
                                openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            startActivityForResult(openCameraIntent, 178);
                        } else {
                            X3ToastUtils.showMessage(getString(R.string.x3_open_permiss));
                            XXPermissions.startPermissionActivity(X3GroundPushActivity.this, permissions);

                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        X3ToastUtils.showMessage(getString(R.string.x3_open_permiss));
                        XXPermissions.startPermissionActivity(X3GroundPushActivity.this, permissions);
                    }
                });
    }

    private void autoObtainStoragePermission() {
        XXPermissions.with(this)
                .permission(new String[]{Permission.READ_MEDIA_IMAGES,
                        Permission.READ_MEDIA_VIDEO,
                        Permission.READ_MEDIA_AUDIO})
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            // The album picker is started with startActivity. Its selection comes
                            // back as a CameraBean event, handled in onGetPictureOrVideo.
                            Intent intent = new Intent(X3GroundPushActivity.this, X3CameraPhotoActivity.class);
                            intent.putExtra("isAlbum", 1);
                            // Only one item may be picked for a cover.
                            intent.putExtra("allNum", 1);
                            intent.putExtra("requestCode", X3Constent.CameraRequestCode.USED_CAR_COVER_REQUEST);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_enter, 0);
                        } else {
                            XXPermissions.startPermissionActivity(X3GroundPushActivity.this, permissions);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        XXPermissions.startPermissionActivity(X3GroundPushActivity.this, permissions);
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPictureOrVideo(CameraBean cameraBean) {
        // 拍照和 录像
        if (cameraBean == null) {
            return;
        }

        switch ((int) cameraBean.resultCode) {
             case 160:
                // Events for other request codes belong to other pickers and are ignored here.
                if(X3Constent.CameraRequestCode.USED_CAR_COVER_REQUEST != cameraBean.requestCode) {
                    return;
                }
                if (cameraBean.cameraData == null) {
                    return;
                }
                // The picker sends a list of local paths. Only the first is used, matching allNum
                // = 1.
                List<String> pList = (List<String>) cameraBean.cameraData;
                if(X3StringUtils.isListEmpty(pList)){
                    return;
                }
                usedCarCoverUploadPath = pList.get(0);
                 upLoadUsedCarCover();
                break;
            default:
                break;
        }
    }

    private void upLoadUsedCarCover() {
        File uploadFile = new File(usedCarCoverUploadPath);
        // File.length() is 0 for a missing file, so a missing path or one under 10 bytes counts as
        // no picture and nothing is uploaded.
        if(uploadFile.length() < 10){
            return;
        }
        // The loading indicator is shown before the async compression starts.
        viewProxy.showLoading("");
        // 视频文件不压缩上传
        if (!uploadFile.getPath().endsWith(".mp4") && !uploadFile.getPath().endsWith(".mov")) {
            Luban.with(this)
                    .load(uploadFile).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    // The compression finishes asynchronously. The presenter can be null by then,
                    // so it is checked before the compressed file is uploaded.
                    if (mPresenter != null) {
                        mPresenter.uploadFileAws(file);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }
            }).launch();
        }
    }

    private void seeGallery(UseCarH5Bean useCarH5Bean) {
        if(useCarH5Bean == null || useCarH5Bean.form == null){
            return;
        }
        UseCarH5Bean.FormDTO form = useCarH5Bean.form;
        Intent intent = new Intent(this,X3UsedCarGalleryDetailActivity.class);
        // The gallery screen takes a list, so the single picture from the page is wrapped in a
        // one-item list. selectIndex carries the page's index unchanged.
        ArrayList<GalleryPicBean> pictureList = new ArrayList<>();
        GalleryPicBean picBean = new GalleryPicBean();
        picBean.coverResourceUrl = form.coverResourceUrl;
        picBean.createTime = form.createTime;
        picBean.height = form.height;
        picBean.width = form.width;
        picBean.id = form.id;
        picBean.mimeType = form.mimeType;
        picBean.platform = form.platform;
        picBean.resourceId = form.resourceId;
        picBean.resourceType = form.resourceType;
        picBean.url = form.url;
        picBean.coverResourceUrl = form.coverResourceUrl;
        pictureList.add(picBean);
        intent.putExtra("selectIndex", form.index);
        intent.putExtra("fromH5",true);
        intent.putExtra("system",useCarH5Bean.system);
        intent.putExtra("usedCarId",useCarH5Bean.id);
        intent.putExtra("status", useCarH5Bean.status);
        intent.putParcelableArrayListExtra("picList",pictureList);
        startActivity(intent);
    }
}

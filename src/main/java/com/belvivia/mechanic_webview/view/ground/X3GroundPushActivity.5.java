package com.belvivia.mechanic_webview.view.ground;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.app.X3Constent;
import com.belvivia.mechanic_base.app.X3RouterCenter;
import com.belvivia.mechanic_base.base.X3BaseActivity;
import com.belvivia.mechanic_base.base.X3IBaseView;
import com.belvivia.mechanic_base.bean.alone.X3OpenFileBrowerBean;
import com.belvivia.mechanic_base.bean.even.DeleteFriends;
import com.belvivia.mechanic_base.bean.ground.InputBean;
import com.belvivia.mechanic_base.bean.ground.VehicleInfoBean;
import com.belvivia.mechanic_base.bean.main.CarBrandAndCommonBean;
import com.belvivia.mechanic_base.bean.main.CarBrandBean;
import com.belvivia.mechanic_base.bean.main.CarModelSelectBean;
import com.belvivia.mechanic_base.bean.main.CarPicAndColorBean;
import com.belvivia.mechanic_base.bean.main.CarSelectBean;
import com.belvivia.mechanic_base.bean.main.HomeUsedCarBean;
import com.belvivia.mechanic_base.bean.task.AloneShareParamsBean;
import com.belvivia.mechanic_base.mapi.api.NetWorkHttp;
import com.belvivia.mechanic_base.mapi.response.HttpCallBack;
import com.belvivia.mechanic_base.mapi.schedulers.RxSchedulersHelper;
import com.belvivia.mechanic_base.utils.LanguageUtiles;
import com.belvivia.mechanic_base.utils.MobclickAgent;
import com.belvivia.mechanic_base.utils.WebViewPool;
import com.belvivia.mechanic_base.utils.X3BottomChangePlanDialog;
import com.belvivia.mechanic_base.utils.X3FileUtils;
import com.belvivia.mechanic_base.utils.X3StringUtils;
import com.belvivia.mechanic_base.utils.X3ToastUtils;
import com.belvivia.mechanic_base.widget.X3AndroidJAInteface;
import com.belvivia.mechanic_base.widget.X3BottomCreateCarDialog;
import com.belvivia.mechanic_base.widget.X3BottomFeedBackDialog;
import com.belvivia.mechanic_base.widget.X3BottomHomeCarPicAndColorDialog;
import com.belvivia.mechanic_base.widget.X3BottomServiceAppointDialog;
import com.belvivia.mechanic_base.widget.X3BottomShareDialog;
import com.belvivia.mechanic_base.widget.X3BottomShareQADialog;
import com.belvivia.mechanic_base.widget.X3BottomShareWorkDialog;
import com.belvivia.mechanic_base.widget.X3BottomTimeAppointDialog;
import com.belvivia.mechanic_base.widget.X3HomeBrandSelectDialog;
import com.belvivia.mechanic_base.widget.X3HomeStyleSelectDialog;
import com.belvivia.mechanic_base.widget.X3HomeTimeSelectDialog;
import com.belvivia.mechanic_base.widget.X3InputPopWindow;
import com.belvivia.mechanic_base.widget.X3NewWebView;
import com.belvivia.mechanic_base.widget.X3TipsDialog;
import com.belvivia.mechanic_base.widget.X3UsedCarMarkDialog;
import com.belvivia.mechanic_base.widget.X3UsedCarOffShelfDialog;
import com.belvivia.mechanic_base.widget.X3UsedCarUpdatePriceDialog;
import com.belvivia.mechanic_base.widget.work.X3BottomBGMDialog;
import com.belvivia.mechanic_webview.contract.ground.X3GroundPushContract;
import com.belvivia.mechanic_webview.presenter.ground.X3GroundPushPresenter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/webview/ground/GroundPushActivity")
public class X3GroundPushActivity extends X3BaseActivity<X3GroundPushPresenter> implements X3GroundPushContract.View
        , X3AndroidJAInteface.IOnClickVisit, X3AndroidJAInteface.IOnClickCreate, X3AndroidJAInteface.IOnClickMessage
        ,X3AndroidJAInteface.IOnClickAppoint, X3BottomServiceAppointDialog.IOnClickSelect, X3BottomTimeAppointDialog.IOnClickTime
        , X3AndroidJAInteface.IOnClickJumpWork,X3AndroidJAInteface.IOClickGiftBalance, X3AndroidJAInteface.IOnDownFile,
        X3BottomCreateCarDialog.IOnClickCar, X3HomeTimeSelectDialog.IOnClickCar, X3InputPopWindow.IOnSendContent,
        X3BottomChangePlanDialog.IOnRefreshPlan, WebViewPool.WebViewSettingListener
        , X3AndroidJAInteface.IOnClickUsedCarListener, X3UsedCarUpdatePriceDialog.ConfirmItemClickListener
        , X3UsedCarMarkDialog.ConfirmItemClickListener<HomeUsedCarBean.UsedCarBean>
        , X3UsedCarOffShelfDialog.ConfirmItemClickListener<HomeUsedCarBean.UsedCarBean>
        , X3AndroidJAInteface.IOnClickEntryKeyMaintainListener,X3AndroidJAInteface.IOnAddTestCarRecordListener,
        X3AndroidJAInteface.IOnQAListener,X3AndroidJAInteface.OnPreDetectionReportSignListener
        , X3AndroidJAInteface.OnWorkProblemSignListener,X3AndroidJAInteface.OnServeQuoteListener
        , X3AndroidJAInteface.OnAddCustomPointListener,X3BottomShareWorkDialog.OnItemClick,
        X3BottomBGMDialog.OnSelectBGMListener {

    X3NewWebView mWebView;
    public static int FEED_REQUEST = 10000012;
    private int type; //判断是否认证跳转

    private X3BottomCreateCarDialog homeCarDialog;
    private String carNum;
    private VehicleInfoBean infoBean;
    private X3HomeBrandSelectDialog brandSelectDialog;
    private List<CarBrandBean> brandList;
    private X3HomeStyleSelectDialog styleSelectDialog;
    private List<CarBrandBean> carStyleList;
    private int allNum, cuteNum;
    private Bitmap img_6;
    private X3BottomHomeCarPicAndColorDialog picAndColorDialog;
    private int carowneruserCommunicationId=0;
    private  InputBean inputBean;
    private  String title;
    private boolean isShow;  //是否展示过
    private X3TipsDialog shareDialog;
    AloneShareParamsBean aloneShareParamsBean;

    private  void shareQA(String share_url){
        X3BottomShareQADialog mContentDialog = new X3BottomShareQADialog(this, this,share_url);
        mContentDialog.aloneShareParamsBean=aloneShareParamsBean;
        mContentDialog.show();
    }

    private void shareDetectionReport(){}

    private void screenGetBitmap(AloneShareParamsBean aloneShareParamsBean) {
        try {
            X3BottomShareDialog mContentDialog = new X3BottomShareDialog(this, this, "");
            mContentDialog.aloneShareParamsBean = aloneShareParamsBean;
            mContentDialog.sourceType = "FROM_DETECTION_FINISH";
            mContentDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void iOnClikCameraVin() {
        XXPermissions.with(this).permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO,Manifest.permission.READ_MEDIA_AUDIO)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if(all){
                            String photoName = "work_tain" + (System.currentTimeMillis()) + ".jpg";
                            String photo = X3FileUtils.getStoragePath(X3GroundPushActivity.this, X3FileUtils.MECHANIC_PHOTO_STORAGE_PATH) +photoName;
                            if (X3Constent.isChina()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("path", photo);
                                bundle.putString("title", X3GroundPushActivity.this.getString(R.string.x3_recognize_vin));
                                X3RouterCenter.startNavigateWithResult(X3GroundPushActivity.this, "/homevin/X3HomeVinActivity", bundle, 307);
                            } else {
                                //海外版
                                Bundle bundle = new Bundle();
                                bundle.putString("path", photo);
                                bundle.putString("title", X3GroundPushActivity.this.getString(R.string.x3_recognize_vin));
                                X3RouterCenter.startNavigateWithResult(X3GroundPushActivity.this, "/homecamera/HomeCameraActivity", bundle, 307);
                            }
                        }else{
                            XXPermissions.startPermissionActivity(X3GroundPushActivity.this, permissions);
                        }
                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        XXPermissions.startPermissionActivity(X3GroundPushActivity.this, permissions);
                    }
                });
    }

    public void iOnClickCarBtnNext(CarSelectBean selectBean, boolean isModifyCarInfo) {
        if(homeCarDialog != null){
            homeCarDialog.dismiss();
        }
        if(mPresenter != null){
            ((X3GroundPushPresenter) mPresenter).updateReceiveCar( selectBean, carNum);
        }
    }

    @Override
    public void iOnClickDismiss(long userCarId) {

    }

    @Override
    public void iOnCancelCurrentPage() {
        finish();
    }

    @Override
    public void onClickRecCarNum() {

    }

    private void getCarBrandData() {
        //选择品牌
        brandSelectDialog = new X3HomeBrandSelectDialog(this);
        brandSelectDialog.show();

        brandSelectDialog.setiOnClick(new X3HomeBrandSelectDialog.IOnClickCar() {
            @Override
            public void iOnClickSelect(CarBrandBean brandBean, boolean isSearchStyle) {
                if(infoBean == null){
                    return;
                }
                String brandName = brandBean.getLabel();
                if(brandName.contains("</em>")){
                    brandName =brandBean.getBrandName();
                }
                if(isSearchStyle){
                    mWebView.evaluateJavascript("window.showVehicleInfoSuccess(\""+infoBean.type+"\",\"" + brandName + "\",\"" + brandBean.getValue() + "\")", value -> {
                    });
                    CarBrandBean brandBean1 = new CarBrandBean();
                    brandBean1.setLabel(brandBean.getStyleName());
                    brandBean1.setValue(brandBean.getCarStyleId());
                    styleSelected(brandBean1);
                    if(brandSelectDialog != null){
                        brandSelectDialog.dismiss();
                    }
                }else {
                    getCarYearData(brandBean);
                    mWebView.evaluateJavascript("window.showVehicleInfoSuccess(\""+infoBean.type+"\",\"" + brandName + "\",\"" + brandBean.getValue() + "\")", value -> {
                    });
                }
            }
        });

        NetWorkHttp.getApi().showCarBrandAndCommonUse()
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .compose(this.bindToLife())
                .subscribe(new HttpCallBack<CarBrandAndCommonBean>("3076") {
                    @Override
                    protected void showError(String msg) {

                    }

                    @Override
                    protected void onDone(CarBrandAndCommonBean carBrandBeans) {
                        if (carBrandBeans == null) {
                            X3ToastUtils.showMessage(X3GroundPushActivity.this.getString(R.string.x3_home_no_select));
                            return;
                        }
                        brandList=carBrandBeans.list;
                        if (X3StringUtils.isListEmpty(brandList)) {
                            X3ToastUtils.showMessage(X3GroundPushActivity.this.getString(R.string.x3_home_no_select));
                            return;
                        }

                        if (brandSelectDialog != null) {
                            List<CarModelSelectBean> selectLists=new ArrayList<>();
                            brandSelectDialog.changeData(X3GroundPushActivity.this.getString(R.string.x3_brand),brandList,carBrandBeans.commonList,selectLists);
                        }
                    }

                    @Override
                    protected String LoadingMessage() {
                        return null;
                    }
                });
    }

    private void getCarYearData(CarBrandBean carBrandBean) {
        if(styleSelectDialog == null) {
            styleSelectDialog = new X3HomeStyleSelectDialog(X3GroundPushActivity.this);
        }
        styleSelectDialog.show();

        styleSelectDialog.setiOnClick(leftValue -> {
            if (leftValue == null ){
                return;
            }
            if (getString(R.string.x3_home_no_select).equals(leftValue.getLabel())) {
                return;
            }
            if (leftValue == null) {
                return;
            }
            styleSelected(leftValue);
        });

        NetWorkHttp.getApi().receiveShowCarStyle(Integer.parseInt(carBrandBean.getValue()))
                .compose(this.bindToLife())
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .subscribe(new HttpCallBack<List<CarBrandBean>>("3077") {
                    @Override
                    protected void showError(String msg) {

                    }

                    @Override
                    protected void onDone(List<CarBrandBean> carBrandBeans) {
                        carStyleList = carBrandBeans;
                        if (X3StringUtils.isListEmpty(carStyleList)) {
                            if (carStyleList == null) {
                                carStyleList = new ArrayList<>();
                            }
                            carStyleList.add(new CarBrandBean(X3GroundPushActivity.this.getString(R.string.x3_home_no_select),"0"));
                        }
                        if (styleSelectDialog != null) {
                            styleSelectDialog.changeData(getString(R.string.x3_models)+"", carStyleList,"",carBrandBean.getLabel());
                        }
                    }

                    @Override
                    protected String LoadingMessage() {
                        return null;
                    }
                });
    }

    private void styleSelected(CarBrandBean value) {
        //将车型选择传给H5
        String carStyle = "";
        String carStyleId = "";
        if (getString(R.string.x3_home_no_select).equals(value.getLabel())) {
            carStyle = "";
            carStyleId = "";
        } else {
            carStyle = value.getLabel();
            carStyleId = value.getValue();
        }

        if (styleSelectDialog != null) {
            styleSelectDialog.dismiss();
        }
        if(brandSelectDialog != null){
            brandSelectDialog.dismiss();
        }
        mWebView.evaluateJavascript("window.showVehicleInfoSuccess(\"carStyle\",\"" + carStyle + "\",\"" + carStyleId + "\")", value1 -> {
        });
    }

    @Override
    public void iOnClickSelect(String year, String month,String zhMonth) {
        if(infoBean == null){
            return;
        }
        String carTime = "";
        if (LanguageUtiles.isZhRCN()) {
            carTime = year+"-"+month;
        } else {
             carTime = month+", "+year ;
        }

        String carTime2 = year+"-"+zhMonth;

        mWebView.evaluateJavascript("window.showVehicleInfoSuccess(\""+infoBean.type+"\",\"" + carTime + "\",\"" + carTime2 + "\")", new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {
            }
        });
    }

    private void getCarPicAndColor(long carId, long carStyleId, String carNum, long colorId, long carPicTempletId) {
        HashMap<String, Object> map = new HashMap<>();
        if(carId > 0){
            map.put("carId", carId);
        }
        if (!X3StringUtils.isEmpty(carNum)) {
            map.put("carNum",carNum);
        }
        if(carStyleId>0){
            map.put("carStyleId", carStyleId);
        }
        if(mPresenter != null){
            ((X3GroundPushPresenter) mPresenter).showCarPicAndColor(map,carNum,colorId,carPicTempletId);
        }
    }


    private void downCarPicAndColor(List<CarPicAndColorBean> mList, String carNum, long colorId, long carPicTempletId) {
        allNum = 0;
        cuteNum = 0;//下载数量
        for (int i = 0; i < mList.size(); i++) {
            String type = mList.get(i).getType();
            String colourRgb = mList.get(i).getColourRgb();
            if ("T_JSON".equals(type)) {
                //首先先下载里面车的颜色、图片
                X3FileUtils.saveBitmap(X3FileUtils.getStoragePath(this,X3FileUtils.CAR_STORAGE_PATH) + carNum + colourRgb + "/images", "img_6.png",img_6);//下载白线
                String moveUrl = mList.get(i).getMoveJsonResourceUrl();//图片json文件路径
                String tyreUrl = X3StringUtils.getImageUrl(mList.get(i).getTyreResourceUrl());
                String brakeUrl = X3StringUtils.getImageUrl(mList.get(i).getBrakeResourceUrl());
                String colorUrl = X3StringUtils.getImageUrl(mList.get(i).getPicUrl());

                if (!X3StringUtils.isEmpty(moveUrl) && !X3StringUtils.isEmpty(mList.get(i).getTyreResourceUrl()) && !X3StringUtils.isEmpty(mList.get(i).getBrakeResourceUrl())&& !X3StringUtils.isEmpty(mList.get(i).getPicUrl()) && mPresenter != null) {
                    allNum++;
                    //注意下面图片文件夹都是images都保存到了一个文件所以要分不同的文件名字
                    ((X3GroundPushPresenter) mPresenter).downloadDropFile(moveUrl, X3FileUtils.getStoragePath(this,X3FileUtils.CAR_STORAGE_PATH) + carNum + colourRgb);
                    ((X3GroundPushPresenter) mPresenter).downCarJsonImageUrl(X3FileUtils.getStoragePath(this,X3FileUtils.CAR_STORAGE_PATH) + carNum + colourRgb + "/images", tyreUrl, "img_2.png");//下载轮胎
                    ((X3GroundPushPresenter) mPresenter).downCarImageUrl(X3FileUtils.getStoragePath(this,X3FileUtils.CAR_STORAGE_PATH) + carNum + colourRgb + "/images", colorUrl, "img_4.png");//下载车头
                    ((X3GroundPushPresenter) mPresenter).downCarImageUrl(X3FileUtils.getStoragePath(this,X3FileUtils.CAR_STORAGE_PATH) + carNum + colourRgb + "/images", brakeUrl, "img_3.png");//下载刹车盘
                    ((X3GroundPushPresenter) mPresenter).downCarImageUrl(X3FileUtils.getStoragePath(this,X3FileUtils.CAR_STORAGE_PATH) + carNum + colourRgb + "/images", colorUrl, "img_5.png");//下载轮毂
                }
            }
        }
        if(picAndColorDialog != null){
            picAndColorDialog.hidePrograssBar();
            picAndColorDialog.changeCarAndPic(mList,carNum,colorId,carPicTempletId);
        }
    }


    @Override
    public void iOnSendContent(String content, String type) {
        switch (type) {
            case "lastName":
            case "nickname":
            case "home":
            case "workPlace":
                if(inputBean==null){
                    return;
                }
                inputBean.value=content;
                mWebView.evaluateJavascript("window.inputContentChangeBack(" + inputBean.toString() + ")", value -> {

                });
                break;
            default:
            if (mPresenter != null) {
                ((X3GroundPushPresenter) mPresenter).saveCommun(carowneruserCommunicationId,content);
            }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(!X3StringUtils.isEmpty(title)){
            MobclickAgent.onPageEnd(title);
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        if(mWebView!=null){
            mWebView.getSettings().setJavaScriptEnabled(false);
        }
        isShow=false;
    }

    @Override
    public void iOnRefreshPlan() {
        DeleteFriends deleteFriends = new DeleteFriends("REFRESH_GROUND");
        EventBus.getDefault().post(deleteFriends);
        mWebView.evaluateJavascript("window.showChangePlanBack()", new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onX3OpenFileBrowerBean(X3OpenFileBrowerBean x3OpenFileBrowerBean) {
        mUploadCallbackAboveL = x3OpenFileBrowerBean.mUploadCallbackAboveL;

        X3BottomFeedBackDialog feedBackDialog = new X3BottomFeedBackDialog(this);
        feedBackDialog.show();
        feedBackDialog.setListener(i -> {
            if (1 == i) {
                showPhotoChooser();
            } else {
                openFilerChooser();
            }
        });

    }

    private void openFilerChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, FEED_REQUEST);
    }

    public ValueCallback<Uri[]> mUploadCallbackAboveL;
}

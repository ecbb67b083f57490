package com.belvivia.mechanic_webview.view.ground;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.adapter.main.X3BottomHomeCarAndColorAdapter;
import com.belvivia.mechanic_base.app.X3Constent;
import com.belvivia.mechanic_base.app.X3MyApp;
import com.belvivia.mechanic_base.base.X3BaseActivity;
import com.belvivia.mechanic_base.bean.app.X3NavigationModeBean;
import com.belvivia.mechanic_base.bean.ground.GroundPushBean;
import com.belvivia.mechanic_base.bean.ground.InputBean;
import com.belvivia.mechanic_base.bean.ground.VehicleInfoBean;
import com.belvivia.mechanic_base.bean.main.CarBrandBean;
import com.belvivia.mechanic_base.bean.main.CarPicAndColorBean;
import com.belvivia.mechanic_base.bean.main.HomeUsedCarBean;
import com.belvivia.mechanic_base.bean.processsive.ProcessResBean;
import com.belvivia.mechanic_base.bean.task.AloneShareParamsBean;
import com.belvivia.mechanic_base.bean.usedcar.CarConfigBean;
import com.belvivia.mechanic_base.bean.usedcar.CarConfigItemBean;
import com.belvivia.mechanic_base.utils.ThreadPoolManager;
import com.belvivia.mechanic_base.utils.WebViewPool;
import com.belvivia.mechanic_base.utils.X3BottomChangePlanDialog;
import com.belvivia.mechanic_base.utils.X3FileUtils;
import com.belvivia.mechanic_base.utils.X3ImgDownload;
import com.belvivia.mechanic_base.utils.X3ScreenUtils;
import com.belvivia.mechanic_base.utils.X3StatusBarUtil;
import com.belvivia.mechanic_base.utils.X3StringUtils;
import com.belvivia.mechanic_base.utils.X3ToastUtils;
import com.belvivia.mechanic_base.utils.X3Utils;
import com.belvivia.mechanic_base.utils.X3WebViewBugUtil;
import com.belvivia.mechanic_base.widget.X3AndroidJAInteface;
import com.belvivia.mechanic_base.widget.X3BitmapUtils;
import com.belvivia.mechanic_base.widget.X3BottomCreateCarDialog;
import com.belvivia.mechanic_base.widget.X3BottomGiftBalanceDialog;
import com.belvivia.mechanic_base.widget.X3BottomHomeCarPicAndColorDialog;
import com.belvivia.mechanic_base.widget.X3BottomServiceAppointDialog;
import com.belvivia.mechanic_base.widget.X3BottomShareWorkDialog;
import com.belvivia.mechanic_base.widget.X3BottomTimeAppointDialog;
import com.belvivia.mechanic_base.widget.X3HomeBrandSelectDialog;
import com.belvivia.mechanic_base.widget.X3HomeStyleSelectDialog;
import com.belvivia.mechanic_base.widget.X3HomeTimeSelectDialog;
import com.belvivia.mechanic_base.widget.X3InputPopWindow;
import com.belvivia.mechanic_base.widget.X3NewWebView;
import com.belvivia.mechanic_base.widget.X3TaskInputPopWindow;
import com.belvivia.mechanic_base.widget.X3TipsDialog;
import com.belvivia.mechanic_base.widget.X3UsedCarMarkDialog;
import com.belvivia.mechanic_base.widget.X3UsedCarOffShelfDialog;
import com.belvivia.mechanic_base.widget.X3UsedCarUpdatePriceDialog;
import com.belvivia.mechanic_base.widget.work.X3BottomBGMDialog;
import com.belvivia.mechanic_webview.contract.ground.X3GroundPushContract;
import com.belvivia.mechanic_webview.presenter.ground.X3GroundPushPresenter;
import com.belvivia.mechanic_webview.view.report.X3ReportActivity;
import com.google.gson.Gson;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/webview/ground/GroundPushActivity")
public class X3GroundPushActivity extends X3BaseActivity<X3GroundPushPresenter> implements X3GroundPushContract.View,
        X3AndroidJAInteface.IOnClickVisit, X3AndroidJAInteface.IOnClickCreate, X3AndroidJAInteface.IOnClickMessage, X3AndroidJAInteface.IOnClickAppoint,
        X3BottomServiceAppointDialog.IOnClickSelect, X3BottomTimeAppointDialog.IOnClickTime,
        X3AndroidJAInteface.IOnClickJumpWork,
        X3AndroidJAInteface.IOClickGiftBalance, X3AndroidJAInteface.IOnDownFile,
        X3BottomCreateCarDialog.IOnClickCar, X3HomeTimeSelectDialog.IOnClickCar,
        X3InputPopWindow.IOnSendContent,
        X3BottomChangePlanDialog.IOnRefreshPlan, WebViewPool.WebViewSettingListener,
        X3AndroidJAInteface.IOnClickUsedCarListener, X3UsedCarUpdatePriceDialog.ConfirmItemClickListener,
        X3UsedCarMarkDialog.ConfirmItemClickListener<HomeUsedCarBean.UsedCarBean>,
        X3UsedCarOffShelfDialog.ConfirmItemClickListener<HomeUsedCarBean.UsedCarBean>, X3AndroidJAInteface.IOnClickEntryKeyMaintainListener,
        X3AndroidJAInteface.IOnAddTestCarRecordListener,
        X3AndroidJAInteface.IOnQAListener, X3AndroidJAInteface.OnPreDetectionReportSignListener,
        X3AndroidJAInteface.OnWorkProblemSignListener, X3AndroidJAInteface.OnServeQuoteListener,
        X3AndroidJAInteface.OnAddCustomPointListener, X3BottomShareWorkDialog.OnItemClick, X3BottomBGMDialog.OnSelectBGMListener{
    RelativeLayout layout_2;
    ProgressBar psb;
    X3NewWebView mWebView;
    public static int FEED_REQUEST = 10000012;
    private static final int CREATE_TASK_START = 1001;
    private static final int USED_CAR_RECOMMENDATIONS = 10010;
    private static final int USED_CAR_CHANGE_CONFIG = 10011;
    private Gson gson;
    private String carListId;
    private String mobile;

    private X3BottomServiceAppointDialog appointDialog;
    private boolean isAppoint;
    private X3BottomTimeAppointDialog timeAppointDialog;
    private boolean isDark;
    private GroundPushBean pushBean;
    public static X3GroundPushActivity instance = null;
    private X3BottomGiftBalanceDialog bottomGiftBalanceDialog;
    private int type;
    private int h5Height = 0;
    private boolean isFirstLoad;
    private boolean isEnable;
    private int carOwnerNameUserId;
    private String webUrl;
    private X3BottomCreateCarDialog homeCarDialog;
    private String carNum;
    private boolean detectionFirstOrNot;
    private VehicleInfoBean infoBean;
    private X3HomeBrandSelectDialog brandSelectDialog;
    private List<CarBrandBean> brandList;
    private X3HomeStyleSelectDialog styleSelectDialog;
    private List<CarBrandBean> carStyleList;
    private String reloadStr;
    private List<CarPicAndColorBean> carPicList;
    private int allNum;
    private int cuteNum;
    private Bitmap img_6;
    private X3BottomHomeCarPicAndColorDialog picAndColorDialog;
    private String lastCutPath;
    private boolean isToast;
    private int carowneruserCommunicationId = 0;
    private X3InputPopWindow mPopupInput;
    private InputBean inputBean;
    private X3TaskInputPopWindow taskInput;
    private String title;
    private boolean isShow;
    private int screenWidth;
    private int screenHeight;
    private String captureHeight;
    private X3TipsDialog shareDialog;
    private X3BottomChangePlanDialog planDialog;
    private X3AndroidJAInteface androidJAInteface;

    private Handler mPlayBackHandler = new Handler();
    AloneShareParamsBean aloneShareParamsBean;

    private boolean isShareAloneOrFirstAloneAndSheet;
    private String phoneNum = "";
    private  String fromType = "";
    private boolean isLoginPolicy;
    private boolean isNewCourse;
    private String xiaoeKnowh5script;
    ImageView iv_goback;
    ImageView iv_forward;
    private int mWindowHeight = 0; //用来存储当前窗口的高度
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = () -> {

        Rect r=new Rect();
        //获取当前窗口实际的可见区域
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int height = r.height(); //获取当前窗口的可见区域高度
        if(mWindowHeight == 0) { //如果是第一次获取窗口高度 则直接赋值
            mWindowHeight = height;
            if(mPopupInput != null){
                mPopupInput.dismiss();
            }
        } else {
            if(mWindowHeight == height) {  //如果高度跟之前获取的一致，则说明没有弹出输入法
                if(mPopupInput != null){
                    mPopupInput.dismiss();
                }
            }
        }

    };

    X3BottomShareWorkDialog shareWorkReportDialog;

    public Handler mHandler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // obj carries the car id as text
                String obj = (String) msg.obj;
                if (X3StringUtils.isEmpty(obj)) {
                    return;
                }
                if (!X3StringUtils.isNum(obj)) {
                    return;
                }
                int carId = Integer.parseInt(obj);
                if (mPresenter != null) {
                    ((X3GroundPushPresenter) mPresenter).getCarMechanic(carId);
                }
            } else if (msg.what == 1) {
                // refresh the picture list once every image has been processed
                cuteNum++;
                if (picAndColorDialog != null && cuteNum >= allNum * 5) {
                    X3BottomHomeCarAndColorAdapter bottomHomeCarAndColorAdapter = picAndColorDialog.getBottomHomeCarAndColorAdapter();
                    if (bottomHomeCarAndColorAdapter != null) {
                        bottomHomeCarAndColorAdapter.notifyDataSetChanged();
                    }
                }
            } else if (msg.what == 2) {
                screenGetBitmap(aloneShareParamsBean);
            } else if (msg.what == 3) {
                X3ToastUtils.showMessage(getString(R.string.x3_keep_success));
                viewProxy.hideLoading();
                mWebView.evaluateJavascript("window.screenComplete()", value -> {
                });
            }
        }
    };

    private Runnable screenRun = new Runnable() {
        @Override
        public void run() {
            if (X3StringUtils.isEmpty(captureHeight)) {
                ThreadPoolManager.getInstance().remove(screenRun);
                return;
            }
            mWebView.scrollTo(0, 0);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (isFinishing()) {
                return;
            }
            if (mWebView == null) {
                return;
            }
            Bitmap webViewBitmap = X3BitmapUtils.getWebViewBitmap(captureHeight, X3GroundPushActivity.this, mWebView);
            String path = X3FileUtils.getStoragePath(X3GroundPushActivity.this, X3FileUtils.MECHANIC_SCREEN_SHOT_STORAGE_PATH);
            String s = X3FileUtils.saveBitmap(path, System.currentTimeMillis() + ".png", webViewBitmap);
            mWebView.post(() -> {
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                mWebView.evaluateJavascript("window.screenComplete()", value -> {
                });
                Intent intent = new Intent(X3GroundPushActivity.this, X3ReportActivity.class);
                intent.putExtra("path", s);
                intent.putExtra("isShareAloneOrFirstAloneAndSheet", isShareAloneOrFirstAloneAndSheet);
                intent.putExtra("aloneShareBean", aloneShareParamsBean);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_top_enter, 0);
            });
            ThreadPoolManager.getInstance().remove(screenRun);
        }
    };

    public ValueCallback<Uri[]> mUploadCallbackAboveL;
    private Uri imageUri;
    private String currentUseOperateType;
    private long h5CurrentUsedCarId;
    private File coverFile;
    private String usedCarCoverUploadPath;
    String jsonCallBack;
    ArrayList<CarConfigItemBean> selectedConfigList = new ArrayList<>();
    ArrayList<CarConfigBean> carConfigList = new ArrayList<>();
    private ArrayList<ProcessResBean> resBeanList = new ArrayList<>();
    private Handler videoHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        WebViewPool.init(this);
        super.onCreate(savedInstanceState);
        WebViewPool.startTime = System.currentTimeMillis();
        Log.e("MyBrowserViewClient!@#","onCreate"+WebViewPool.startTime);
    }

    @Override
    protected void initializationViews() {
        super.initializationViews();
        layout_2 = getFindView(R.id.x3_layout_root_2);
    }

    @Override
    public void onNavigationMode(boolean isThreeNav, X3NavigationModeBean modeBean) {
        super.onNavigationMode(isThreeNav, modeBean);
        if (isThreeNav){
            if (X3Utils.isAndroid15()){
                layout_2.setPadding(0,0,0, X3ScreenUtils.dipToPx(50,X3MyApp.getInstance().getApp()));
            }
        }else {
            layout_2.setPadding(0,0,0, X3ScreenUtils.dipToPx(10,X3MyApp.getInstance().getApp()));
        }
    }

    protected int getLayoutId() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isFirstLoad = true;

        mWebView = WebViewPool.getInstance().getWebView(X3GroundPushActivity.this);
        String  path = getIntent().getStringExtra("path");
        webUrl = getIntent().getStringExtra("webUrl");
        fromType = getIntent().getStringExtra("fromType");
        phoneNum = getIntent().getStringExtra("phoneNum");
        xiaoeKnowh5script = getIntent().getStringExtra("xiaoeKnowh5script");
        isLoginPolicy = getIntent().getBooleanExtra("isLoginPolicy",false);
        Log.e("qqqq","加载:"+path+"::"+webUrl);
        if ("rich_txt".equals(fromType)){
            mWebView.loadDataWithBaseURL(null,webUrl,"text/html","utf-8",null);
        }else {
            if ("xiaoertong".equals(fromType)){
                WebViewPool.getInstance().synchronousWebCookies(X3Constent.getH5BaseUrl(),false);
            }else {
                WebViewPool.getInstance().synchronousWebCookies(X3Constent.getH5BaseUrl());
            }


            if (X3StringUtils.isEmpty(path)){
                mWebView.loadUrl(webUrl);
            }else {
                mWebView.loadUrl(X3Constent.getH5BaseUrl() + path);
            }
        }


        initWebViewSet();
        return R.layout.x3_activity_ground_push;
    }

    protected void initView() {
        initParams();
        WebViewPool.getInstance();
        WebViewPool.startTime = System.currentTimeMillis();

        isShow = true;
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);//添加屏幕显示监听
        isDark = getIntent().getBooleanExtra("isDark", false);
        X3StatusBarUtil.darkMode(this);
        img_6 = X3ImgDownload.getImageFromAssetsFile("img_6.png", this);
        gson = new Gson();
        checkOPVisiable();

        checkOPTitleVisiable();

        layout_2.addView(mWebView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        layoutParams.width = -1;
        layoutParams.height = -1;
        if ("xiaoertong".equals(fromType) || "rich_txt".equals(fromType)){
            layoutParams.addRule(RelativeLayout.ABOVE,R.id.ll_bottom_op);
            layoutParams.addRule(RelativeLayout.BELOW,R.id.ll_title_op);
        }

        mWebView.setLayoutParams(layoutParams);

        RelativeLayout rl = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.x3_activity_ground_push_progresbar,null);
        psb = (ProgressBar) rl.findViewById(R.id.psb);
        int barH = X3StatusBarUtil.getStatusBarHeight(this) + X3ScreenUtils.dipToPx(5,this);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) psb.getLayoutParams();
        RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

        if ("xiaoertong".equals(fromType) || "rich_txt".equals(fromType)){
            lp.topMargin = 0;
            rlLp.addRule(RelativeLayout.BELOW,R.id.ll_title_op);

            rl.setLayoutParams(rlLp);
        }else {
            lp.topMargin = barH;

        }
        psb.setLayoutParams(lp);
        psb.setProgress(0);
        layout_2.addView(rl);
        WebViewPool.MyBrowserChromeClient myBrowserChromeClient = null;
        WebViewPool.MyBrowserViewClient myBrowserViewClient = null;
        try {
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O && mWebView.getWebChromeClient() != null &&   mWebView.getWebChromeClient() instanceof WebViewPool.MyBrowserChromeClient){
                myBrowserChromeClient =( WebViewPool.MyBrowserChromeClient)mWebView.getWebChromeClient();
                myBrowserChromeClient.webViewSettingListener = this;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O && mWebView.getWebViewClient() instanceof WebViewPool.MyBrowserViewClient){
            myBrowserViewClient = (WebViewPool.MyBrowserViewClient) mWebView.getWebViewClient();
            myBrowserViewClient.webViewSettingListener = this;
        }

        X3WebViewBugUtil.assistActivity(this);

        setDrawDuringWindowsAnimating(layout_2);
        instance = this;

        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        checkNewCourseTipsVisiable();

    }

    private void checkOPTitleVisiable() {
        if ("xiaoertong".equals(fromType) || "rich_txt".equals(fromType)){


            View view = View.inflate(X3GroundPushActivity.this,R.layout.x3_item_webview_op_title,null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = X3ScreenUtils.dipToPx(35,X3GroundPushActivity.this);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            view.setLayoutParams(lp);

            ImageView iv_close = view.findViewById(R.id.iv_close);
            TextView tv_title = view.findViewById(R.id.tv_title);
            if ("rich_txt".equals(fromType)){
                tv_title.setText(getString(R.string.x3_news_tab));
                iv_close.setPaddingRelative(X3ScreenUtils.dipToPx(16,X3GroundPushActivity.this),X3ScreenUtils.dipToPx(10,X3GroundPushActivity.this),X3ScreenUtils.dipToPx(16,X3GroundPushActivity.this),X3ScreenUtils.dipToPx(10,X3GroundPushActivity.this));
                iv_close.setImageResource(R.mipmap.x3_left_dismiss);
            }
            if (X3Utils.isUKPackage()){
                tv_title.setText(getString(R.string.x3_new_lesson));
            }
            iv_close.setOnClickListener(v->{
                finish();
            });
            layout_2.addView(view);
        }
    }

    private void checkOPVisiable() {
        if ("xiaoertong".equals(fromType) || "rich_txt".equals(fromType)){

            View view = View.inflate(X3GroundPushActivity.this,R.layout.x3_item_webview_goback_forward,null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = X3ScreenUtils.dipToPx(10,X3GroundPushActivity.this);
            lp.topMargin = X3ScreenUtils.dipToPx(10,X3GroundPushActivity.this);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            view.setLayoutParams(lp);

            iv_goback = view.findViewById(R.id.iv_goback);
            iv_goback.setOnClickListener(v->{
                if (mWebView != null && mWebView.canGoBack()){
                    mWebView.goBack();
                }

            });
            iv_forward = view.findViewById(R.id.iv_forward);
            iv_forward.setOnClickListener(v->{
                if (mWebView != null &&  mWebView.canGoForward()){
                    mWebView.goForward();
                }
            });
            layout_2.addView(view);
        }
    }

    private void checkNewCourseTipsVisiable() {
        if (isNewCourse){
            View view = View.inflate(X3GroundPushActivity.this,R.layout.x3_item_new_course_h5_tips,null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = X3ScreenUtils.dipToPx(50,X3GroundPushActivity.this);
            view.setLayoutParams(lp);
            layout_2.addView(view);
        }
    }

    private void initParams() {
        Intent mIntent = getIntent();
        if (mIntent != null){
            Bundle bundle = mIntent.getExtras();
            if (bundle != null){
                isNewCourse = bundle.getBoolean("isNewCourse");
            }
        }
    }
}

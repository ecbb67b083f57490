/*
 * Loads an H5 page into an X3NewWebView taken from WebViewPool and answers the page's native
 * requests. getLayoutId reads the launch extras, starts the load and registers the bridge
 * callbacks; initView then attaches the web view, the progress bar and the optional bars to
 * rootLayout. Bridge callbacks arrive off the UI thread, so they post to mWebView or a handler
 * before opening dialogs, and the results go back to the page through evaluateJavascript calls on
 * window functions. Presenter results come back through the X3GroundPushContract.View methods, and
 * child screens reply through onActivityResult request codes and EventBus subscriptions. Fields
 * such as aloneShareParamsBean, currentUseOperateType, reloadStr and the open dialogs are shared
 * state that these separate paths read and overwrite.
 */
package com.belvivia.mechanic_webview.view.ground;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.adapter.main.X3BottomHomeCarAndColorAdapter;
import com.belvivia.mechanic_base.app.X3Constent;
import com.belvivia.mechanic_base.app.X3MyApp;
import com.belvivia.mechanic_base.app.X3RouterCenter;
import com.belvivia.mechanic_base.base.X3BaseActivity;
import com.belvivia.mechanic_base.base.X3IBaseView;
import com.belvivia.mechanic_base.bean.ai.SelectReferenceServiceBean;
import com.belvivia.mechanic_base.bean.alone.AloneAddPointNotifyRefreshBean;
import com.belvivia.mechanic_base.bean.alone.AloneAddPointOutBean;
import com.belvivia.mechanic_base.bean.alone.AloneShareBean;
import com.belvivia.mechanic_base.bean.alone.BusinessModelRefreshHomeListBean;
import com.belvivia.mechanic_base.bean.alone.CarAddTestCarBean;
import com.belvivia.mechanic_base.bean.alone.CloseWebviewAcivityBean;
import com.belvivia.mechanic_base.bean.alone.MaintainPlanBean;
import com.belvivia.mechanic_base.bean.alone.X3OpenFileBrowerBean;
import com.belvivia.mechanic_base.bean.app.X3NavigationModeBean;
import com.belvivia.mechanic_base.bean.camera.CameraBean;
import com.belvivia.mechanic_base.bean.car.CarPullRefreshBean;
import com.belvivia.mechanic_base.bean.car.H5ToCarDetailBean;
import com.belvivia.mechanic_base.bean.common.AwsFileBean;
import com.belvivia.mechanic_base.bean.create.SaveWorkSuccessBean;
import com.belvivia.mechanic_base.bean.create.ServiceInfoBean;
import com.belvivia.mechanic_base.bean.even.CrmVpSumEvenBus;
import com.belvivia.mechanic_base.bean.even.DeleteFriends;
import com.belvivia.mechanic_base.bean.ground.CancelBean;
import com.belvivia.mechanic_base.bean.ground.CarPropertiesBean;
import com.belvivia.mechanic_base.bean.ground.GroundPushBean;
import com.belvivia.mechanic_base.bean.ground.InputBean;
import com.belvivia.mechanic_base.bean.ground.MainSuccessBean;
import com.belvivia.mechanic_base.bean.ground.ShareWorkBean;
import com.belvivia.mechanic_base.bean.ground.UserCarInfoBean;
import com.belvivia.mechanic_base.bean.ground.VehicleInfoBean;
import com.belvivia.mechanic_base.bean.live.LiveRoomDetailBean;
import com.belvivia.mechanic_base.bean.main.AppointBean;
import com.belvivia.mechanic_base.bean.main.AppointClueBean;
import com.belvivia.mechanic_base.bean.main.CarBrandAndCommonBean;
import com.belvivia.mechanic_base.bean.main.CarBrandBean;
import com.belvivia.mechanic_base.bean.main.CarModelSelectBean;
import com.belvivia.mechanic_base.bean.main.CarOwnerDaoBean;
import com.belvivia.mechanic_base.bean.main.CarPicAndColorBean;
import com.belvivia.mechanic_base.bean.main.CarSelectBean;
import com.belvivia.mechanic_base.bean.main.GiftBalanceBean;
import com.belvivia.mechanic_base.bean.main.HomeMainCarBean;
import com.belvivia.mechanic_base.bean.main.HomeUsedCarBean;
import com.belvivia.mechanic_base.bean.main.JumpToWorkBase;
import com.belvivia.mechanic_base.bean.plan.PlanListBean;
import com.belvivia.mechanic_base.bean.processsive.ProcessCompleteWorkBean;
import com.belvivia.mechanic_base.bean.processsive.ProcessExportVideoResBean;
import com.belvivia.mechanic_base.bean.processsive.ProcessNewBean;
import com.belvivia.mechanic_base.bean.processsive.ProcessResBean;
import com.belvivia.mechanic_base.bean.processsive.ProcessStateBean;
import com.belvivia.mechanic_base.bean.processsive.ProcessVideoBgmBean;
import com.belvivia.mechanic_base.bean.qa.X3ReqQABean;
import com.belvivia.mechanic_base.bean.quote.QuotePriceStatusChangeBean;
import com.belvivia.mechanic_base.bean.share.MiniProgramBean;
import com.belvivia.mechanic_base.bean.task.AloneShareParamsBean;
import com.belvivia.mechanic_base.bean.task.CheckTaskBean;
import com.belvivia.mechanic_base.bean.task.InitialnspectionBean;
import com.belvivia.mechanic_base.bean.task.ServiceCreateTask;
import com.belvivia.mechanic_base.bean.usedcar.CarChangeInfoRefreshCarListBean;
import com.belvivia.mechanic_base.bean.usedcar.CarConfigBean;
import com.belvivia.mechanic_base.bean.usedcar.CarConfigItemBean;
import com.belvivia.mechanic_base.bean.usedcar.CarH5CallbackBean;
import com.belvivia.mechanic_base.bean.usedcar.CarRefreshH5Bean;
import com.belvivia.mechanic_base.bean.usedcar.CarShelfBean;
import com.belvivia.mechanic_base.bean.usedcar.GalleryPicBean;
import com.belvivia.mechanic_base.bean.usedcar.RefreshCarListBean;
import com.belvivia.mechanic_base.bean.usedcar.UpdateConfigBean;
import com.belvivia.mechanic_base.bean.usedcar.UseCarH5Bean;
import com.belvivia.mechanic_base.bean.usedcar.UsedCarEntity;
import com.belvivia.mechanic_base.bean.usedcar.UsedCarInfoBean;
import com.belvivia.mechanic_base.bean.usedcar.UsedCarReceiveBaseBean;
import com.belvivia.mechanic_base.bean.verison.H5GetAppVersion;
import com.belvivia.mechanic_base.bean.work.H5RepairEventBean;
import com.belvivia.mechanic_base.bean.work.WorkErrorsBean;
import com.belvivia.mechanic_base.mapi.api.NetWorkHttp;
import com.belvivia.mechanic_base.mapi.response.HttpCallBack;
import com.belvivia.mechanic_base.mapi.schedulers.RxSchedulersHelper;
import com.belvivia.mechanic_base.mvp.view.alone.X3TestCarActivity;
import com.belvivia.mechanic_base.mvp.view.camera.X3CameraPhotoActivity;
import com.belvivia.mechanic_base.mvp.view.car.X3CarDetailInfoActivity;
import com.belvivia.mechanic_base.mvp.view.create.SelectWorkActivity;
import com.belvivia.mechanic_base.mvp.view.create.X3FirstAloneActivity;
import com.belvivia.mechanic_base.mvp.view.finish.X3WorkFinishActivity;
import com.belvivia.mechanic_base.mvp.view.qa.X3QualityActivity;
import com.belvivia.mechanic_base.mvp.view.usedcar.ShowVideoCommonActivity;
import com.belvivia.mechanic_base.mvp.view.usedcar.X3UsedCarEntryInformationDetailActivity;
import com.belvivia.mechanic_base.mvp.view.usedcar.X3UsedCarGalleryActivity;
import com.belvivia.mechanic_base.mvp.view.usedcar.X3UsedCarGalleryDetailActivity;
import com.belvivia.mechanic_base.mvp.view.usedcar.X3UsedCarRecommendationsActivity;
import com.belvivia.mechanic_base.mvp.view.usedcar.X3UsedCarSaleSetActivity;
import com.belvivia.mechanic_base.mvp.view.usedcar.X3UsedCarSelectedCarConfigActivity;
import com.belvivia.mechanic_base.utils.LanguageUtiles;
import com.belvivia.mechanic_base.utils.MobclickAgent;
import com.belvivia.mechanic_base.utils.SpHelper;
import com.belvivia.mechanic_base.utils.ThreadPoolManager;
import com.belvivia.mechanic_base.utils.WebViewPool;
import com.belvivia.mechanic_base.utils.WxConfigHelper;
import com.belvivia.mechanic_base.utils.X3BottomChangePlanDialog;
import com.belvivia.mechanic_base.utils.X3FileUtils;
import com.belvivia.mechanic_base.utils.X3ImgDownload;
import com.belvivia.mechanic_base.utils.X3LogUtils;
import com.belvivia.mechanic_base.utils.X3ScreenUtils;
import com.belvivia.mechanic_base.utils.X3StatusBarUtil;
import com.belvivia.mechanic_base.utils.X3StringUtils;
import com.belvivia.mechanic_base.utils.X3ToastUtils;
import com.belvivia.mechanic_base.utils.X3Utils;
import com.belvivia.mechanic_base.utils.X3WebViewBugUtil;
import com.belvivia.mechanic_base.utils.share.ShareHelper;
import com.belvivia.mechanic_base.utils.work.WorkRepairHelper;
import com.belvivia.mechanic_base.widget.X3AndroidJAInteface;
import com.belvivia.mechanic_base.widget.X3AppearanceamageDialog;
import com.belvivia.mechanic_base.widget.X3BitmapUtils;
import com.belvivia.mechanic_base.widget.X3BottomAloneThingDialog;
import com.belvivia.mechanic_base.widget.X3BottomCreateCarDialog;
import com.belvivia.mechanic_base.widget.X3BottomFeedBackDialog;
import com.belvivia.mechanic_base.widget.X3BottomGiftBalanceDialog;
import com.belvivia.mechanic_base.widget.X3BottomHomeCarOwnerTextDialog;
import com.belvivia.mechanic_base.widget.X3BottomHomeCarPaintDialog;
import com.belvivia.mechanic_base.widget.X3BottomHomeCarPicAndColorDialog;
import com.belvivia.mechanic_base.widget.X3BottomHomeTyreDialog;
import com.belvivia.mechanic_base.widget.X3BottomMaintainPlaneDialog;
import com.belvivia.mechanic_base.widget.X3BottomPrecentPickerDialog;
import com.belvivia.mechanic_base.widget.X3BottomServiceAppointDialog;
import com.belvivia.mechanic_base.widget.X3BottomShareDialog;
import com.belvivia.mechanic_base.widget.X3BottomShareEntryKeyDialog;
import com.belvivia.mechanic_base.widget.X3BottomShareFirstDialog;
import com.belvivia.mechanic_base.widget.X3BottomShareQADialog;
import com.belvivia.mechanic_base.widget.X3BottomShareUsedCarDialog;
import com.belvivia.mechanic_base.widget.X3BottomShareWorkDialog;
import com.belvivia.mechanic_base.widget.X3BottomStaffDialog;
import com.belvivia.mechanic_base.widget.X3BottomTimeAppointDialog;
import com.belvivia.mechanic_base.widget.X3DashboardWarningLightsDialog;
import com.belvivia.mechanic_base.widget.X3HomeBrandSelectDialog;
import com.belvivia.mechanic_base.widget.X3HomeChangeMileDialog;
import com.belvivia.mechanic_base.widget.X3HomeStyleSelectDialog;
import com.belvivia.mechanic_base.widget.X3HomeTimeSelectDialog;
import com.belvivia.mechanic_base.widget.X3InputPopWindow;
import com.belvivia.mechanic_base.widget.X3NewBottomMileOrTimeDialog;
import com.belvivia.mechanic_base.widget.X3NewWebView;
import com.belvivia.mechanic_base.widget.X3TaskInputPopWindow;
import com.belvivia.mechanic_base.widget.X3TipsDialog;
import com.belvivia.mechanic_base.widget.X3UsedCarMarkDialog;
import com.belvivia.mechanic_base.widget.X3UsedCarOffShelfDialog;
import com.belvivia.mechanic_base.widget.X3UsedCarUpdatePriceDialog;
import com.belvivia.mechanic_base.widget.usedcar.X3BottomSelectedCoverOpDialog;
import com.belvivia.mechanic_base.widget.work.X3BottomBGMDialog;
import com.belvivia.mechanic_webview.contract.ground.X3GroundPushContract;
import com.belvivia.mechanic_webview.nativeinterface.UsedCarHelper;
import com.belvivia.mechanic_webview.presenter.ground.X3GroundPushPresenter;
import com.belvivia.mechanic_webview.view.report.X3ReportActivity;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.yhao.floatwindow.FloatWindow;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Web page host for the ground-push and used-car H5 flows, opened by its route path. It answers
 * the page's native calls, starts pickers, cameras and dialogs, and reports results back through
 * the WebView callbacks.
 * <p>
 * Web page host whose JavaScript bridge (androidJAInteface) is wired in initWebViewSet,
 * covering share, dialog, permission and navigation actions triggered from the web page.
 * <p>
 * Hosts an H5 page in mWebView. It runs native dialogs and screens for the page's requests and
 * reports results back through window.operateCallback.
 */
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
    /**
     * Root container found in initializationViews. The web view, the progress bar and, for
     * xiaoertong and rich_txt pages, the title bar and the bottom arrows are all added to it at
     * runtime in initView.
     */
    RelativeLayout rootLayout;
    /**
     * Load-progress bar inflated in initView. It stays null until then, which is why
     * onProgressChange and onPageStarted check it before use.
     */
    ProgressBar psb;
    /**
     * Taken from WebViewPool in getLayoutId, before the layout exists, and only attached to
     * rootLayout later in initView. onDestroy destroys it and sets it to null, so code that can
     * run after that checks it first.
     */
    X3NewWebView mWebView;
    /**
     * Request code shared by the file chooser and the feedback photo capture. onActivityResult
     * hands it to onActivityResultAboveL before it looks at any other request code.
     */
    public static int FEED_REQUEST = 10000012;
    /**
     * Request code whose result only calls window.creatNextComplete(). The CREATE_TASK_START and
     * REFRESH_TASK events make the same call.
     */
    private static final int CREATE_TASK_START = 1001;
    /**
     * Request code of X3UsedCarRecommendationsActivity, started by the recommend operation. Its
     * type and content extras are forwarded to the page.
     */
    private static final int USED_CAR_RECOMMENDATIONS = 10010;
    /**
     * Request code of X3UsedCarSelectedCarConfigActivity, started from getConfigurationInfoSuc.
     * Its selection is merged back into carConfigList and then saved.
     */
    private static final int USED_CAR_CHANGE_CONFIG = 10011;
    /**
     * Created in initView. Bridge callbacks that parse page JSON use it, so they depend on
     * initView having run before the page calls in.
     */
    private Gson gson;
    /**
     * Car-owner id from the last visit request. It is stored before the empty check in
     * iOnClickVisit, so an empty value is kept too.
     */
    private String carListId;
    /**
     * Mobile number of the last appointment request. iOnClickTimeAppoint copies it into the clue
     * it saves.
     */
    private String mobile;

    /**
     * Reused across appointment requests. It is created on first use in getMyCarList and dismissed
     * once a clue is saved.
     */
    private X3BottomServiceAppointDialog appointDialog;
    /**
     * Set just before the car list is requested in iOnClickJumpAppoint, and cleared once
     * getMyCarList has shown the dialog, so only a requested list opens it.
     */
    private boolean isAppoint;
    /**
     * Latest time dialog from iOnClickSelectCar, kept so saveAppointClueSuccess can dismiss it.
     */
    private X3BottomTimeAppointDialog timeAppointDialog;
    private boolean isDark;
    /**
     * Parsed visit request from the page. Every visit tap that passes the fast-click check
     * replaces it.
     */
    private GroundPushBean pushBean;
    /**
     * Points at the screen that most recently ran initView. onDestroy clears it only while it
     * still points at the closing instance, so closing an older copy leaves a newer one reachable.
     */
    public static X3GroundPushActivity instance = null;
    private X3BottomGiftBalanceDialog bottomGiftBalanceDialog;
    /**
     * Read from the intent in initView with a default of 0, and passed on unchanged as the type
     * extra of X3WorkFinishActivity.
     */
    private int type; //判断是否认证跳转
    /**
     * Page height reported through setiOnH5Height. It stays 0 until the page sends one.
     */
    private int h5Height = 0;
    private boolean isFirstLoad;
    /**
     * Set and cleared by the page through iOnDisableGestures and iOnEnableGestures, always on the
     * UI thread by post. While it is true, onBackPressed ignores the back key.
     */
    private boolean isGesturesDisabled;
    /**
     * 车主用户id
     */
    private int carOwnerNameUserId;
    /**
     * For rich_txt this holds HTML markup that is loaded as data. For every other type it is the
     * address loaded when no path extra is given.
     */
    private String webUrl;
    /**
     * Car dialog opened by setiOnClickUpdateCar. A second request is ignored while this one is
     * still showing. getVin, getReceiveBase, uploadCarPicSuccess and the CarCut event also update
     * it when it exists.
     */
    private X3BottomCreateCarDialog homeCarDialog;
    /**
     * Plate number from the last update-car request. iOnClickCarBtnNext sends it along with the
     * selected car.
     */
    private String carNum;
    private boolean detectionFirstOrNot;
    /**
     * The page's last vehicle-info request. Its type is echoed back in every
     * showVehicleInfoSuccess call, and the brand and date callbacks return early while it is null.
     */
    private VehicleInfoBean infoBean;
    private X3HomeBrandSelectDialog brandSelectDialog;
    private List<CarBrandBean> brandList;
    private X3HomeStyleSelectDialog styleSelectDialog;
    private List<CarBrandBean> carStyleList;
    /**
     * Pending argument for window.reloadPage. Empty means a plain refresh with "0", while a path
     * from a nested page or a crop is used once by onResume and then cleared.
     */
    private String reloadStr;
    private List<CarPicAndColorBean> carPicList;
    /**
     * allNum counts the templates whose five downloads were started, and downloadedNum counts the
     * download results. downCarPicAndColor resets both to 0 before it queues anything.
     */
    private int allNum;
    private int downloadedNum;
    /**
     * Asset image copied by downCarPicAndColor into each template folder as img_6.png.
     */
    private Bitmap whiteLineImage;
    /**
     * Created only on the first car-picture request, and the picture data is fetched only then.
     * Later requests reuse the dialog and the data it already holds.
     */
    private X3BottomHomeCarPicAndColorDialog picAndColorDialog;
    /**
     * Path of the last crop handled by the CarCut event. A repeat of the same path is dropped.
     */
    private String lastCutPath;
    private boolean isToast;
    /**
     * Communication id sent by setiOnShowSaveCommun. It starts at 0 and is passed to saveCommun
     * when the input popup returns text of a type that is not one of the profile fields.
     */
    private int carowneruserCommunicationId = 0;
    /**
     * Input popup shared by the profile-field and leave-message requests, created on first use.
     * mGlobalLayoutListener dismisses it when the keyboard no longer takes up space.
     */
    private X3InputPopWindow mPopupInput;
    /**
     * Profile-field request from the page. Its value is overwritten with the typed text, and the
     * whole bean is sent back through inputContentChangeBack.
     */
    private InputBean inputBean;
    private X3TaskInputPopWindow taskInput;//底部的输入框
    /**
     * Page title from the intent. When it is non-empty it goes to MobclickAgent.onPageStart in
     * onResume and onPageEnd in onPause, so both calls use the same value.
     */
    private String title;
    /**
     * Set true in initView and false in onStop. getReceiveBase only updates the car dialog while
     * it is true.
     */
    private boolean isShow;  //是否展示过
    private int screenWidth;
    private int screenHeight;
    /**
     * Height handed to X3BitmapUtils.getWebViewBitmap by screenRun. While it is empty, screenRun
     * removes itself and captures nothing.
     */
    private String captureHeight;
    private X3TipsDialog shareDialog;
    /**
     * Plan dialog kept across requests. Each edit request shows it again with the newly parsed
     * plan.
     */
    private X3BottomChangePlanDialog planDialog;
    private X3AndroidJAInteface androidJAInteface;

    /**
     * Handler bound to the main looper, because the activity is constructed on the main thread.
     * Bridge callbacks use it to reach the UI thread and to add the 150 ms delays before some page
     * calls.
     */
    private Handler mPlayBackHandler = new Handler();
    /**
     * Last share request parsed from the page. The share dialogs, screenRun and onSelectBGM all
     * read this field, so a newer request changes what each of them sees.
     */
    AloneShareParamsBean aloneShareParamsBean;

    /**
     * Set true when a share-screen request arrives with an id above 0, and never reset in this
     * class. screenRun forwards it to X3ReportActivity.
     */
    private boolean isShareAloneOrFirstAloneAndSheet;
    private String phoneNum = "";
    /**
     * Starts as an empty string. All comparisons put the literal first, so a null from the intent
     * would not throw.
     */
    private String fromType = "";
    /**
     * When true, onResume skips the mini-program share configuration request.
     */
    private boolean isLoginPolicy;
    /**
     * Read from the intent extras in initParams. When it is true, initView adds the new-course
     * tips view.
     */
    private boolean isNewCourse;
    /**
     * Script from the intent. onProgressChange runs it 350 ms after a xiaoertong or rich_txt page
     * finishes loading.
     */
    private String xiaoeKnowh5script;
    /**
     * Bottom navigation arrows, created only for xiaoertong and rich_txt pages. onProgressChange
     * switches their icons between enabled and disabled after each load.
     */
    ImageView iv_goback;
    ImageView iv_forward;
    private int mWindowHeight = 0; //用来存储当前窗口的高度
    /**
     * Compares the visible window height with the first height it measured. Example: the first
     * pass measures 2000 px, which becomes the baseline and dismisses the popup. A keyboard
     * shrinking the frame to 1200 px leaves the popup open, and a later pass back at 2000 px
     * dismisses it. The baseline is never updated after the first pass.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = () -> {

        // getWindowVisibleDisplayFrame fills this rectangle with the part of the window that
        // system bars and the keyboard leave visible.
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

    /**
     * Work-report share dialog created by the common share callback. onSelectBGM and
     * onWorkExportItemResProgress change its export label, so it must exist before either runs.
     */
    X3BottomShareWorkDialog shareWorkReportDialog;

    /**
     * Runs on the main thread and dispatches on msg.what. 0 loads a car's mechanic data, 1 counts
     * a finished download, 2 opens the share dialog, and 3 reports a saved screenshot to the page.
     */
    public Handler mHandler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message 0 comes from the setiOnShowCar bridge callback and carries the raw text the
            // page passed.
            if (msg.what == 0) {
                // obj carries the car id as text
                String obj = (String) msg.obj;
                if (X3StringUtils.isEmpty(obj)) {
                    return;
                }
                // The isNum check keeps parseInt from throwing on text such as "abc". A value like
                // "15" passes and loads car 15.
                if (!X3StringUtils.isNum(obj)) {
                    return;
                }
                int carId = Integer.parseInt(obj);
                if (mPresenter != null) {
                    mPresenter.getCarMechanic(carId);
                }
            } else if (msg.what == 1) {
                // refresh the picture list once every image has been processed
                downloadedNum++;
                // Example: with 3 templates the adapter refreshes on the 15th message and on each
                // one after it. With allNum at 0, the first message already triggers a refresh.
                if (picAndColorDialog != null && downloadedNum >= allNum * 5) {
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

    /**
     * Captures the page to an image and opens X3ReportActivity with it. It sleeps for a second, so
     * it has to run off the UI thread, and it removes itself from ThreadPoolManager when it ends.
     */
    private Runnable screenRun = new Runnable() {
        @Override
        public void run() {
            if (X3StringUtils.isEmpty(captureHeight)) {
                ThreadPoolManager.getInstance().remove(screenRun);
                return;
            }
            // Scrolling to the top first makes the capture start at the beginning of the page. The
            // sleep that follows gives the page time to redraw before it is drawn.
            mWebView.scrollTo(0, 0);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The screen may have closed during the sleep. These two checks stop before drawing a
            // finishing activity or a destroyed web view.
            if (isFinishing()) {
                return;
            }
            if (mWebView == null) {
                return;
            }
            Bitmap webViewBitmap = X3BitmapUtils.getWebViewBitmap(captureHeight, X3GroundPushActivity.this, mWebView);
            String path = X3FileUtils.getStoragePath(X3GroundPushActivity.this, X3FileUtils.MECHANIC_SCREEN_SHOT_STORAGE_PATH);
            // The current time in milliseconds names the PNG, so each capture gets its own file in
            // the screenshot folder.
            String s = X3FileUtils.saveBitmap(path, System.currentTimeMillis() + ".png", webViewBitmap);
            // View work is posted to the web view's thread. The share dialog closes, the page
            // hears screenComplete, and the report screen opens with the saved path, the share
            // flag and the share bean.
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
                // The enter animation is set right after startActivity so that it applies to this
                // launch.
                overridePendingTransition(R.anim.activity_top_enter, 0);
            });
            ThreadPoolManager.getInstance().remove(screenRun);
        }
    };

    /**
     * Pending WebView file-chooser callback. The X3OpenFileBrowerBean event sets it, and
     * onActivityResultAboveL answers it exactly once.
     */
    public ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Camera output Uri from showPhotoChooser. It becomes the chooser result when the camera
     * returns no data.
     */
    private Uri imageUri;
    /**
     * Last used-car operation type from the page. onResume, onRefreshSelf and the used-car success
     * callbacks report it back through window.operateCallback.
     */
    private String currentUseOperateType;
    /**
     * Used car the page last acted on. uploadFileAwsSuccess sets the new cover on this id.
     */
    private long h5CurrentUsedCarId;
    private File coverFile;
    private String usedCarCoverUploadPath;//点击封面图片的地址
    /**
     * Last payload built by doUseCarCallBackH5 or doUseCarRecommendationsCallBackH5, with its
     * double quotes already turned into single quotes.
     */
    String jsonCallBack;
    ArrayList<CarConfigItemBean> selectedConfigList = new ArrayList<>();// 之前选中的配置
    /**
     * Full configuration tree from getConfigurationInfoSuc. Its selected flags are rewritten when
     * the configuration screen returns, and then the whole list is saved.
     */
    ArrayList<CarConfigBean> carConfigList = new ArrayList<>();
    /**
     * Per-service media list for the exported video, kept between calls. getSyntheticVideoInfoSuc
     * clears and refills it each time.
     */
    private ArrayList<ProcessResBean> resBeanList = new ArrayList<>();
    /**
     * Main-thread handler that spaces the three video-export posts 20 ms and 50 ms apart.
     */
    private Handler videoHandler = new Handler();

    /**
     * WebViewPool.init runs before super.onCreate, so the pool is ready before the base class
     * starts its own setup, and getLayoutId takes the web view from it. startTime is stamped after
     * super.onCreate and again in initView.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        WebViewPool.init(this);
        super.onCreate(savedInstanceState);
        WebViewPool.startTime = System.currentTimeMillis();
        Log.e("MyBrowserViewClient!@#","onCreate"+WebViewPool.startTime);
    }

    /**
     * rootLayout has to be found here, because onNavigationMode pads it and initView adds every
     * runtime view to it.
     */
    @Override
    protected void initializationViews() {
        super.initializationViews();
        rootLayout = getFindView(R.id.x3_layout_root_2);
    }

    /**
     * With three-button navigation, only Android 15 devices get 50 dp of bottom padding, and older
     * devices keep their current padding. With gesture navigation, every device gets 10 dp.
     */
    @Override
    public void onNavigationMode(boolean isThreeNav, X3NavigationModeBean modeBean) {
        super.onNavigationMode(isThreeNav, modeBean);
        if (isThreeNav){
            if (X3Utils.isAndroid15()){
                rootLayout.setPadding(0,0,0, X3ScreenUtils.dipToPx(50,X3MyApp.getInstance().getApp()));
            }
        }else {
            rootLayout.setPadding(0,0,0, X3ScreenUtils.dipToPx(10,X3MyApp.getInstance().getApp()));
        }
    }

    /**
     * Besides returning the layout id, this registers with EventBus, takes the web view, reads the
     * launch extras, starts the page load and wires the bridge. initView relies on the fromType
     * and mWebView values set here.
     */
    protected int getLayoutId() {
        // EventBus throws when the same subscriber registers twice, so this check keeps a repeated
        // call harmless. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isFirstLoad = true;

        mWebView = WebViewPool.getInstance().getWebView(X3GroundPushActivity.this);
        // path is relative to the H5 base URL. webUrl is a full address, or HTML markup for
        // rich_txt.
        String  path = getIntent().getStringExtra("path");
        webUrl = getIntent().getStringExtra("webUrl");
        fromType = getIntent().getStringExtra("fromType");
        phoneNum = getIntent().getStringExtra("phoneNum");
        xiaoeKnowh5script = getIntent().getStringExtra("xiaoeKnowh5script");
        isLoginPolicy = getIntent().getBooleanExtra("isLoginPolicy",false);
        Log.e("qqqq","加载:"+path+"::"+webUrl);
        // rich_txt content is markup loaded as data with no base URL, so no cookies are synced for
        // it.
        if ("rich_txt".equals(fromType)){
            mWebView.loadDataWithBaseURL(null,webUrl,"text/html","utf-8",null);
        }else {
            // Cookies for the H5 base URL are synced before the request starts, so the first load
            // already carries them. xiaoertong pages pass the extra false flag.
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


        // The bridge is attached right after the load starts, while the web view is still detached
        // from any layout.
        initWebViewSet();
        return R.layout.x3_activity_ground_push;
    }

    /**
     * initParams has to run first, because checkNewCourseTipsVisiable at the end reads the
     * isNewCourse flag it sets.
     */
    protected void initView() {
        initParams();
        WebViewPool.getInstance();
        WebViewPool.startTime = System.currentTimeMillis();

        isShow = true;
        // Watches layout passes so the input popup closes when the keyboard goes away. onDestroy
        // removes the listener.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);//添加屏幕显示监听
        isDark = getIntent().getBooleanExtra("isDark", false);
        X3StatusBarUtil.darkMode(this);
        // Read from assets once here, then reused for every template folder in downCarPicAndColor.
        whiteLineImage = X3ImgDownload.getImageFromAssetsFile("img_6.png", this);
        gson = new Gson();
        // Both bars are built only for xiaoertong and rich_txt pages, and both are added to
        // rootLayout before the web view.
        checkOPVisiable();

        checkOPTitleVisiable();

        rootLayout.addView(mWebView);
        // addView has just given the web view RelativeLayout parameters, which the parent
        // generates when the view has none of that type. That makes this cast valid.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Framed pages sit between the bottom arrows and the title bar. Other pages fill the whole
        // root.
        if ("xiaoertong".equals(fromType) || "rich_txt".equals(fromType)){
            layoutParams.addRule(RelativeLayout.ABOVE,R.id.ll_bottom_op);
            layoutParams.addRule(RelativeLayout.BELOW,R.id.ll_title_op);
        }

        mWebView.setLayoutParams(layoutParams);

        // Inflated with no parent, so the wrapper has no layout parameters of its own. psb keeps
        // the RelativeLayout parameters from its wrapper, which makes the cast below valid.
        RelativeLayout rl = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.x3_activity_ground_push_progresbar,null);
        psb = rl.findViewById(R.id.psb);
        // Example: a 24 dp status bar plus 5 dp places the bar 29 dp from the top on full-screen
        // pages. Framed pages instead place the wrapper below the title bar with no margin.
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
        // Added after the web view, so the bar is drawn on top of it.
        rootLayout.addView(rl);
        WebViewPool.MyBrowserChromeClient myBrowserChromeClient = null;
        WebViewPool.MyBrowserViewClient myBrowserViewClient = null;
        try {
            // getWebChromeClient and getWebViewClient exist only from API 26, which is why the
            // versions are checked. When the pool's own clients are installed, this activity
            // becomes their webViewSettingListener so load events can reach it. On older devices
            // nothing is attached.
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

        setDrawDuringWindowsAnimating(rootLayout);
        // instance is set here, after the view setup, not in onCreate.
        instance = this;

        // type and title are read last. title feeds the page start and end calls in onResume and
        // onPause.
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        checkNewCourseTipsVisiable();

    }

    /**
     * The title bar sits 35 dp below the top of the root. rich_txt shows the news title and a
     * dismiss icon with wider padding, and the UK package then replaces the title with the
     * new-lesson text. The close button always finishes the screen.
     */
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
            rootLayout.addView(view);
        }
    }

    /**
     * Adds the bottom bar 10 dp above the bottom edge. Its back and forward buttons move through
     * the web history only when there is history in that direction, and onProgressChange switches
     * their icons.
     */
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
            rootLayout.addView(view);
        }
    }

    /**
     * Adds the tips view 50 dp from the top of the root when the launch asked for the new-course
     * page.
     */
    private void checkNewCourseTipsVisiable() {
        if (isNewCourse){
            View view = View.inflate(X3GroundPushActivity.this,R.layout.x3_item_new_course_h5_tips,null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = X3ScreenUtils.dipToPx(50,X3GroundPushActivity.this);
            view.setLayoutParams(lp);
            rootLayout.addView(view);
        }
    }

    /**
     * A missing extra leaves isNewCourse false, because Bundle.getBoolean defaults to false.
     */
    private void initParams() {
        Intent mIntent = getIntent();
        if (mIntent != null){
            Bundle bundle = mIntent.getExtras();
            if (bundle != null){
                isNewCourse = bundle.getBoolean("isNewCourse");
            }
        }
    }

    /**
     * Every bridge callback is registered here. JavaScript interface calls arrive on a WebView
     * background thread, so most callbacks post to mWebView or a handler before they touch views.
     * Answers return through evaluateJavascript, or through loadUrl with a javascript: URL.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebViewSet() {
        androidJAInteface = new X3AndroidJAInteface(this, mWebView);
        // Exposes the bridge to the page under the name member.
        mWebView.addJavascriptInterface(androidJAInteface, "member");

        // white calls darkMode with false and black with true. Any other colour leaves the status
        // bar as it is.
        androidJAInteface.setiOnShowHeaderColor(color -> mWebView.post(() -> {
            if ("white".equals(color))
                X3StatusBarUtil.darkMode(X3GroundPushActivity.this, false);
            else if ("black".equals(color))
                X3StatusBarUtil.darkMode(X3GroundPushActivity.this, true);
        }));

        // A page refresh request is forwarded as a DeleteFriends event of type refresh, which
        // other screens can handle.
        androidJAInteface.setiOnRefreshLoad(() -> {
            mWebView.post(() -> {
                X3LogUtils.e("req_tag_", "refresh ========= " + "111111111");
                DeleteFriends deleteFriends = new DeleteFriends("refresh");
                EventBus.getDefault().post(deleteFriends);
            });
        });

        // Shows loading on the main thread, fetches the past live room and plays the video of its
        // first camera. Loading is hidden on success, on error and from LoadingMessage, always
        // through the main handler. A room with no cameras opens nothing.
        androidJAInteface.setIOnLivePlayBack(new X3AndroidJAInteface.IOnLivePlayBack() {
            @Override
            public void iOnLivePlayBack(int roomId) {
                mPlayBackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoading("");
                    }
                });


                // bindToLife ties the request to this activity's lifecycle.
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
                    startActivity(mIntent);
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

        // Only shares of type work open the capture screen, and any other type is ignored. The
        // JSON is parsed on the UI thread after the empty check.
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

        // The dialog is created once and reused. The activity is set as its refresh listener on
        // every request, so iOnRefreshPlan receives the result of each edit.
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

        // Asks other screens to refresh through the plain Refresh_Home string event.
        androidJAInteface.setiOnUpdateWorkList(() -> {
            mWebView.post(() -> {
                EventBus.getDefault().post("Refresh_Home");
            });
        });

        // Both changes are made on the UI thread, the same thread onBackPressed reads the flag on.
        androidJAInteface.setiOnDisable(new X3AndroidJAInteface.IOnDisable() {
            @Override
            public void iOnDisableGestures() {
                mWebView.post(() -> isGesturesDisabled = true);
            }

            @Override
            public void iOnEnableGestures() {

                mWebView.post(() -> isGesturesDisabled = false);
            }
        });

        // The bean is parsed on the bridge thread and stored before dispatch, because every share
        // dialog reads aloneShareParamsBean. The first five types match regardless of case, while
        // Report_Work, Used_Car and Battery_Check must match exactly. A type that matches none of
        // them does nothing.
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
                // The same JSON is parsed again as ShareWorkBean, which carries the fields the
                // work-report dialog needs.
                ShareWorkBean shareWorkBean = gson.fromJson(shareContent, ShareWorkBean.class);
                if (shareWorkBean == null) {
                    return;
                }
                if (ShareHelper.Report_Work.equals(shareWorkBean.type)) {
                    mWebView.post(() ->{
                        // The activity listens to the dialog, so choosing an item leads to
                        // onItemClick and the BGM fetch.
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

        // The answer is sent 150 ms later on the UI thread. Example: version code 12 and name 1.2
        // are sent as {'versionCode':12,'versionName':'1.2'} inside returnAppVersion("..."). If
        // reading the package fails, the page receives an empty string.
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
                        // Turning double quotes into single ones stops the JSON from closing the
                        // double-quoted JavaScript argument early.
                        result = result.replace("\"", "'");
                        mWebView.evaluateJavascript("javascript:returnAppVersion(\"" + result + "\")", value -> {
                            logAppVersionResult(value);
                        });
                    });
                }
            }, 150);
        });

        // The page sends JSON, not a bare id. Its carId field is passed on as a long extra.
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

        // A request with an id above 0 sets isShareAloneOrFirstAloneAndSheet, which screenRun
        // passes to the report screen. approach opens the entry-key share and check opens the
        // share dialog. Other types only update the stored bean.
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

        // Only the quality type opens the QA share dialog. Other types still replace the stored
        // share bean.
        androidJAInteface.setIOnShareQA((shareScreen) -> {
            aloneShareParamsBean = gson.fromJson(shareScreen, AloneShareParamsBean.class);
            if ("quality".equalsIgnoreCase(aloneShareParamsBean.type)) {//质保质检单
                mWebView.post(() -> shareQA(aloneShareParamsBean.reportUrl));
            }
        });

        // The popup is created once and reused. bean.type, value and limit decide what it shows,
        // and the typed text comes back through iOnSendContent.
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

        // Each id is parsed separately, and one that is missing or not a number counts as 0.
        // Example: id "" and workBaseId "42" give quoteId 0 and workBaseId 42, so the quote screen
        // opens with ifDetection and isFromComplete set. id "7" instead adds quoteId 7 and
        // hasQuoteData.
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

        // Opens the same popup with type "0", empty text and limit 0. The stored id is what
        // saveCommun receives when the typed text comes back with a type outside the profile
        // fields.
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

        // Only receiveBaseId from the page JSON is passed to the first-alone screen.
        androidJAInteface.setiOnShowAlone((jsonBean) -> {
            mWebView.post(() -> {

                InitialnspectionBean initialnspectionBean = gson.fromJson(jsonBean, InitialnspectionBean.class);
                Intent intent = new Intent(X3GroundPushActivity.this, X3FirstAloneActivity.class);
                intent.putExtra("receiveBaseId", initialnspectionBean.receiveBaseId);
                startActivity(intent);
            });
        });

        // carId must be non-empty and numeric, and carStyleId is also parsed on the first request.
        // The picture data is fetched only when the dialog is created, so later requests show the
        // data from the first fetch. Closing the dialog always sends nativeEditFirstVOBack to the
        // page.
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
                    logEditFirstVOBackResult(value);
                }));

                if (isToast) {
                    picAndColorDialog.changeNoToast();
                    isToast = false;
                }
                // The page's current colour and template are preselected every time the dialog
                // opens.
                picAndColorDialog.changeSelectColor(colorId, carPicTempletId);
                picAndColorDialog.sendCarId(Integer.parseInt(carId));

                // Both callbacks send the chosen template to window.setCarPic. Its double quotes
                // are turned into single quotes so it fits inside the quoted argument.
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

        // Runs on the bridge thread with no post. carId must be a numeric string, because the bind
        // screen receives it as a long.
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

        // Dialog mode 1 edits both mileage and date. On confirm the bean is updated in place and
        // passed as a literal argument to nativeToGetDueDateBack, with reductionType 0 sent as
        // MILE and any other value as TIME.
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

        // Handles brand, car age and manufacture date requests on the UI thread. Other types only
        // store infoBean. Car age and manufacture date share the same month picker, and its answer
        // arrives in iOnClickSelect.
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
                            // Example: "2015-06" preselects 2015 and 06. "undefined-undefined"
                            // falls back to 2012 and 01, and a value with no dash keeps the
                            // dialog's own default. A year that is not a number makes parseInt
                            // throw.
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

        // Stores the plate, opens the car dialog in change-car mode and asks the presenter for the
        // receive base, whose data arrives in getReceiveBase.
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

        // Each system sn opens its own editor. Every editor except the oil picker calls
        // window.nativeEditFirstVOBack() when it refreshes. The oil picker saves through the
        // presenter, and saveOilSuccess then makes the same call.
        androidJAInteface.setiOnClickAlone((aloneBean) -> {
            mWebView.post(() -> {
                if (aloneBean == null) {
                    return;
                }
                if ("sys_oil_001".equals(aloneBean.sn)) {
                    List<String> oilList = new ArrayList<>();
                    // Builds the eleven choices 0, 10, up to 100. For example, i = 3 adds "30".
                    for (int i = 0; i <= 10; i++) {
                        oilList.add(i * 10 + "");
                    }
                    String oil = aloneBean.oil;
                    // An oil level missing from the page opens the picker at 100.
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
                        logEditFirstVOBackResult(value);
                    }));
                } else if ("sys_paint_001".equals(aloneBean.sn)) {
                    X3BottomHomeCarPaintDialog carPaintDialog = new X3BottomHomeCarPaintDialog(X3GroundPushActivity.this);
                    carPaintDialog.show();
                    carPaintDialog.setQuestionSystemSn(aloneBean.sn, aloneBean.receiveBaseId);
                    carPaintDialog.setiOnRefresh(() -> mWebView.evaluateJavascript("window.nativeEditFirstVOBack()", value -> {
                        logEditFirstVOBackResult(value);
                    }));
                } else if ("sys_remark_001".equals(aloneBean.sn)) {
                    X3BottomHomeCarOwnerTextDialog carOwnerTextDialog = new X3BottomHomeCarOwnerTextDialog(X3GroundPushActivity.this);
                    carOwnerTextDialog.show();
                    carOwnerTextDialog.setContentText("");
                    carOwnerTextDialog.showReceiveBaseId(aloneBean.receiveBaseId, aloneBean.toSystem);
                    carOwnerTextDialog.setiOnRefresh(() -> mWebView.evaluateJavascript("window.nativeEditFirstVOBack()", value -> {
                        logEditFirstVOBackResult(value);
                    }));
                } else if ("sys_thing_001".equals(aloneBean.sn)) {
                    X3BottomAloneThingDialog thingDialog = new X3BottomAloneThingDialog(X3GroundPushActivity.this);
                    thingDialog.show();
                    thingDialog.setQuestionSystemSn("", aloneBean.receiveBaseId);
                    thingDialog.setiOnRefresh(() -> mWebView.evaluateJavascript("window.nativeEditFirstVOBack()", value -> {
                        logEditFirstVOBackResult(value);
                    }));
                } else if ("sys_light_001".equals(aloneBean.sn)) {
                    X3DashboardWarningLightsDialog dashboardWarningLightsDialog = new X3DashboardWarningLightsDialog(X3GroundPushActivity.this);
                    dashboardWarningLightsDialog.setDialogTitle(aloneBean.toSystem);
                    dashboardWarningLightsDialog.show();
                    dashboardWarningLightsDialog.from(0);
                    dashboardWarningLightsDialog.setDetailSystemSn(aloneBean.sn, aloneBean.receiveBaseId, aloneBean.carId);
                    dashboardWarningLightsDialog.setiOnRefresh(() -> mWebView.evaluateJavascript("window.nativeEditFirstVOBack()", value -> {
                        logEditFirstVOBackResult(value);
                    }));
                } else if ("sys_feature_001".equals(aloneBean.sn)) {
                    X3AppearanceamageDialog appearanceamageDialog = new X3AppearanceamageDialog(X3GroundPushActivity.this);
                    appearanceamageDialog.setDialogTitle(aloneBean.toSystem);
                    appearanceamageDialog.show();
                    appearanceamageDialog.from(0);
                    appearanceamageDialog.setDetailSystemSn(aloneBean.sn, aloneBean.receiveBaseId, aloneBean.carId);
                    appearanceamageDialog.setiOnRefresh(() -> mWebView.evaluateJavascript("window.nativeEditFirstVOBack()", value -> {
                        logEditFirstVOBackResult(value);
                    }));
                }

            });

        });

        // Handed to mHandler as message 0, so the parsing and the presenter call run on the main
        // thread.
        androidJAInteface.setiOnShowCar(carId -> {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = carId;
            mHandler.sendMessage(msg);
        });

        // The media and camera permissions must all be granted before the recognition camera
        // opens. carNumOrVin chooses plate or VIN recognition in goToHomeCamera.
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
                // Runs on the UI thread and scans the whole activity list on every request. An
                // empty list does nothing.
                if (X3StringUtils.isListEmpty(X3MyApp.mActivities)) {
                    return;
                }
                int finishCount = 0;
                // The first X3GroundPushActivity in the stack is refreshed, later ones are finished
                for (int i = 0; i < X3MyApp.mActivities.size(); i++) {
                    if (X3MyApp.mActivities.get(i) instanceof X3GroundPushActivity) {
                        finishCount++;
                        if (finishCount > 1) {
                            X3MyApp.mActivities.get(i).finish();
                        } else {
                            ((X3GroundPushActivity) X3MyApp.mActivities.get(i)).loadRefresh();
                        }
                    }
                }
            });
        });

        // Only posts a CrmVpSumEvenBus event, with no data from the page.
        androidJAInteface.setiOnClickCRM(() -> {
            EventBus.getDefault().post(new CrmVpSumEvenBus());
        });

        // Both requests share one task input window, created on first use. A create request passes
        // the parsed ServiceCreateTask, and a check request passes only the task id with the first
        // flag set.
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

        // "0" goes back in web history, or posts UPDATE_START_ORDER and closes when there is no
        // history. "1" always posts that event and closes. Any other value goes into the path
        // extra of the result intent before closing.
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

        // Any value other than "0" is a URL, opened in a new copy of this screen with request code
        // 3333. When that copy returns a path, onActivityResult reloads this page with it through
        // window.reloadPage.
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

        // Only the page value work closes the screen, after it posts UPDATE_START_ORDER. Other
        // pages are ignored.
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

        // Empty input shows the server-error toast. The finish screen receives the work id, car
        // id, plate and the type this screen was launched with.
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

        // The dialog's new totals are passed unquoted to updataCarDayMilesBack, so the page
        // receives them as two bare JavaScript arguments.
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

        // Opens the web alone-service screen for the car id from the page.
        androidJAInteface.setiOnAddPlan((carId) -> {
            Bundle mBundle = new Bundle();
            mBundle.putLong("carId", carId);
            X3RouterCenter.startNavigate("/newalone/X3WebAloneServiceActivity", mBundle);
        });

        // The activity itself implements the remaining bridge interfaces and handles them in its
        // own methods further down.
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

    // Results of the window.* scripts run from initWebViewSet. Like the other script callbacks
    // they are only logged.
    private void logAppVersionResult(String value) {
        Log.e("调用returnAppVersion", value + "-----");
    }

    private void logEditFirstVOBackResult(String value) {
        Log.e("调用nativeEditFirstVOBack", value + "-----");
    }

    /**
     * Reads an asset file as text with its line breaks removed, so a file holding "a" and "b" on
     * two lines gives "ab". Any read failure returns "".
     */
    public String getFromAssets(String fileName) {
        // try-with-resources closes the reader and the asset stream on both success and failure.
        try (InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null) Result += line;
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Every close reports result code 1 with an empty intent, which replaces any result set before
     * this call.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        setResult(1, intent);
        super.finish();
        // The transition is overridden after finish so the slide-out animation plays when this
        // screen closes.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    @Override
    protected X3GroundPushPresenter createPresenter() {
        return new X3GroundPushPresenter();
    }

    /**
     * Called once the camera and media permissions from the page's recognition request have all
     * been granted.
     */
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
    /**
     * The teardown order is: stop any pending capture, remove the layout listener, unregister from
     * EventBus, detach the web view, drop handler messages, and only after the base class has
     * finished, destroy the web view.
     */
    @Override
    protected void onDestroy() {
        WebViewPool.init(this);
        if (screenRun != null) {
            ThreadPoolManager.getInstance().remove(screenRun);
        }
        getWindow().getDecorView()
                .getViewTreeObserver()
                .removeOnGlobalLayoutListener(mGlobalLayoutListener);
        // Pairs with the registration in getLayoutId.
        EventBus.getDefault().unregister(X3GroundPushActivity.this);
        // The web view is detached from rootLayout before super.onDestroy and destroyed after it.
        // The reference is then cleared so the null check stops any second destroy.
        rootLayout.removeView(mWebView);
        // Pending handler messages are dropped so none of them run against the destroyed screen.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        if (mWebView != null){
            mWebView.destroy();
            mWebView = null;
        }
        // Closes the latest gift balance dialog so it does not outlive the screen.
        if (bottomGiftBalanceDialog != null)
            bottomGiftBalanceDialog.dismiss();
        if (instance == this)
            instance = null;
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

    /**
     * Reloads this page, tells other screens about the new order both as a string and as a
     * DeleteFriends event, and then closes both appointment dialogs.
     */
    @Override
    public void saveAppointClueSuccess() {
        loadRefresh();
        X3ToastUtils.showMessage(getString(R.string.x3_appoint_success));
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

    /**
     * A failed presenter request only hides the loading view here.
     */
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

    /**
     * Plate recognised by the presenter from the compressed camera image, sent to the page as its
     * carNum answer.
     */
    @Override
    public void getCarNum(String carNum) {
        mWebView.evaluateJavascript("window.responseCarNumVin(\"carNum\",\"" + carNum + "\")" , value -> {
        });
    }
    @Override
    public void getVin(String vin) {
        // An empty VIN only shows a toast. Nothing is sent to the page or to the car dialog.
        if (X3StringUtils.isEmpty(vin)) {
            X3ToastUtils.showMessage(getString(R.string.x3_no_recognize_vin));
            return;
        }
        mWebView.evaluateJavascript("window.responseCarNumVin(\"carVin\",\"" + vin + "\")" , value -> {
        });
        if (homeCarDialog != null)
            homeCarDialog.setVin(vin);

    }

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
        // Opens the IM message screen with type 1 and the page's user id and name. Any exception
        // from navigation is swallowed.
        if (X3Utils.isFastClick()) {
            // The id "0" means the car owner has no user account.
            if ("0".equals(carUserId)) {
                X3ToastUtils.showMessage(getString(R.string.x3_user_no_exist));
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
            // While isGesturesDisabled is true the back key does nothing. Otherwise the web
            // history is unwound first, and the screen only closes when no history is left.
            if (!isGesturesDisabled) {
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
            X3ToastUtils.showMessage(getString(R.string.x3_user_info_notall));
            return;
        }
        if (X3Utils.isFastClick()) {
            AppointBean appointBean = gson.fromJson(appointStr, AppointBean.class);
            if (appointBean == null || !X3StringUtils.isNum(appointBean.getCarOwnerUserId())) {
                X3ToastUtils.showMessage(getString(R.string.x3_user_info_notall));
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
            X3ToastUtils.showMessage(getString(R.string.x3_no_get_car_info));
            return;
        }
        // A new dialog is built for every selection. The field keeps the latest one so
        // saveAppointClueSuccess can close it.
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
        // The page JSON must hold a numeric id, and a numeric receiveBaseId whenever one is
        // present, because both are parsed as longs below.
        if (X3StringUtils.isEmpty(serviceBase)) {
            X3ToastUtils.showMessage(getString(R.string.x3_no_work_id));
            return;
        }
        JumpToWorkBase jumpToWorkBase = new Gson().fromJson(serviceBase, JumpToWorkBase.class);
        // A missing id stops here, before the update event is posted and before any navigation.
        if (X3StringUtils.isEmpty(jumpToWorkBase.getId())) {
            X3ToastUtils.showMessage(getString(R.string.x3_no_work_id));
            return;
        }
        // UPDATE_START_ORDER is posted as soon as the id is known, before either branch navigates.
        EventBus.getDefault().post("UPDATE_START_ORDER");
        // DETECTION orders open MainNewTainActivity. Every other category opens
        // MainNewSiveTainActivity with the same extras.
        if ("DETECTION".equals(jumpToWorkBase.getServiceCategoryName())) {
            Bundle bundle = new Bundle();
            bundle.putLong("id",Long.parseLong(jumpToWorkBase.getId()));
            if (!X3StringUtils.isEmpty(jumpToWorkBase.getReceiveBaseId()))
                bundle.putLong("receiveBaseId",Long.parseLong(jumpToWorkBase.getReceiveBaseId()));
            X3RouterCenter.startNavigate("/newtain/alone/MainNewTainActivity",bundle);
            // Detection orders return here, so the refresh and duplicate cleanup below only happen
            // for the other service categories.
            return;
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("id",Long.parseLong(jumpToWorkBase.getId()));
            if (!X3StringUtils.isEmpty(jumpToWorkBase.getReceiveBaseId()))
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
                            X3MyApp.mActivities.get(i).finish();
                        } else {
                            ((X3GroundPushActivity) X3MyApp.mActivities.get(i)).loadRefresh();
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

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
        // here. This also means the data null checks inside the USED_CAR_* cases always pass.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Plate-recognition photo from goToHomeCamera, identified by request code 161.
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
            // Result of a nested page opened by setiOnCLickPushReport. A non-empty path reloads
            // this page with that path.
            case 3333:
                String reloadPath = data.getStringExtra("path");
                try {
                    if (!X3StringUtils.isEmpty(reloadPath)) {
                        // The path is embedded in a double-quoted JavaScript string, so double
                        // quotes are swapped for single quotes. For example, a"b reaches the page
                        // as a'b.
                        reloadStr = reloadPath.replace("\"", "'");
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

            // VIN result from goToHomeCamera or iOnClikCameraVin, both of which use request code
            // 307.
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
            case CREATE_TASK_START:
                mWebView.evaluateJavascript("window.creatNextComplete()", value -> {
                });
                break;
            // Forwards the recommendations screen's type and content to the page in one
            // operateCallback payload.
            case USED_CAR_RECOMMENDATIONS:
                if (data != null) {
                    String operateType = data.getStringExtra("type");
                    String content = data.getStringExtra("content");
                    doUseCarRecommendationsCallBackH5(operateType, content);
                }
                break;
            case USED_CAR_CHANGE_CONFIG:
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
                    // The selection sent to the configuration screen is cleared once its result
                    // has been merged.
                    selectedConfigList.clear();
                    String vinResult = data.getStringExtra("vinResult");
                    // When the extra is missing, carId defaults to 0 and is sent as the id.
                    long carId = data.getLongExtra("carId", 0);
                    // The whole tree is sent for saving, not just the selected items.
                    // updateConfigurationInfoSuc later reports the operation to the page.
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

    @Override
    public void getCarForMechanic(CarPropertiesBean propertiesBean, long carId) {

    }

    /**
     * Events arrive on the main thread, so the WebView calls below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(DeleteFriends content) {
        // Every open copy of this screen receives these events. UPDATE_CNACEL_ORDER and
        // EVENBUSTIPS both close it. The other cases either call a window function on the page or
        // reload it, as CAR_BIND and REFRESH_GROUND do.
        String type = content.getType();
        switch (type) {
            case "UPDATE_CNACEL_ORDER":
                finish();
                break;
            case "EVENBUSTIPS":
                X3GroundPushActivity.this.finish();
                break;
            // EVENBUSRES tells the page window.markAfterAskComplete().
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
                    picAndColorDialog.changeCarCutImage(imgPath);
                    if (mPresenter != null) {
                        mPresenter.uploadCarPic(carId, imgPath, carNum);
                    }
                }
                if (homeCarDialog != null) {
                    homeCarDialog.changeLastCarCut(imgPath);
                    if (mPresenter != null) {
                        mPresenter.uploadCarPic(carId, imgPath, carNum);
                    }
                }
                break;
            // This screen posts REFRESH_GROUND itself after a car type update, a saved message and
            // a changed plan, so each of those also reloads its own page 200 ms later.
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

    /**
     * The dialog reads the stored share bean, so that bean must be set before this call. content
     * is the report URL.
     */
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

    /**
     * Used-car share: the dialog gets the report URL and the stored share bean.
     */
    private void shareUsedCar(String content) {
        X3BottomShareUsedCarDialog dialog = new X3BottomShareUsedCarDialog(this, this, content);
        dialog.aloneShareParamsBean = aloneShareParamsBean;
        dialog.show();
    }

    /**
     * Saves the image at the page's URL to the gallery and reports the outcome with a toast.
     */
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


    /**
     * Reloads with the argument "0", which is also used for the CAR_BIND refresh. A null mWebView
     * makes postDelayed throw, and the catch drops the refresh.
     */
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
        if (!X3StringUtils.isEmpty(title))
            MobclickAgent.onPageStart(title);
        // Every resume broadcasts Refresh_Service, so subscribers refresh whenever this screen
        // returns to the front.
        DeleteFriends deleteFriends = new DeleteFriends("Refresh_Service");
        EventBus.getDefault().post(deleteFriends);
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
            // onStop turns JavaScript off, so it has to be switched back on here before the page
            // runs again.
            mWebView.getSettings().setJavaScriptEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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

        // Hides the bottom input area of the task window each time the screen comes back.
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

    /**
     * Sent after the oil level chosen in the picker is saved, so the page reloads its first-check
     * view.
     */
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
            // Example: a single template with no plate goes to the page as the current picture. A
            // single template with a plate gets a blank entry inserted in front of it, so the
            // dialog shows two items and the page is not told.
            CarPicAndColorBean picAndColorBean = carPicList.get(0);
            String picCarNum = picAndColorBean.getCarNum();
            if (X3StringUtils.isEmpty(picCarNum)) {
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


    /**
     * REFRESH_GROUND also reaches this screen and reloads its page 200 ms later, after
     * nativeLeaveMsgBack has already run.
     */
    @Override
    public void saveCommunSuccess() {
        X3ToastUtils.showMessage(getString(R.string.x3_commun_success));
        DeleteFriends deleteFriends = new DeleteFriends("REFRESH_GROUND");
        EventBus.getDefault().post(deleteFriends);
        mWebView.evaluateJavascript("window.nativeLeaveMsgBack()", value -> {

        });
    }

    /**
     * The QA share dialog reads the stored share bean as well as the URL passed in.
     */
    private  void shareQA(String share_url){
        X3BottomShareQADialog mContentDialog = new X3BottomShareQADialog(this, this,share_url);
        mContentDialog.aloneShareParamsBean=aloneShareParamsBean;
        mContentDialog.show();
    }

    private void shareDetectionReport(){}

    /**
     * Opens the general share dialog with an empty content string, the given share bean and the
     * source FROM_DETECTION_FINISH. If building or showing the dialog fails, the error is printed
     * and the share is skipped.
     */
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

    /**
     * Routes like the VIN branch of goToHomeCamera, but no photo file is created in advance. The
     * result comes back under request code 307.
     */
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

    /**
     * The plate stored by the update-car request is sent along with the selected car.
     */
    public void iOnClickCarBtnNext(CarSelectBean selectBean, boolean isModifyCarInfo) {
        if(homeCarDialog != null){
            homeCarDialog.dismiss();
        }
        if(mPresenter != null){
            mPresenter.updateReceiveCar( selectBean, carNum);
        }
    }

    @Override
    public void iOnClickDismiss(long userCarId) {

    }

    /**
     * Cancelling from the car dialog closes this screen.
     */
    @Override
    public void iOnCancelCurrentPage() {
        finish();
    }

    @Override
    public void onClickRecCarNum() {

    }

    /**
     * The dialog is shown at once and filled when the brand list arrives. A choice with
     * isSearchStyle already carries its style, so brand and style are both reported and the dialog
     * closes. Otherwise the brand is reported and its style list is opened.
     */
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
                // A label holding "</em>" markup is replaced by the plain brand name before it is
                // sent.
                if(brandName.contains("</em>")){
                    brandName =brandBean.getBrandName();
                }
                if(isSearchStyle){
                    mWebView.evaluateJavascript("window.showVehicleInfoSuccess(\""+infoBean.type+"\",\"" + brandName + "\",\"" + brandBean.getValue() + "\")", value -> {
                    });
                    CarBrandBean styleBean = new CarBrandBean();
                    styleBean.setLabel(brandBean.getStyleName());
                    styleBean.setValue(brandBean.getCarStyleId());
                    styleSelected(styleBean);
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

        // A null response or an empty list shows the no-selection toast and leaves the dialog
        // empty. Request errors are ignored.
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

    /**
     * The style dialog is created once. Choosing the no-selection placeholder does nothing, and
     * any other choice goes to styleSelected. The brand value must be numeric for the style
     * request.
     */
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
                        // A null or empty style list gets one placeholder with value "0", so the
                        // dialog always has an entry to show.
                        if (X3StringUtils.isListEmpty(carStyleList)) {
                            if (carStyleList == null) {
                                carStyleList = new ArrayList<>();
                            }
                            carStyleList.add(new CarBrandBean(X3GroundPushActivity.this.getString(R.string.x3_home_no_select),"0"));
                        }
                        if (styleSelectDialog != null) {
                            styleSelectDialog.changeData(getString(R.string.x3_models), carStyleList,"",carBrandBean.getLabel());
                        }
                    }

                    @Override
                    protected String LoadingMessage() {
                        return null;
                    }
                });
    }

    /**
     * The placeholder label maps to an empty name and id. Both selection dialogs close before the
     * page gets the carStyle answer.
     */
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

    /**
     * Example: 2019 and 03 become "2019-03" on a zh-CN locale and "03, 2019" elsewhere. The third
     * argument is always the year, a dash and zhMonth.
     */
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

    /**
     * Only positive ids and a non-empty plate go into the request. Example: carId 12, carStyleId 0
     * and an empty plate give a map holding only carId 12.
     */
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
            mPresenter.showCarPicAndColor(map,carNum,colorId,carPicTempletId);
        }
    }


    /**
     * Each T_JSON template gets a folder named from the car storage path, the plate and its
     * colour, so templates of different colours do not overwrite each other. The white line is
     * saved for every T_JSON entry, but the five downloads and the allNum count only happen when
     * the json, tyre, brake and picture URLs are all present.
     */
    private void downCarPicAndColor(List<CarPicAndColorBean> mList, String carNum, long colorId, long carPicTempletId) {
        allNum = 0;
        downloadedNum = 0;//下载数量
        for (int i = 0; i < mList.size(); i++) {
            String type = mList.get(i).getType();
            String colourRgb = mList.get(i).getColourRgb();
            if ("T_JSON".equals(type)) {
                //首先先下载里面车的颜色、图片
                X3FileUtils.saveBitmap(X3FileUtils.getStoragePath(this,X3FileUtils.CAR_STORAGE_PATH) + carNum + colourRgb + "/images", "img_6.png",whiteLineImage);//下载白线
                String moveUrl = mList.get(i).getMoveJsonResourceUrl();//图片json文件路径
                String tyreUrl = X3StringUtils.getImageUrl(mList.get(i).getTyreResourceUrl());
                String brakeUrl = X3StringUtils.getImageUrl(mList.get(i).getBrakeResourceUrl());
                String colorUrl = X3StringUtils.getImageUrl(mList.get(i).getPicUrl());

                if (!X3StringUtils.isEmpty(moveUrl) && !X3StringUtils.isEmpty(mList.get(i).getTyreResourceUrl()) && !X3StringUtils.isEmpty(mList.get(i).getBrakeResourceUrl())&& !X3StringUtils.isEmpty(mList.get(i).getPicUrl()) && mPresenter != null) {
                    allNum++;
                    //注意下面图片文件夹都是images都保存到了一个文件所以要分不同的文件名字
                    mPresenter.downloadDropFile(moveUrl, X3FileUtils.getStoragePath(this,X3FileUtils.CAR_STORAGE_PATH) + carNum + colourRgb);
                    mPresenter.downCarJsonImageUrl(X3FileUtils.getStoragePath(this,X3FileUtils.CAR_STORAGE_PATH) + carNum + colourRgb + "/images", tyreUrl, "img_2.png");//下载轮胎
                    mPresenter.downCarImageUrl(X3FileUtils.getStoragePath(this,X3FileUtils.CAR_STORAGE_PATH) + carNum + colourRgb + "/images", colorUrl, "img_4.png");//下载车头
                    mPresenter.downCarImageUrl(X3FileUtils.getStoragePath(this,X3FileUtils.CAR_STORAGE_PATH) + carNum + colourRgb + "/images", brakeUrl, "img_3.png");//下载刹车盘
                    mPresenter.downCarImageUrl(X3FileUtils.getStoragePath(this,X3FileUtils.CAR_STORAGE_PATH) + carNum + colourRgb + "/images", colorUrl, "img_5.png");//下载轮毂
                }
            }
        }
        // The dialog is filled at once. Its adapter is refreshed again through message 1 as the
        // downloads finish.
        if(picAndColorDialog != null){
            picAndColorDialog.hidePrograssBar();
            picAndColorDialog.changeCarAndPic(mList,carNum,colorId,carPicTempletId);
        }
    }


    /**
     * The four profile fields go back to the page inside inputBean. Any other type is text for the
     * saved-message request and goes to saveCommun with the stored communication id.
     */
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
                mPresenter.saveCommun(carowneruserCommunicationId,content);
            }
                break;
        }
    }

    /**
     * Ends the page span started in onResume, using the same title.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(!X3StringUtils.isEmpty(title)){
            MobclickAgent.onPageEnd(title);
        }
    }
    /**
     * JavaScript is turned off while the screen is hidden and turned back on in onResume. Clearing
     * isShow keeps getReceiveBase from updating the car dialog in the meantime.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(mWebView!=null){
            mWebView.getSettings().setJavaScriptEnabled(false);
        }
        isShow=false;
    }

    /**
     * The REFRESH_GROUND event also reloads this page, and then the page hears showChangePlanBack.
     */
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

    /**
     * Posted when the page opens a file input. Choice 1 takes a photo, and any other choice opens
     * the file picker. Both results come back under FEED_REQUEST.
     */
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

    /**
     * Lets the user pick any number of openable files of any type.
     */
    private void openFilerChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, FEED_REQUEST);
    }

    private void showPhotoChooser() {
        // The file name uses SystemClock.currentThreadTimeMillis, which is the calling thread's
        // CPU time in milliseconds, not the wall-clock time.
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
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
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
                startActivityForResult(mIntent, USED_CAR_RECOMMENDATIONS);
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

    /**
     * Copies the page's form into UsedCarInfoBean field by field, with no conversion, and opens
     * the entry screen marked as coming from H5.
     */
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
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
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

    /**
     * Opens the album picker for a single cover once all three media permissions are granted.
     */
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
            // No target folder or size threshold is set here, so Luban's own defaults apply to the
            // cover.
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
                    viewProxy.hideLoading();
                }
            }).launch();
        } else if (mPresenter != null) {
            mPresenter.uploadFileAws(uploadFile);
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

    /**
     * The SALEING_MARK type sends the dialog's confirmation to the reserve request in
     * onConfirmItemClick.
     */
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
    /**
     * The RESERVED_UN type sends the dialog's confirmation to the unreserve request in
     * onConfirmItemClick.
     */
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
                        protected void onDone(Object o) {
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
                        protected void onDone(Object o) {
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
        // This dialog is used only on the non-reset path. The reset path builds its own.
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
                            // bean here is the server response, which hides the method parameter.
                            // Its receiveBaseId is the one just created.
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

    /**
     * Forwards every type. Only onResume uses the filtered form.
     */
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

    /**
     * Defaults price and recommendations to empty strings.
     */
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
        // any thread. The payload is taken now, so a later call can't replace it before it runs.
        String payload = jsonCallBack;
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript("window.operateCallback(\"" + payload +"\")", value -> {
                    Log.e("operateCallback", value + "-----");
                });
            }
        });
    }

    /**
     * Quotes and posts the payload the same way as doUseCarCallBackH5, but it carries
     * recommendations and no price.
     */
    private void doUseCarRecommendationsCallBackH5(String update,String recommendations) {
        CarH5CallbackBean bean = new CarH5CallbackBean();
        bean.operateType = update;
        bean.recommendations = recommendations;
        jsonCallBack = new Gson().toJson(bean);
        jsonCallBack =jsonCallBack.replace("\"","\'");
        String payload = jsonCallBack;
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript("window.operateCallback(\"" + payload +"\")", value -> {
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
        // bean.form must be present here. The presenter looks up the configuration for the form's
        // VIN, and the result arrives in getConfigurationInfoSuc.
        mPresenter.getConfigurationInfo(bean.form.vin,bean);
    }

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
            CarConfigItemBean configItem = new CarConfigItemBean();
            configItem.selected = dto.selected;
            configItem.name = dto.name;
            configItem.code = dto.code;
            selectedConfigList.add(configItem);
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
        // The result returns under request code USED_CAR_CHANGE_CONFIG.
        startActivityForResult(mIntent,USED_CAR_CHANGE_CONFIG);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshQuotePrice(QuotePriceStatusChangeBean bean) {
        // Waits 150 ms, then queues onto the WebView so the page is told to re-read quotes after
        // that delay.
        mPlayBackHandler.postDelayed(() -> mWebView.post(() -> {
            mWebView.evaluateJavascript("window.quoteUpdate()", (value) -> logQuoteUpdateResult(value));
        }), 150);
    }

    // Result of window.quoteUpdate; only logged, like the other script callbacks.
    private void logQuoteUpdateResult(String value) {
        Log.e("调用quoteUpdate", value + "-----");
    }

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
                    protected void onDone(Object o) {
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

    /**
     * Requested on every resume unless isLoginPolicy is set. The result is handed to
     * WxConfigHelper unchanged.
     */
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
                mHandler.postDelayed(() -> mWebView.evaluateJavascript(xiaoeKnowh5script, value -> {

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


    /**
     * Shows the bar again when a new load starts. onProgressChange hides it once progress reaches
     * 100.
     */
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

    @Override
    public void onMarkConfirmItemClick(HomeUsedCarBean.UsedCarBean data, String mark, Double price) {
        // data.id and data.status go to the server unchanged. The mark and price come from the
        // dialog, and price may be null.
        NetWorkHttp.getApi().outBound(data.id, data.status, mark, price)
                .compose(RxSchedulersHelper.defaultComposeRequest()).compose(bindToLife())
                .subscribe(new HttpCallBack<Object>("3269") {
                    @Override
                    protected void onDone(Object o) {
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

    /**
     * Opens the QA screen on the UI thread with the work id and sn from the page.
     */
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
        // The listener is set before the problem request starts, so it is in place for the repair
        // step's callback.
        WorkRepairHelper workRepairHelper = new WorkRepairHelper();
        workRepairHelper.setOnRepairWorkProblemListener(() -> {
            H5RepairEventBean h5RepairEventBean = new H5RepairEventBean();
            EventBus.getDefault().post(h5RepairEventBean);
            // window.updateWorkProblem runs 150 ms after the repair event is posted. It is then
            // posted again to the WebView, because evaluateJavascript must be called on the UI
            // thread.
            mPlayBackHandler.postDelayed(() -> {
                mWebView.post(() -> mWebView.evaluateJavascript("window.updateWorkProblem()", value -> {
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
                // Each service item adds its name both to the summary list and to its own entry,
                // which keeps the two in the same order.
                currentProcessResBean.itemName = sbs.serviceBaseName;
                currentProcessResBean.resCommentList = resCommentList;
                resBeanList.add(currentProcessResBean);
            }
        }
        // The summary bean is marked isOld and carries the store, car and report details together
        // with the service names gathered above.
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
}

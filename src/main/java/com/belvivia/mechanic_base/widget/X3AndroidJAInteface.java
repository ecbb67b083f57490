/*
 * Connects page JavaScript to native screens. A screen builds one instance for its WebView,
 * registers it and sets only the listeners it needs. Each exposed method checks its listener field
 * and forwards the page's arguments; JSON is passed either raw for the listener to parse, or
 * through parse as a bean. Several page calls can share one listener interface. The method names
 * form the page's API, because JavaScript calls them by their exact Java names: renaming one, or a
 * setter a screen uses, breaks that connection.
 */
package com.belvivia.mechanic_base.widget;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.belvivia.mechanic_base.bean.ai.SelectReferenceServiceBean;
import com.belvivia.mechanic_base.bean.alone.AloneAddPointOutBean;
import com.belvivia.mechanic_base.bean.alone.CarAddTestCarBean;
import com.belvivia.mechanic_base.bean.alone.MaintainPlanBean;
import com.belvivia.mechanic_base.bean.ground.InputBean;
import com.belvivia.mechanic_base.bean.ground.VehicleInfoBean;
import com.belvivia.mechanic_base.bean.main.CarSelectBean;
import com.belvivia.mechanic_base.bean.main.HomeMainCarBean;
import com.belvivia.mechanic_base.bean.main.JumpToWorkBase;
import com.belvivia.mechanic_base.bean.plan.DueDateBean;
import com.belvivia.mechanic_base.bean.qa.X3ReqQABean;
import com.belvivia.mechanic_base.bean.task.InitialnspectionBean;
import com.belvivia.mechanic_base.bean.usedcar.UseCarH5Bean;
import com.belvivia.mechanic_base.bean.work.WorkErrorsBean;
import com.belvivia.mechanic_base.utils.X3LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The JavaScript bridge of the page screens, registered as {@code window.member}.
 * <p>
 * Each page call is a {@link JavascriptInterface} method named after the listener it reaches. It
 * takes the page's argument as given: a String (JSON for beans, parsed with Gson into the bean
 * the listener takes) or a number, and calls the listener if one is set. Listeners are called on
 * the JavaBridge thread, so they move UI work to the main thread themselves. Each setter simply
 * replaces the previous listener.
 */
public class X3AndroidJAInteface {

    /**
     * Log tag used when page JSON fails to parse.
     */
    private static final String TAG = "X3AndroidJAInteface";

    private final Activity activity;
    private final WebView webView;
    /**
     * One Gson serves every page call; a Gson instance can be shared across threads.
     */
    private final Gson gson = new Gson();

    public X3AndroidJAInteface(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * The page's JSON as {@code type}; null for no JSON or JSON that does not parse.
     */
    private <T> T parse(String json, Class<T> type) {
        try {
            // fromJson gives null for a null or empty string, and "{}" gives a bean with default
            // fields. Listeners must therefore handle null beans for missing JSON as well as for
            // bad JSON.
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            // The whole JSON text is logged after the bean's simple name, for example "bad
            // InputBean from the page: {".
            X3LogUtils.e(TAG, "bad " + type.getSimpleName() + " from the page: " + json);
            return null;
        }
    }

    // ---- status bar colour: "white" or "black"

    public interface IOnShowHeaderColor {
        void iOnShowHeaderColor(String color);
    }

    /**
     * Null until set. While it is null the page call is dropped silently, with no error reported
     * to the page, and every listener field here behaves the same way.
     */
    private IOnShowHeaderColor iOnShowHeaderColor;

    public void setiOnShowHeaderColor(IOnShowHeaderColor listener) {
        iOnShowHeaderColor = listener;
    }

    @JavascriptInterface
    public void iOnShowHeaderColor(String color) {
        // The colour string is forwarded unchecked, so values other than "white" and "black" reach
        // the listener as they are.
        if (iOnShowHeaderColor != null) iOnShowHeaderColor.iOnShowHeaderColor(color);
    }

    // ---- refresh the native lists

    public interface IOnRefreshLoad {
        void iOnRefreshLoad();
    }

    private IOnRefreshLoad iOnRefreshLoad;

    public void setiOnRefreshLoad(IOnRefreshLoad listener) {
        iOnRefreshLoad = listener;
    }

    @JavascriptInterface
    public void iOnRefreshLoad() {
        // Carries no data from the page; the listener decides what to reload, and repeated calls
        // each reach it.
        if (iOnRefreshLoad != null) iOnRefreshLoad.iOnRefreshLoad();
    }

    // ---- play back a live room

    public interface IOnLivePlayBack {
        void iOnLivePlayBack(int roomId);
    }

    private IOnLivePlayBack iOnLivePlayBack;

    public void setIOnLivePlayBack(IOnLivePlayBack listener) {
        iOnLivePlayBack = listener;
    }

    /**
     * The page passes a number, which reaches the listener as the int room id.
     */
    @JavascriptInterface
    public void iOnLivePlayBack(int roomId) {
        if (iOnLivePlayBack != null) iOnLivePlayBack.iOnLivePlayBack(roomId);
    }

    // ---- share the work (JSON ShareWorkBean)

    public interface IOnShareWork {
        void iOnShareWork(String json);
    }

    private IOnShareWork iOnShareWork;

    public void setiOnShareWork(IOnShareWork listener) {
        iOnShareWork = listener;
    }

    @JavascriptInterface
    public void iOnShareWork(String json) {
        // The JSON is passed on unparsed, so the listener does its own parsing and null check.
        if (iOnShareWork != null) iOnShareWork.iOnShareWork(json);
    }

    // ---- change a plan (JSON PlanListBean)

    public interface IOnEditPlan {
        void iOnEditPlan(String json);
    }

    private IOnEditPlan iOnEditPlan;

    public void setiOnEditPlan(IOnEditPlan listener) {
        iOnEditPlan = listener;
    }

    @JavascriptInterface
    public void iOnEditPlan(String json) {
        // Raw JSON again, so a parse error surfaces in the listener, not here.
        if (iOnEditPlan != null) iOnEditPlan.iOnEditPlan(json);
    }

    // ---- vehicle info changed

    public interface IOnUpdateVehicleInfo {
        void iOnUpdateVehicleInfo();
    }

    private IOnUpdateVehicleInfo iOnUpdateVehicleInfo;

    public void setiOnUpdateVehicleInfo(IOnUpdateVehicleInfo listener) {
        iOnUpdateVehicleInfo = listener;
    }

    @JavascriptInterface
    public void iOnUpdateVehicleInfo() {
        // Takes no arguments, so the page calls it as member.iOnUpdateVehicleInfo() with nothing
        // else.
        if (iOnUpdateVehicleInfo != null) iOnUpdateVehicleInfo.iOnUpdateVehicleInfo();
    }

    // ---- work list changed

    public interface IOnUpdateWorkList {
        void iOnUpdateWorkList();
    }

    private IOnUpdateWorkList iOnUpdateWorkList;

    public void setiOnUpdateWorkList(IOnUpdateWorkList listener) {
        iOnUpdateWorkList = listener;
    }

    @JavascriptInterface
    public void iOnUpdateWorkList() {
        // A signal with no data; every call reaches the listener, with no merging of repeated
        // calls.
        if (iOnUpdateWorkList != null) iOnUpdateWorkList.iOnUpdateWorkList();
    }

    // ---- turn the back gesture off and on

    public interface IOnDisable {
        /**
         * One interface covers both page calls, so a screen that sets it must handle both
         * disabling and enabling.
         */
        void iOnDisableGestures();

        void iOnEnableGestures();
    }

    private IOnDisable iOnDisable;

    public void setiOnDisable(IOnDisable listener) {
        iOnDisable = listener;
    }

    @JavascriptInterface
    public void iOnDisableGestures() {
        // No gesture state is tracked here, so an enable without an earlier disable still reaches
        // the listener.
        if (iOnDisable != null) iOnDisable.iOnDisableGestures();
    }

    @JavascriptInterface
    public void iOnEnableGestures() {
        if (iOnDisable != null) iOnDisable.iOnEnableGestures();
    }

    // ---- share a report (JSON AloneShareParamsBean)

    public interface CommonShareInterface {
        void onCommonShareInterface(String shareContent);
    }

    private CommonShareInterface commonShareInterface;

    public void setCommonShareInterface(CommonShareInterface listener) {
        commonShareInterface = listener;
    }

    @JavascriptInterface
    public void onCommonShareInterface(String shareContent) {
        // Forwarded unparsed. The same AloneShareParamsBean JSON also arrives through
        // iOnShareScreen and iOnShareQA, each to its own listener.
        if (commonShareInterface != null) commonShareInterface.onCommonShareInterface(shareContent);
    }

    // ---- the page asks for the app version (answered through returnAppVersion)

    public interface OnGetAppVersionListener {
        void onGetAppVersionListener();
    }

    private OnGetAppVersionListener onGetAppVersionListener;

    public void setOnGetAppVersionListener(OnGetAppVersionListener listener) {
        onGetAppVersionListener = listener;
    }

    @JavascriptInterface
    public void onGetAppVersionListener() {
        // This returns void, so the page gets no value from the call itself; the reply comes later
        // through returnAppVersion.
        if (onGetAppVersionListener != null) onGetAppVersionListener.onGetAppVersionListener();
    }

    // ---- open a car's details (JSON H5ToCarDetailBean)

    public interface JumpToCarDetailInterface {
        void onJumpToCarDetailInterface(String carId);
    }

    private JumpToCarDetailInterface jumpToCarDetailInterface;

    public void setJumpToCarDetailInterface(JumpToCarDetailInterface listener) {
        jumpToCarDetailInterface = listener;
    }

    @JavascriptInterface
    public void onJumpToCarDetailInterface(String carId) {
        // The parameter is named carId but holds the page's H5ToCarDetailBean JSON, which the
        // listener parses.
        if (jumpToCarDetailInterface != null) jumpToCarDetailInterface.onJumpToCarDetailInterface(carId);
    }

    // ---- share a screenshot (JSON AloneShareParamsBean)

    public interface IOnShareScreen {
        void iOnShareScreen(String shareScreen);
    }

    private IOnShareScreen iOnShareScreen;

    public void setiOnShareScreen(IOnShareScreen listener) {
        iOnShareScreen = listener;
    }

    @JavascriptInterface
    public void iOnShareScreen(String shareScreen) {
        // Raw JSON, as with the report share above; only the listener that receives it differs.
        if (iOnShareScreen != null) iOnShareScreen.iOnShareScreen(shareScreen);
    }

    // ---- share the quality check (JSON AloneShareParamsBean)

    public interface IOnShareQA {
        void iOnShareQA(String shareQA);
    }

    private IOnShareQA iOnShareQA;

    public void setIOnShareQA(IOnShareQA listener) {
        // The setter is spelled setIOnShareQA, and a screen must use that exact name to attach its
        // listener.
        iOnShareQA = listener;
    }

    @JavascriptInterface
    public void iOnShareQA(String shareQA) {
        // Forwarded unparsed to the QA share listener.
        if (iOnShareQA != null) iOnShareQA.iOnShareQA(shareQA);
    }

    // ---- native text input

    public interface IOnInputContent {
        void iOnInputContent(InputBean bean);
    }

    private IOnInputContent iOnInputContent;

    public void setiOnInputContent(IOnInputContent listener) {
        iOnInputContent = listener;
    }

    @JavascriptInterface
    public void iOnInputContent(String json) {
        // Parsed before the call: "{}" gives an InputBean with default fields, while "" or "{"
        // gives null, so the listener must check for null.
        if (iOnInputContent != null) iOnInputContent.iOnInputContent(parse(json, InputBean.class));
    }

    // ---- edit a quote

    public interface OnEditeQuoteListener {
        void onEditeQuoteListener(JumpToWorkBase bean);
    }

    private OnEditeQuoteListener onEditeQuoteListener;

    public void setOnEditeQuoteListener(OnEditeQuoteListener listener) {
        onEditeQuoteListener = listener;
    }

    @JavascriptInterface
    public void onEditeQuoteListener(String json) {
        // The quote arrives as a JumpToWorkBase, not a quote-specific bean, and is null when the
        // JSON does not parse.
        if (onEditeQuoteListener != null) onEditeQuoteListener.onEditeQuoteListener(parse(json, JumpToWorkBase.class));
    }

    // ---- write a communication record

    public interface IOnShowSaveCommun {
        void iOnShowSaveCommun(int carownerCommunicationId);
    }

    private IOnShowSaveCommun iOnShowSaveCommun;

    public void setiOnShowSaveCommun(IOnShowSaveCommun listener) {
        iOnShowSaveCommun = listener;
    }

    @JavascriptInterface
    public void iOnShowSaveCommun(int carownerCommunicationId) {
        // Forwards the record id unchanged; zero and negative ids are not filtered here.
        if (iOnShowSaveCommun != null) iOnShowSaveCommun.iOnShowSaveCommun(carownerCommunicationId);
    }

    // ---- open the first inspection (JSON InitialnspectionBean)

    public interface IOnShowAlone {
        void iOnShowAlone(String jsonBean);
    }

    private IOnShowAlone iOnShowAlone;

    public void setiOnShowAlone(IOnShowAlone listener) {
        iOnShowAlone = listener;
    }

    @JavascriptInterface
    public void iOnShowAlone(String jsonBean) {
        // Not parsed here, even though the page sends InitialnspectionBean JSON; the listener
        // parses it.
        if (iOnShowAlone != null) iOnShowAlone.iOnShowAlone(jsonBean);
    }

    // ---- pick the car picture and colour

    public interface IOnShowCarPicCut {
        void iOnShowCarPicCut(CarSelectBean carBean);
    }

    private IOnShowCarPicCut iOnShowCarPicCut;

    public void setiOnShowCarPicCut(IOnShowCarPicCut listener) {
        iOnShowCarPicCut = listener;
    }

    @JavascriptInterface
    public void iOnShowCarPicCut(String json) {
        // Parsed into the same CarSelectBean type as iOnShowCarBind, but delivered to a separate
        // listener; null on bad JSON.
        if (iOnShowCarPicCut != null) iOnShowCarPicCut.iOnShowCarPicCut(parse(json, CarSelectBean.class));
    }

    // ---- bind a code to the car

    public interface IOnShowCarBind {
        void iOnShowCarBind(CarSelectBean carBean);
    }

    private IOnShowCarBind iOnShowCarBind;

    public void setiOnShowCarBind(IOnShowCarBind listener) {
        iOnShowCarBind = listener;
    }

    @JavascriptInterface
    public void iOnShowCarBind(String json) {
        // Each call parses anew, so the bound bean never shares state with a bean from an earlier
        // call.
        if (iOnShowCarBind != null) iOnShowCarBind.iOnShowCarBind(parse(json, CarSelectBean.class));
    }

    // ---- pick when a plan item is due (answered through nativeToGetDueDateBack)

    public interface IOnShowToDueDate {
        void iOnShowToDueDate(DueDateBean bean);
    }

    private IOnShowToDueDate iOnShowToDueDate;

    public void setiOnShowToDueDate(IOnShowToDueDate listener) {
        iOnShowToDueDate = listener;
    }

    @JavascriptInterface
    public void iOnShowToDueDate(String json) {
        // The page gets no reply from this call, and a null bean means its JSON did not parse.
        if (iOnShowToDueDate != null) iOnShowToDueDate.iOnShowToDueDate(parse(json, DueDateBean.class));
    }

    // ---- pick a vehicle property

    public interface IOnShowVehicleInfo {
        void iOnShowVehicleInfo(VehicleInfoBean bean);
    }

    private IOnShowVehicleInfo iOnShowVehicleInfo;

    public void setiOnShowVehicleInfo(IOnShowVehicleInfo listener) {
        iOnShowVehicleInfo = listener;
    }

    @JavascriptInterface
    public void iOnShowVehicleInfo(String json) {
        // Parsed into VehicleInfoBean before the listener sees it; null on missing or bad JSON.
        if (iOnShowVehicleInfo != null) iOnShowVehicleInfo.iOnShowVehicleInfo(parse(json, VehicleInfoBean.class));
    }

    // ---- change the car of a receive base

    public interface IOnClickUpdateCar {
        void iOnClickUpdateCar(HomeMainCarBean carBean);
    }

    private IOnClickUpdateCar iOnClickUpdateCar;

    public void setiOnClickUpdateCar(IOnClickUpdateCar listener) {
        iOnClickUpdateCar = listener;
    }

    @JavascriptInterface
    public void iOnClickUpdateCar(String json) {
        // Parsed into HomeMainCarBean, and null when the page sends no JSON.
        if (iOnClickUpdateCar != null) iOnClickUpdateCar.iOnClickUpdateCar(parse(json, HomeMainCarBean.class));
    }

    // ---- edit a first inspection item

    public interface IOnClickAlone {
        void iOnClickAlone(InitialnspectionBean aloneBean);
    }

    private IOnClickAlone iOnClickAlone;

    public void setiOnClickAlone(IOnClickAlone listener) {
        iOnClickAlone = listener;
    }

    @JavascriptInterface
    public void iOnClickAlone(String json) {
        // Each call parses anew, so changes the listener makes to the bean do not reach the page.
        if (iOnClickAlone != null) iOnClickAlone.iOnClickAlone(parse(json, InitialnspectionBean.class));
    }

    // ---- show a car

    public interface IOnShowCar {
        void iOnShowCar(String carId);
    }

    private IOnShowCar iOnShowCar;

    public void setiOnShowCar(IOnShowCar listener) {
        iOnShowCar = listener;
    }

    @JavascriptInterface
    public void iOnShowCar(String carId) {
        // carId is a string here, unlike the long that iOnAddPlan takes.
        if (iOnShowCar != null) iOnShowCar.iOnShowCar(carId);
    }

    // ---- recognise a plate ("carNum") or a VIN

    public interface IOnRequest {
        void iOnRequest(String carNumOrVin);
    }

    private IOnRequest iOnRequest;

    public void setiOnRequest(IOnRequest listener) {
        iOnRequest = listener;
    }

    @JavascriptInterface
    public void iOnRequest(String carNumOrVin) {
        // Plate and VIN share one string parameter, and the listener tells them apart.
        if (iOnRequest != null) iOnRequest.iOnRequest(carNumOrVin);
    }

    // ---- back to the first page screen

    public interface IOnBackWebview {
        void iOnBackWebview(String step);
    }

    private IOnBackWebview iOnBackWebview;

    public void setiOnBackWebview(IOnBackWebview listener) {
        iOnBackWebview = listener;
    }

    @JavascriptInterface
    public void iOnBackWebview(String step) {
        // step is forwarded as text, and its meaning is left to the listener.
        if (iOnBackWebview != null) iOnBackWebview.iOnBackWebview(step);
    }

    // ---- CRM

    public interface IOnClickCRM {
        void iOnClickCRM();
    }

    private IOnClickCRM iOnClickCRM;

    public void setiOnClickCRM(IOnClickCRM listener) {
        iOnClickCRM = listener;
    }

    @JavascriptInterface
    public void iOnClickCRM() {
        // Takes no arguments from the page; only the listener's action follows.
        if (iOnClickCRM != null) iOnClickCRM.iOnClickCRM();
    }

    // ---- create a task (JSON ServiceCreateTask) or look at one (JSON CheckTaskBean)

    public interface IOnClickCreateTask {
        /**
         * One listener handles both creating and checking, because both page calls read the same
         * field.
         */
        void iOnClickCreateTask(String serviceBase);

        void iOnClickCheckTask(String taskId);
    }

    private IOnClickCreateTask iOnClickCreateTask;

    public void setiOnClickCreateTask(IOnClickCreateTask listener) {
        iOnClickCreateTask = listener;
    }

    @JavascriptInterface
    public void iOnClickCreateTask(String serviceBase) {
        if (iOnClickCreateTask != null) iOnClickCreateTask.iOnClickCreateTask(serviceBase);
    }

    @JavascriptInterface
    public void iOnClickCheckTask(String taskId) {
        // Uses the create-task listener, so setting a different one replaces the check handler as
        // well.
        if (iOnClickCreateTask != null) iOnClickCreateTask.iOnClickCheckTask(taskId);
    }

    // ---- go back: "0" page history, "1" close, else a path handed to the caller

    public interface IOnBackReload {
        void iOnBackReload(String params);
    }

    private IOnBackReload iOnBackReload;

    public void setiOnBackReload(IOnBackReload listener) {
        iOnBackReload = listener;
    }

    @JavascriptInterface
    public void iOnBackReload(String params) {
        // "0", "1" and paths all arrive as the same string parameter; the bridge does not
        // interpret them.
        if (iOnBackReload != null) iOnBackReload.iOnBackReload(params);
    }

    // ---- open a report page ("0" goes back)

    public interface IOnCLickPushReport {
        void iOnCLickPushReport(String url);
    }

    private IOnCLickPushReport iOnCLickPushReport;

    public void setiOnCLickPushReport(IOnCLickPushReport listener) {
        iOnCLickPushReport = listener;
    }

    @JavascriptInterface
    public void iOnCLickPushReport(String url) {
        // A url of "0" is passed through like any other value, and the listener checks for it.
        if (iOnCLickPushReport != null) iOnCLickPushReport.iOnCLickPushReport(url);
    }

    // ---- a page was updated (JSON CancelBean)

    public interface IOnClickUpdatePage {
        void iOnClickUpdatePage(String jumpSuccess);
    }

    private IOnClickUpdatePage iOnClickUpdatePage;

    public void setiOnClickUpdatePage(IOnClickUpdatePage listener) {
        iOnClickUpdatePage = listener;
    }

    @JavascriptInterface
    public void iOnClickUpdatePage(String jumpSuccess) {
        // Raw CancelBean JSON, parsed by the listener.
        if (iOnClickUpdatePage != null) iOnClickUpdatePage.iOnClickUpdatePage(jumpSuccess);
    }

    // ---- the work is finished (JSON MainSuccessBean)

    public interface IOnClickJumpToSuccess {
        void iOnClickJumpToSuccess(String jumpSuccess);
    }

    private IOnClickJumpToSuccess iOnClickJumpToSuccess;

    public void setiOnClickJumpToSuccess(IOnClickJumpToSuccess listener) {
        iOnClickJumpToSuccess = listener;
    }

    @JavascriptInterface
    public void iOnClickJumpToSuccess(String jumpSuccess) {
        // Raw MainSuccessBean JSON, forwarded unchanged.
        if (iOnClickJumpToSuccess != null) iOnClickJumpToSuccess.iOnClickJumpToSuccess(jumpSuccess);
    }

    // ---- the page's height

    public interface IOnH5Height {
        void iOnH5Height(int height);
    }

    private IOnH5Height iOnH5Height;

    public void setiOnH5Height(IOnH5Height listener) {
        iOnH5Height = listener;
    }

    @JavascriptInterface
    public void iOnH5Height(int height) {
        // The height is the page's own number; no density conversion is done here.
        if (iOnH5Height != null) iOnH5Height.iOnH5Height(height);
    }

    // ---- change the daily mileage (answered through updataCarDayMilesBack)

    public interface IOnShowHomeChangeDialog {
        void iOnShowHomeChangeDialog(String totalData, String perData, String totalUnit, String perUnit);
    }

    private IOnShowHomeChangeDialog iOnShowHomeChangeDialog;

    public void setiOnShowHomeChangeDialog(IOnShowHomeChangeDialog listener) {
        iOnShowHomeChangeDialog = listener;
    }

    @JavascriptInterface
    public void iOnShowHomeChangeDialog(String totalData, String perData, String totalUnit, String perUnit) {
        // All four values arrive as strings, so the listener parses numbers and units if it needs
        // them.
        if (iOnShowHomeChangeDialog != null) {
            iOnShowHomeChangeDialog.iOnShowHomeChangeDialog(totalData, perData, totalUnit, perUnit);
        }
    }

    // ---- add a plan for a car

    public interface IOnAddPlan {
        void iOnAddPlan(long carId);
    }

    private IOnAddPlan iOnAddPlan;

    public void setiOnAddPlan(IOnAddPlan listener) {
        iOnAddPlan = listener;
    }

    @JavascriptInterface
    public void iOnAddPlan(long carId) {
        // carId is a long, but page numbers are JavaScript doubles, so ids above 2^53 cannot
        // arrive exactly.
        if (iOnAddPlan != null) iOnAddPlan.iOnAddPlan(carId);
    }

    // ---- save a picture to the gallery

    public interface IOnDownFile {
        void iOnDownLoadFile(String path);
    }

    private IOnDownFile iOnDownFile;

    public void setiOnDownFile(IOnDownFile listener) {
        iOnDownFile = listener;
    }

    @JavascriptInterface
    public void iOnDownLoadFile(String path) {
        // Only the path is forwarded; nothing is downloaded or saved in the bridge.
        if (iOnDownFile != null) iOnDownFile.iOnDownLoadFile(path);
    }

    // ---- visit a car owner (JSON GroundPushBean)

    public interface IOnClickVisit {
        void iOnClickVisit(String markStr);
    }

    private IOnClickVisit iOnClickVisit;

    public void setiOnClickVisit(IOnClickVisit listener) {
        iOnClickVisit = listener;
    }

    @JavascriptInterface
    public void iOnClickVisit(String markStr) {
        // Raw GroundPushBean JSON for the listener to parse.
        if (iOnClickVisit != null) iOnClickVisit.iOnClickVisit(markStr);
    }

    // ---- make an appointment (JSON AppointBean)

    public interface IOnClickAppoint {
        void iOnClickJumpAppoint(String appointStr);
    }

    private IOnClickAppoint iOnClickAppoint;

    public void setiOnClickAppoint(IOnClickAppoint listener) {
        iOnClickAppoint = listener;
    }

    @JavascriptInterface
    public void iOnClickJumpAppoint(String appointStr) {
        // The page calls iOnClickJumpAppoint, which matches the listener method, not the interface
        // name.
        if (iOnClickAppoint != null) iOnClickAppoint.iOnClickJumpAppoint(appointStr);
    }

    // ---- create a task

    public interface IOnClickCreate {
        /**
         * Kept separate from IOnClickCreateTask: the page calls iOnClickCeateTask, spelled as
         * here, to reach this listener.
         */
        void iOnClickCeateTask(String taskStr);
    }

    private IOnClickCreate iOnClickCreate;

    public void setiOnClickCreate(IOnClickCreate listener) {
        iOnClickCreate = listener;
    }

    @JavascriptInterface
    public void iOnClickCeateTask(String taskStr) {
        if (iOnClickCreate != null) iOnClickCreate.iOnClickCeateTask(taskStr);
    }

    // ---- message a car owner

    public interface IOnClickMessage {
        void iOnJumpToMessage(String carUserId, String userName);
    }

    private IOnClickMessage iOnClickMessage;

    public void setiOnClickMessage(IOnClickMessage listener) {
        iOnClickMessage = listener;
    }

    @JavascriptInterface
    public void iOnJumpToMessage(String carUserId, String userName) {
        // Both strings are passed in page order, the user id first and then the name.
        if (iOnClickMessage != null) iOnClickMessage.iOnJumpToMessage(carUserId, userName);
    }

    // ---- open a work order (JSON JumpToWorkBase)

    public interface IOnClickJumpWork {
        void iOnClickJumpToWork(String serviceBase);
    }

    private IOnClickJumpWork iOnClickJumpWork;

    public void setiOnClickJumpWork(IOnClickJumpWork listener) {
        iOnClickJumpWork = listener;
    }

    @JavascriptInterface
    public void iOnClickJumpToWork(String serviceBase) {
        // Raw JumpToWorkBase JSON here, whereas onEditeQuoteListener parses the same type before
        // calling its listener.
        if (iOnClickJumpWork != null) iOnClickJumpWork.iOnClickJumpToWork(serviceBase);
    }

    // ---- a car owner's gift balance

    public interface IOClickGiftBalance {
        void iOClickGiftBalance(String carOwnerUserId);
    }

    private IOClickGiftBalance iOClickGiftBalance;

    /**
     * The setter is setiOnClickGiftBalance while the page calls iOClickGiftBalance, and both must
     * keep these exact names.
     */
    public void setiOnClickGiftBalance(IOClickGiftBalance listener) {
        iOClickGiftBalance = listener;
    }

    @JavascriptInterface
    public void iOClickGiftBalance(String carOwnerUserId) {
        if (iOClickGiftBalance != null) iOClickGiftBalance.iOClickGiftBalance(carOwnerUserId);
    }

    // ---- used cars: an operation on a car, and leaving the page

    public interface IOnClickUsedCarListener {
        /**
         * Two page calls share this listener: an operation with a parsed bean, and leaving the
         * page with no data.
         */
        void iOnOperateUsedCar(UseCarH5Bean useCarH5Bean);

        void inOnUsedCarBack();
    }

    private IOnClickUsedCarListener iOnClickUsedCarListener;

    public void setiOnClickUsedCarListener(IOnClickUsedCarListener listener) {
        iOnClickUsedCarListener = listener;
    }

    @JavascriptInterface
    public void iOnOperateUsedCar(String json) {
        if (iOnClickUsedCarListener != null) iOnClickUsedCarListener.iOnOperateUsedCar(parse(json, UseCarH5Bean.class));
    }

    @JavascriptInterface
    public void inOnUsedCarBack() {
        // The page calls inOnUsedCarBack, spelled as here, and sends nothing with it.
        if (iOnClickUsedCarListener != null) iOnClickUsedCarListener.inOnUsedCarBack();
    }

    // ---- the maintenance plan from the entry photos

    public interface IOnClickEntryKeyMaintainListener {
        void onClickEntryKeyMaintainPlan(MaintainPlanBean data);
    }

    private IOnClickEntryKeyMaintainListener iOnClickEntryKeyMaintainListener;

    public void setIOnClickEntryKeyMaintainListener(IOnClickEntryKeyMaintainListener listener) {
        iOnClickEntryKeyMaintainListener = listener;
    }

    @JavascriptInterface
    public void onClickEntryKeyMaintainPlan(String json) {
        if (iOnClickEntryKeyMaintainListener != null) {
            // Parsed into MaintainPlanBean, and null on missing or bad JSON.
            iOnClickEntryKeyMaintainListener.onClickEntryKeyMaintainPlan(parse(json, MaintainPlanBean.class));
        }
    }

    // ---- add a test drive record

    public interface IOnAddTestCarRecordListener {
        void onClickAddTestCarRecord(CarAddTestCarBean data);
    }

    private IOnAddTestCarRecordListener iOnAddTestCarRecordListener;

    public void setIOnAddTestCarRecordListener(IOnAddTestCarRecordListener listener) {
        iOnAddTestCarRecordListener = listener;
    }

    @JavascriptInterface
    public void onClickAddTestCarRecord(String json) {
        if (iOnAddTestCarRecordListener != null) {
            // Parsed into CarAddTestCarBean before the call, and null on missing or bad JSON.
            iOnAddTestCarRecordListener.onClickAddTestCarRecord(parse(json, CarAddTestCarBean.class));
        }
    }

    // ---- open the quality check

    public interface IOnQAListener {
        void onClickQALisenter(X3ReqQABean data);
    }

    private IOnQAListener iOnQAListener;

    public void setIOnQAListener(IOnQAListener listener) {
        iOnQAListener = listener;
    }

    @JavascriptInterface
    public void onClickQALisenter(String json) {
        // The page calls onClickQALisenter, spelled as here; the listener gets an X3ReqQABean or
        // null.
        if (iOnQAListener != null) iOnQAListener.onClickQALisenter(parse(json, X3ReqQABean.class));
    }

    // ---- the pre-detection report was signed

    public interface OnPreDetectionReportSignListener {
        void onPreDetectionReportSignListener();
    }

    private OnPreDetectionReportSignListener onPreDetectionReportSignListener;

    public void setOnPreDetectionReportSignListener(OnPreDetectionReportSignListener listener) {
        onPreDetectionReportSignListener = listener;
    }

    @JavascriptInterface
    public void onPreDetectionReportSignListener() {
        // A signal only; the page sends nothing with it.
        if (onPreDetectionReportSignListener != null) onPreDetectionReportSignListener.onPreDetectionReportSignListener();
    }

    // ---- a work problem was marked

    public interface OnWorkProblemSignListener {
        void onWorkProblemSignListener(WorkErrorsBean errorsBean);
    }

    private OnWorkProblemSignListener onWorkProblemSignListener;

    public void setOnWorkProblemSignListener(OnWorkProblemSignListener listener) {
        onWorkProblemSignListener = listener;
    }

    @JavascriptInterface
    public void onWorkProblemSignListener(String json) {
        if (onWorkProblemSignListener != null) {
            // Parsed into WorkErrorsBean; the listener must allow for null when the JSON does not
            // parse.
            onWorkProblemSignListener.onWorkProblemSignListener(parse(json, WorkErrorsBean.class));
        }
    }

    // ---- a reference service was chosen for the quote

    public interface OnServeQuoteListener {
        void onServeQuoteListener(SelectReferenceServiceBean bean);
    }

    private OnServeQuoteListener onServeQuoteListener;

    public void setOnServeQuoteListener(OnServeQuoteListener listener) {
        onServeQuoteListener = listener;
    }

    @JavascriptInterface
    public void onServeQuoteListener(String json) {
        if (onServeQuoteListener != null) {
            // Parsed into SelectReferenceServiceBean before the call, and null on missing or bad
            // JSON.
            onServeQuoteListener.onServeQuoteListener(parse(json, SelectReferenceServiceBean.class));
        }
    }

    // ---- a custom inspection point was added

    public interface OnAddCustomPointListener {
        void onAddCustomPointListener(AloneAddPointOutBean bean);
    }

    private OnAddCustomPointListener onAddCustomPointListener;

    public void setOnAddCustomPointListener(OnAddCustomPointListener listener) {
        onAddCustomPointListener = listener;
    }

    @JavascriptInterface
    public void onAddCustomPointListener(String json) {
        if (onAddCustomPointListener != null) {
            // Parsed into AloneAddPointOutBean, and null on missing or bad JSON.
            onAddCustomPointListener.onAddCustomPointListener(parse(json, AloneAddPointOutBean.class));
        }
    }
}

/*
 * Exercises the vehicle dialogs and camera flows a ground page reaches through its bridge. Each
 * test opens ground/car.html, calls one bridge method and plays the dialog the page host shows.
 * Answers are checked both as the scripts and javascript: URLs the WebView received, which the
 * Scripts shadow keeps in full, and as the server's saved JSON state. Camera routes are added per
 * test with routeHere and removed in tearDown, and the Events collector records EventBus posts;
 * ROUTED and the Scripts lists are the only state the helpers keep.
 */
package com.belvivia.mechanic_webview.view.ground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.adapter.main.X3BottomHomeCarAndColorAdapter;
import com.belvivia.mechanic_base.bean.even.DeleteFriends;
import com.belvivia.mechanic_base.mvp.view.create.X3FirstAloneActivity;
import com.belvivia.mechanic_base.utils.X3FileUtils;
import com.belvivia.mechanic_base.widget.X3BottomHomeCarPicAndColorDialog;
import com.belvivia.mechanic_webview.Backend;
import com.belvivia.mechanic_webview.GroundPage;
import com.belvivia.mechanic_webview.presenter.ground.X3GroundPushPresenter;
import com.belvivia.standin.StandInServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Page jobs of the vehicle: its brand, style and dates, changing its type, plate and VIN, the first
 * inspection, its pictures, due dates and mileage.
 */
@RunWith(RobolectricTestRunner.class)
public class GroundPageVehicleTest {

    /**
     * Started in setUp; tests read its JSON state per collection, such as receives, cars or
     * firstInspection.
     */
    private StandInServer server;
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() throws Exception {
        // Routes are removed before the pages close, so a route added in this test is not found by
        // the next.
        forgetRoutes();
        EventBus.getDefault().unregister(events);
        GroundPage.closeAll();
    }

    // ---- 1. vehicle info

    @Test
    public void carBrandOpensTheBrandsThenTheStylesAndAnswersEachPick() {
        // Picking brand row 0 answers carBrand Toyota with id 21 and opens the style dialog for
        // that brand; picking style row 1 answers carStyle and closes both dialogs.
        GroundPage page = open();
        page.call(m -> m.iOnShowVehicleInfo("{'type':'carBrand'}"));
        Dialog brands = dialog();
        ViewGroup brandList = brands.findViewById(R.id.ll_list);
        // Rows fill after the brand list loads; waiting for all three avoids clicking an empty
        // list.
        Backend.waitFor(() -> brandList.getChildCount() == 3);
        brandList.getChildAt(0).performClick();
        await(page, "window.showVehicleInfoSuccess(\"carBrand\",\"Toyota\",\"21\")");

        Dialog styles = dialog();
        ViewGroup styleList = styles.findViewById(R.id.ll_list);
        Backend.waitFor(() -> styleList.getChildCount() == 2);
        assertEquals("Toyota", text(styles, R.id.tv_brand));
        styleList.getChildAt(1).performClick();
        await(page, "window.showVehicleInfoSuccess(\"carStyle\",\"Camry 2.0L\",\"2102\")");
        assertFalse(styles.isShowing());
        assertFalse(brands.isShowing());
    }

    @Test
    public void aSearchedModelAnswersBrandAndStyleAtOnce() {
        // A search for civic lists one model row; picking it answers brand and then style from a
        // single click and closes the dialog.
        GroundPage page = open();
        page.call(m -> m.iOnShowVehicleInfo("{'type':'carBrand'}"));
        Dialog brands = dialog();
        type(brands, R.id.et_search, "civic");
        ViewGroup list = brands.findViewById(R.id.ll_list);
        Backend.waitFor(() -> list.getChildCount() == 1 && ((TextView) list.getChildAt(0)).getText().toString().equals("Honda Civic 1.5T"));
        list.getChildAt(0).performClick();
        // scripts keeps order of arrival, so the comparison checks the order as well as the two
        // answers.
        assertEquals(List.of("window.showVehicleInfoSuccess(\"carBrand\",\"Honda\",\"22\")",
                "window.showVehicleInfoSuccess(\"carStyle\",\"Civic 1.5T\",\"2201\")"), scripts(page, "showVehicleInfoSuccess"));
        assertFalse(brands.isShowing());
    }

    @Test
    public void manufactureDateIsPresetAndAnsweredAsMonthCommaYear() {
        // The value 2019-05 presets the wheels to year 2019 and month 5; confirming answers the
        // display text May, 2019 followed by the raw 2019-05.
        GroundPage page = open();
        page.call(m -> m.iOnShowVehicleInfo("{'type':'manufactureDate','value':'2019-05'}"));
        Dialog time = dialog();
        assertEquals(2019, ((NumberPicker) time.findViewById(R.id.np_year)).getValue());
        assertEquals(5, ((NumberPicker) time.findViewById(R.id.np_month)).getValue());
        click(time, R.id.tv_confirm);
        await(page, "window.showVehicleInfoSuccess(\"manufactureDate\",\"May, 2019\",\"2019-05\")");
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void carAgeIsAnsweredAsYearDashMonthInChinese() {
        // Under the zh-rCN locale, the display text is the same year-dash-month as the value.
        GroundPage page = open();
        page.call(m -> m.iOnShowVehicleInfo("{'type':'carAge','value':'2020-11'}"));
        click(dialog(), R.id.tv_confirm);
        await(page, "window.showVehicleInfoSuccess(\"carAge\",\"2020-11\",\"2020-11\")");
    }

    // ---- 2. change the car type

    @Test
    public void updateCarPrefillsFromTheReceiveAndSavesTheChange() {
        // The car dialog is filled from receive 701. After the VIN is changed, Next saves receive
        // 701 and car 301, calls window.updateCarType and posts a REFRESH_GROUND DeleteFriends.
        GroundPage page = open();
        page.call(m -> m.iOnClickUpdateCar("{'id':701,'carNum':'京A12345'}"));
        Dialog car = dialog();
        // The brand text appears only once the receive has loaded, so the test waits on it before
        // reading the other fields.
        Backend.waitFor(() -> text(car, R.id.tv_brand).equals("Toyota Corolla 1.8L"));
        assertEquals("LFV2A21K8A3000001", text(car, R.id.et_vin));
        assertEquals("42000", text(car, R.id.et_mileage));
        type(car, R.id.et_vin, "LFV2A21K8A3000009");
        click(car, R.id.tv_next);
        await(page, "window.updateCarType()");
        assertTrue(events.types.contains("REFRESH_GROUND"));
        assertFalse(car.isShowing());
        JsonObject receive = server.state("receives").getAsJsonObject("701");
        assertEquals("LFV2A21K8A3000009", receive.get("carVin").getAsString());
        assertEquals("Corolla 1.8L", receive.get("carStyleName").getAsString());
        // The mileage was not retyped, so the prefilled 42000 is saved as it is.
        assertEquals("42000", receive.get("estimateCurrentMiles").getAsString());
        assertEquals(1, receive.get("colorId").getAsLong());
        assertEquals("LFV2A21K8A3000009", server.state("cars").getAsJsonObject("301").get("carVin").getAsString());
    }

    // ---- 3. plate and VIN

    @Test
    public void plateRequestOpensTheCameraAndAnswersTheRecognisedPlate() throws Exception {
        // routeHere makes the camera route resolvable, and camera checks that it starts with
        // request code 161 and returns the path it was given; the photo drawn at that path is then
        // reported back as the activity result.
        GroundPage page = open();
        routeHere("/homecamera/HomeCameraActivity");
        String path = camera(page, "carNum", 161);
        // The plate text is drawn into the image, and exactly AB12345 is expected back from it.
        photo(path, "AB12345");
        page.activity.onActivityResult(161, Activity.RESULT_OK, new Intent().putExtra("path", path));
        await(page, "window.responseCarNumVin(\"carNum\",\"AB12345\")");
    }

    @Test
    public void vinIsRecognisedByTheBackendAndReachesTheOpenCarDialog() throws Exception {
        // Same flow for the VIN under request code 307, this time with the car dialog open: the
        // answer reaches both the page and the dialog's VIN field.
        GroundPage page = open();
        routeHere("/homecamera/HomeCameraActivity");
        page.call(m -> m.iOnClickUpdateCar("{'id':701,'carNum':'京A12345'}"));
        Dialog car = dialog();
        String path = camera(page, "carVin", 307);
        photo(path, "LHGFC1650H8000002");
        page.activity.onActivityResult(307, Activity.RESULT_OK, new Intent().putExtra("path", path));
        await(page, "window.responseCarNumVin(\"carVin\",\"LHGFC1650H8000002\")");
        assertEquals("LHGFC1650H8000002", text(car, R.id.et_vin));
    }

    @Test
    public void anEmptyVinToastsAndSendsNothing() throws Exception {
        // A blank photo is reported without opening the camera first; the result is the No VIN
        // recognised toast and no responseCarNumVin script.
        GroundPage page = open();
        page.activity.onActivityResult(307, Activity.RESULT_OK, new Intent().putExtra("path", photo("blank.png")));
        // The toast is awaited rather than read once, since recognition may finish later.
        Backend.waitFor(() -> "No VIN recognised".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(scripts(page, "responseCarNumVin").isEmpty());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void inChinaTheScannedVinGoesStraightToThePage() throws Exception {
        // Under zh-rCN the VIN camera route is X3HomeVinActivity, and its result carries the VIN
        // itself in vinResult rather than a photo path.
        GroundPage page = open();
        routeHere("/homevin/X3HomeVinActivity");
        camera(page, "carVin", 307);
        page.activity.onActivityResult(307, Activity.RESULT_OK, new Intent().putExtra("vinResult", "LSVAU2180N2000003"));
        await(page, "window.responseCarNumVin(\"carVin\",\"LSVAU2180N2000003\")");
    }

    // ---- 4. first inspection

    @Test
    public void oilPickerIsPresetAndSavesThePercentage() {
        // The oil wheel is preset so that it shows 50; index 8 is then chosen, and the receive is
        // expected to be saved with oilVolume 80.
        GroundPage page = open();
        page.call(m -> m.iOnClickAlone("{'sn':'sys_oil_001','oil':'50','toSystem':'Oil','receiveBaseId':701}"));
        Dialog picker = dialog();
        NumberPicker wheel = picker.findViewById(R.id.np_value);
        // getValue is an index into the displayed values, so this reads the label shown.
        assertEquals("50", wheel.getDisplayedValues()[wheel.getValue()]);
        wheel.setValue(8);
        click(picker, R.id.tv_confirm);
        await(page, "window.nativeEditFirstVOBack()");
        assertEquals(80, server.state("receives").getAsJsonObject("701").get("oilVolume").getAsInt());
    }

    @Test
    public void aNonNumberOilSendsNothing() {
        GroundPage page = open();
        // The presenter is attached to the page activity and called directly with "full", which is
        // not a number.
        X3GroundPushPresenter presenter = new X3GroundPushPresenter();
        presenter.attachView(page.activity);
        presenter.saveOrUpdateOil("full", 701);
        // Nothing should change, so the test idles 300 ms and then checks that oilVolume is still
        // 50.
        Backend.idleFor(300);
        assertEquals(50, server.state("receives").getAsJsonObject("701").get("oilVolume").getAsInt());
        assertTrue(scripts(page, "nativeEditFirstVOBack").isEmpty());
    }

    @Test
    public void eachItemDialogSavesItsItemAndAnswersThePage() {
        GroundPage page = open();
        // Each item sn goes through its own dialog, and the text typed is saved in receive 701's
        // first inspection under that sn.
        for (String sn : new String[]{"sys_tyre_001", "sys_paint_001", "sys_remark_001", "sys_thing_001", "sys_light_001", "sys_feature_001"}) {
            // Every pass adds one more script with the same text, so the count taken before the
            // call is what lets the wait spot the new answer.
            int answers = scripts(page, "window.nativeEditFirstVOBack()").size();
            page.call(m -> m.iOnClickAlone("{'sn':'" + sn + "','toSystem':'Item','receiveBaseId':701,'carId':301}"));
            Dialog item = dialog();
            type(item, R.id.et_content, "checked " + sn);
            click(item, R.id.tv_confirm);
            Backend.waitFor(() -> scripts(page, "window.nativeEditFirstVOBack()").size() > answers);
            assertEquals("checked " + sn, server.state("firstInspection").getAsJsonObject("701").get(sn).getAsString());
            assertFalse(item.isShowing());
        }
    }

    @Test
    public void showAloneOpensTheFirstInspectionOfTheReceive() {
        // iOnShowAlone starts X3FirstAloneActivity for the given receive, with no dialog.
        GroundPage page = open();
        page.call(m -> m.iOnShowAlone("{'receiveBaseId':701}"));
        Intent started = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(X3FirstAloneActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(701L, started.getLongExtra("receiveBaseId", 0));
    }

    // ---- 5. car pictures

    @Test
    public void aCarWithoutTemplatesGetsOneBlankEntryAndNothingPending() {
        // carPicCut(303, "2302", "沪C24680", 0, 0) builds
        // {'carId':'303','carStyleId':'2302','carNum':'沪C24680','colorId':0,'carPicTempletId':0};
        // with no templates the dialog holds one selected entry, and setCarPic reports
        // waitingForCarPicTemplet false.
        GroundPage page = open();
        page.call(m -> m.iOnShowCarPicCut(carPicCut(303, "2302", "沪C24680", 0, 0)));
        assertTrue(await(page, "window.setCarPic(").contains("'waitingForCarPicTemplet':false"));
        assertEquals(1, pictures().getCount());
        assertEquals(0, pictures().getSelectPosition());
    }

    @Test
    public void aCarWithOneTemplateHandsItToThePage() {
        // Car 302 with colour 4 and template 21 has one template, whose colour #C0C0C0 reaches
        // setCarPic.
        GroundPage page = open();
        page.call(m -> m.iOnShowCarPicCut(carPicCut(302, "2201", "京B67890", 4, 21)));
        assertTrue(await(page, "window.setCarPic(").contains("'colourRgb':'#C0C0C0'"));
        assertEquals(1, pictures().getCount());
    }

    @Test
    public void severalTemplatesAreSavedThenTheListRefreshesAndAPickAnswersThePage() throws Exception {
        // Car 301 has three templates, one per colour. The adapter must refresh only after all
        // three are saved to storage, with position 1 selected, and a grid pick at position 2 then
        // answers #212121.
        GroundPage page = open();
        grantCameraAndMedia();
        Backend.idleFor(300);
        // The bridge method runs on its own thread, as WebView bridge calls arrive off the main
        // thread; join waits until the call has returned.
        Thread bridge = new Thread(() -> page.member.iOnShowCarPicCut(carPicCut(301, "2101", "京A12345", 2, 12)));
        bridge.start();
        bridge.join();
        // Main-looper tasks run one at a time until the picture dialog is the latest, so the
        // observer below is registered before any template is saved.
        while (!(dialog() instanceof X3BottomHomeCarPicAndColorDialog)) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // up to the dialog, before the templates arrive
        }
        X3BottomHomeCarAndColorAdapter adapter = pictures();
        // Storage path of the car, ending in its plate; each colour's template sits under that
        // path with the rgb appended.
        String car = X3FileUtils.getStoragePath(RuntimeEnvironment.getApplication(), X3FileUtils.CAR_STORAGE_PATH) + "京A12345";
        // An array so the anonymous observer can set it; |= keeps it true once a refresh has seen
        // all three saved.
        boolean[] refreshedWhenSaved = {false};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshedWhenSaved[0] |= saved(car, "#FFFFFF") && saved(car, "#D32F2F") && saved(car, "#212121");
            }
        });
        Backend.waitFor(() -> refreshedWhenSaved[0]);
        assertEquals(3, adapter.getCount());
        assertEquals(1, adapter.getSelectPosition());

        // Position 2 with id 2 picks the third template, #212121.
        Dialog pics = dialog();
        ((GridView) pics.findViewById(R.id.gv_list)).performItemClick(null, 2, 2);
        assertTrue(await(page, "window.setCarPic(").contains("'colourRgb':'#212121'"));
        // Cancelling the dialog is expected to answer nativeEditFirstVOBack.
        click(pics, R.id.tv_cancel);
        await(page, "window.nativeEditFirstVOBack()");
    }

    @Test
    public void aCutPhotoIsUploadedAndShownOrItsFailureResetsTheDialog() throws Exception {
        // A cut posted before any picture dialog is open only shows the uploading toast. With the
        // dialog open, a second cut for car 302 adds a PIC entry at position 0, selects it,
        // answers setCarPic and shows the cut image. A cut for car 999 then shows the failure
        // toast and hides the image again.
        GroundPage page = open();
        EventBus.getDefault().post(new DeleteFriends("CarCut", photo("cut1.png"), 302, "京B67890"));
        assertEquals("Uploading the car picture…", ShadowToast.getTextOfLatestToast());

        page.call(m -> m.iOnShowCarPicCut(carPicCut(302, "2201", "京B67890", 4, 21)));
        X3BottomHomeCarAndColorAdapter adapter = pictures();
        Backend.waitFor(() -> adapter.getCount() == 1);
        EventBus.getDefault().post(new DeleteFriends("CarCut", photo("cut2.png"), 302, "京B67890"));
        Backend.waitFor(() -> adapter.getCount() == 2);
        assertEquals("PIC", adapter.getItem(0).getType());
        assertEquals(0, adapter.getSelectPosition());
        assertTrue(await(page, "'type':'PIC'").startsWith("window.setCarPic("));
        assertEquals(2, server.state("carPicTemplates").getAsJsonArray("302").size());
        View shown = dialog().findViewById(R.id.iv_car_cut);
        assertEquals(View.VISIBLE, shown.getVisibility());

        EventBus.getDefault().post(new DeleteFriends("CarCut", photo("cut3.png"), 999, "京B67890"));
        Backend.waitFor(() -> "Car picture upload failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, shown.getVisibility());
    }

    // ---- 6. due date and mileage

    @Test
    public void dueDateIsPresetFromThePlanItemAndAnsweredAsJson() {
        GroundPage page = open();
        // Current miles 42000 plus the 5000 cycle gives the preset next mileage 47000; switching
        // to mile mode and typing 46000 answers MILE with the typed value.
        page.call(m -> m.iOnShowToDueDate("{'currentMiles':'42000','perMiles':'40','nextReplaceCycleKm':'5000',"
                + "'reductionType':'TIME','date':'2099-06-01'}"));
        Dialog due = dialog();
        assertEquals("47000", text(due, R.id.et_next_mile));
        assertEquals("2099-06-01", text(due, R.id.et_date));
        click(due, R.id.tv_mode_mile);
        type(due, R.id.et_next_mile, "46000");
        click(due, R.id.tv_confirm);
        String url = await(page, "javascript:nativeToGetDueDateBack(");
        // The JSON argument is cut from between the first "(" and the last ")" of the javascript:
        // URL.
        JsonObject back = JsonParser.parseString(url.substring(url.indexOf('(') + 1, url.lastIndexOf(')'))).getAsJsonObject();
        assertEquals("46000", back.get("nextMile").getAsString());
        assertEquals("MILE", back.get("reductionType").getAsString());
        assertEquals("42000", back.get("currentMiles").getAsString());
    }

    @Test
    public void changeMileAnswersTotalAndPerDay() {
        GroundPage page = open();
        // Arguments are the total, the per-day figure and their two unit labels; the answer
        // carries the typed total and the unchanged 40.
        page.call(m -> m.iOnShowHomeChangeDialog("42000", "40", "km", "km/day"));
        Dialog mile = dialog();
        assertEquals("42000", text(mile, R.id.et_total));
        type(mile, R.id.et_total, "43000");
        click(mile, R.id.tv_confirm);
        await(page, "javascript:updataCarDayMilesBack(43000,40)");
    }

    // ---- helpers

    static void grantCameraAndMedia() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
    }

    /**
     * Asks for the camera of {@code kind} (permissions granted); answers the photo path it is opened
     * with, checking its request code.
     */
    static String camera(GroundPage page, String kind, int requestCode) {
        grantCameraAndMedia();
        page.call(m -> m.iOnRequest(kind));
        // The camera start must already be recorded when the bridge call returns, since no wait is
        // made for it.
        ShadowActivity.IntentForResult camera = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(requestCode, camera.requestCode);
        return camera.intent.getStringExtra("path");
    }

    /**
     * Another module's screen route (lost here) stood in by a plain activity, so its start shows.
     */
    static void routeHere(String path) throws Exception {
        // Registers the path in group test with plain Activity as its destination, so starting it
        // shows up as an Activity intent.
        LogisticsCenter.addRouteGroupDynamic("test", atlas -> atlas.put(path,
                RouteMeta.build(RouteType.ACTIVITY, Activity.class, path, "test", null, -1, Integer.MIN_VALUE)));
        // Recorded so forgetRoutes can remove it.
        ROUTED.add(path);
    }

    /**
     * Static, so it spans every test in the class; forgetRoutes empties it after each one.
     */
    static final List<String> ROUTED = new ArrayList<>();

    /**
     * Forgets the routes stood in, so other tests find them lost again.
     */
    @SuppressWarnings("unchecked")
    static void forgetRoutes() throws Exception {
        // Reached by reflection on the static routes field of ARouter's Warehouse, a map keyed by
        // path.
        Field routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes");
        routes.setAccessible(true);
        ((Map<String, ?>) routes.get(null)).keySet().removeAll(ROUTED);
        ROUTED.clear();
    }

    /**
     * A camera photo of {@code text}: black letters on white, as PNG.
     */
    static void photo(String path, String text) throws IOException {
        BufferedImage img = new BufferedImage(900, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 900, 160);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 72));
        g.drawString(text, 40, 110);
        g.dispose();
        ImageIO.write(img, "png", new File(path));
    }

    /**
     * A blank photo named {@code name} in the cache; answers its path.
     */
    static String photo(String name) throws IOException {
        // Drawing an empty string leaves a plain white 900x160 image.
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getPath();
        photo(path, "");
        return path;
    }

    static String carPicCut(long carId, String carStyleId, String carNum, long colorId, long carPicTempletId) {
        // Single-quoted JSON; carId, carStyleId and carNum become strings, while colorId and
        // carPicTempletId stay numbers.
        return "{'carId':'" + carId + "','carStyleId':'" + carStyleId + "','carNum':'" + carNum
                + "','colorId':" + colorId + ",'carPicTempletId':" + carPicTempletId + "}";
    }

    /**
     * The templates listed by the open car picture dialog.
     */
    static X3BottomHomeCarAndColorAdapter pictures() {
        // Reads the latest dialog, so the cast fails if another dialog was shown after the picture
        // dialog.
        return ((X3BottomHomeCarPicAndColorDialog) dialog()).getBottomHomeCarAndColorAdapter();
    }

    /**
     * Whether the json and the images of the template of colour {@code rgb} are saved for the car.
     */
    static boolean saved(String car, String rgb) {
        for (String file : new String[]{"carMove.json", "images/img_2.png", "images/img_3.png", "images/img_4.png",
                "images/img_5.png", "images/img_6.png"}) {
            // File.length is 0 for a missing file as well, so any absent or empty file means the
            // template is not saved.
            if (new File(car + rgb, file).length() == 0) return false;
        }
        return true;
    }

    static GroundPage open() {
        return GroundPage.open(GroundPage.intent().putExtra("path", "ground/car.html"));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The scripts (and javascript: URLs) the page got so far that contain {@code part}.
     */
    static List<String> scripts(GroundPage page, String part) {
        // Shadow.extract gives the WebView's shadow; the cast works only when Scripts is the
        // shadow in use.
        return ((Scripts) Shadow.extract(page.webView)).all.stream().filter(s -> s.contains(part)).collect(Collectors.toList());
    }

    static void forgetScripts(GroundPage page) {
        ((Scripts) Shadow.extract(page.webView)).all.clear();
    }

    /**
     * Waits until the page gets a script containing {@code part}; returns the first such.
     */
    static String await(GroundPage page, String part) {
        // Returns the first match, not the newest, so callers look for parts that appear once or
        // want the earliest.
        Backend.waitFor(() -> !scripts(page, part).isEmpty());
        return scripts(page, part).get(0);
    }

    /**
     * Keeps every script the WebView evaluates and every URL it loads (ShadowWebView keeps only the last).
     */
    @Implements(WebView.class)
    public static class Scripts extends ShadowWebView {
        /**
         * Waits on the test thread read this while scripts are still being recorded; copy-on-write
         * lets both go on.
         */
        final List<String> all = new CopyOnWriteArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Recorded before the superclass call, so the list order matches the order of calls.
            all.add(script);
            super.evaluateJavascript(script, callback);
        }

        @Implementation
        protected void loadUrl(String url) {
            all.add(url);
            super.loadUrl(url);
        }
    }

    /**
     * The EventBus posts of a test: DeleteFriends by type, and plain strings.
     */
    public static class Events {
        /**
         * Holds getType of each DeleteFriends post, such as REFRESH_GROUND.
         */
        final List<String> types = new CopyOnWriteArrayList<>();
        final List<String> strings = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(DeleteFriends e) {
            types.add(e.getType());
        }

        @Subscribe
        public void on(String s) {
            strings.add(s);
        }
    }
}

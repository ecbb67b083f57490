/*
 * Drives the used-car operations of a ground page end to end under Robolectric. Each test sends an
 * operation JSON over the page's bridge, plays the dialog or screen the page host opens, then
 * checks three things: the window.operateCallback script, the server's saved JSON state and the
 * EventBus posts. setUp starts the backend, opens usedcar/detail.html and waits for its reloadPage
 * script before registering the Events collector, so bridge calls begin on a loaded page. Every
 * helper works on the one page and server of the current test, and tearDown unregisters the
 * collector and closes every page so nothing carries into the next test.
 */
package com.belvivia.mechanic_webview.view.ground;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.app.X3Constent;
import com.belvivia.mechanic_base.bean.camera.CameraBean;
import com.belvivia.mechanic_base.bean.usedcar.CarChangeInfoRefreshCarListBean;
import com.belvivia.mechanic_base.bean.usedcar.GalleryPicBean;
import com.belvivia.mechanic_base.bean.usedcar.RefreshCarListBean;
import com.belvivia.mechanic_base.mvp.view.camera.X3CameraPhotoActivity;
import com.belvivia.mechanic_base.mvp.view.create.SelectWorkActivity;
import com.belvivia.mechanic_base.mvp.view.usedcar.X3UsedCarEntryInformationDetailActivity;
import com.belvivia.mechanic_base.mvp.view.usedcar.X3UsedCarGalleryActivity;
import com.belvivia.mechanic_base.mvp.view.usedcar.X3UsedCarGalleryDetailActivity;
import com.belvivia.mechanic_base.mvp.view.usedcar.X3UsedCarRecommendationsActivity;
import com.belvivia.mechanic_base.mvp.view.usedcar.X3UsedCarSaleSetActivity;
import com.belvivia.mechanic_base.mvp.view.usedcar.X3UsedCarSelectedCarConfigActivity;
import com.belvivia.mechanic_webview.Backend;
import com.belvivia.mechanic_webview.GroundPage;
import com.belvivia.standin.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Used-car operations the page asks for through window.member.iOnOperateUsedCar, each ending in
 * window.operateCallback with the JSON the page host builds.
 */
@RunWith(RobolectricTestRunner.class)
public class GroundPageUsedCarTest {

    /**
     * Handle returned by Backend.start; the tests read its JSON state per collection, such as
     * usedCars, receives or workOrders, to see what the page host saved.
     */
    private StandInServer server;
    private GroundPage page;
    /**
     * One collector per test instance, registered in setUp and unregistered in tearDown.
     */
    private final Events events = new Events();

    /**
     * Collects the two list-refresh event types the page host posts on the default EventBus, in
     * order of arrival.
     */
    public static class Events {
        final List<Object> got = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(CarChangeInfoRefreshCarListBean e) {
            got.add(e);
        }

        @Subscribe
        public void on(RefreshCarListBean e) {
            got.add(e);
        }

        /**
         * Counts only CarChangeInfoRefreshCarListBean posts and ignores RefreshCarListBean, so a
         * single save is expected to give 1 even when showIndex posts also arrived.
         */
        int listRefreshes() {
            int n = 0;
            for (Object o : got) if (o instanceof CarChangeInfoRefreshCarListBean) n++;
            return n;
        }

        /**
         * Scans from the newest post back, so after a reserve posting 2 and an unreserve posting 1
         * it returns 1; returns -1 when no RefreshCarListBean was posted at all.
         */
        int lastShowIndex() {
            for (int i = got.size() - 1; i >= 0; i--) {
                if (got.get(i) instanceof RefreshCarListBean) return ((RefreshCarListBean) got.get(i)).showIndex;
            }
            return -1;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Started before the page opens, so the server is up for whatever the page loads first.
        server = Backend.start();
        page = GroundPage.open(GroundPage.intent().putExtra("path", "usedcar/detail.html"));
        // Waits until the page has evaluated a script containing reloadPage, so every test starts
        // from a loaded page.
        page.waitForScript("reloadPage");
        // Registered after the page has loaded, so posts made while it loads are not counted.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault is one process-wide bus; a collector left registered would keep
        // gathering posts from later tests.
        EventBus.getDefault().unregister(events);
        // Closes every page the test opened, including pages started during the test.
        GroundPage.closeAll();
    }

    /**
     * The staff list comes back with three rows; row 1 starts checked because staffList holds id
     * 12, and clicking row 0 adds 11, so car 801 is saved with [11,12] and one list refresh is
     * posted.
     */
    @Test
    public void staffSavesTheChosenEvaluatorsThenRefreshesTheListAndTellsThePage() {
        operate("{'operateType':'staff','id':801,'staffList':[{'id':12}]}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout rows = dialog.findViewById(R.id.ll_list);
        // Rows are filled only after the staff list loads, so waiting for all three avoids
        // clicking an empty list.
        Backend.waitFor(() -> rows.getChildCount() == 3);
        assertTrue(((CheckBox) rows.getChildAt(1)).isChecked());
        rows.getChildAt(0).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();

        // The callback JSON keeps single quotes inside the double-quoted script argument, and
        // tagPrice comes back blank for a staff save.
        expectCallback("{'operateType':'staff','tagPrice':''}");
        assertEquals("[11,12]", server.state("staff").getAsJsonObject("cars").get("801").toString());
        assertEquals(1, events.listRefreshes());
    }

    /**
     * The recommendations screen is started for result with request code 10010 and prefilled from
     * the operation's text; its saved result is handed back to the page activity, which then calls
     * back with the new text that the server also holds.
     */
    @Test
    public void recommendReturnsTheSavedTextFromTheRecommendationsScreen() {
        operate("{'operateType':'recommend','id':801,'recommendations':'One owner'}");
        Intent started = startedForResult(X3UsedCarRecommendationsActivity.class, 10010);
        Activity screen = Robolectric.buildActivity(X3UsedCarRecommendationsActivity.class, started).setup().get();
        EditText content = screen.findViewById(R.id.et_content);
        assertEquals("One owner", content.getText().toString());
        content.setText("One owner, full history");
        screen.findViewById(R.id.tv_save).performClick();
        // The result is read from the screen only after it has finished, so giveResult passes on
        // what the save set.
        Backend.waitFor(screen::isFinishing);
        giveResult(started, screen);

        expectCallback("{'operateType':'recommend','recommendations':'One owner, full history'}");
        assertEquals("One owner, full history", usedCar().get("recommendations").getAsString());
    }

    /**
     * Both operations open the same sale screen: condition starts it with isRetry true and shelf
     * with false, and each save shows its own toast and stores the typed price as tagPrice.
     */
    @Test
    public void conditionAndShelfSaveOnTheSaleScreenThenToastAndTellThePage() {
        // Each row is the operation type, the price typed on the sale screen and the toast
        // expected after saving.
        String[][] cases = {
                {"condition", "86000", "Configuration saved"},
                {"shelf", "87000", "The car is on sale"}};
        for (String[] c : cases) {
            operate("{'operateType':'" + c[0] + "','id':801}");
            Intent started = started(X3UsedCarSaleSetActivity.class);
            // The default false means a missing extra also passes the shelf case.
            assertEquals(c[0].equals("condition"), started.getBooleanExtra("isRetry", false));
            Activity screen = Robolectric.buildActivity(X3UsedCarSaleSetActivity.class, started).setup().get();
            ((EditText) screen.findViewById(R.id.et_price)).setText(c[1]);
            screen.findViewById(R.id.tv_save).performClick();

            expectCallback("{'operateType':'" + c[0] + "','tagPrice':''}");
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertEquals(c[1], usedCar().get("tagPrice").getAsString());
        }
    }

    /**
     * The price dialog is prefilled from tagPrice 88000; confirming 85000 stores it and, unlike
     * the other types here, echoes it as tagPrice in the callback.
     */
    @Test
    public void priceDialogSavesTheNewPriceAndThePageGetsIt() {
        operate("{'operateType':'price','id':801,'tagPrice':'88000'}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText price = dialog.findViewById(R.id.et_price);
        assertEquals("88000", price.getText().toString());
        price.setText("85000");
        dialog.findViewById(R.id.tv_confirm).performClick();

        expectCallback("{'operateType':'price','tagPrice':'85000'}");
        assertEquals("85000", usedCar().get("tagPrice").getAsString());
        assertEquals(1, events.listRefreshes());
    }

    /**
     * A warehouse operation moves car 801 to OUTBOUND, keeping fromStatus and the remark, and
     * posts showIndex 3; the price field is prefilled from tagPrice.
     */
    @Test
    public void warehouseMarksTheCarOutboundWithRemarkAndPriceOrNoPriceForANonNumber() {
        operate("{'operateType':'warehouse','id':801,'fromStatus':'SALEING','tagPrice':'88000'}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("88000", ((EditText) dialog.findViewById(R.id.et_price)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_mark)).setText("Sold to a dealer");
        dialog.findViewById(R.id.tv_confirm).performClick();

        expectCallback("{'operateType':'warehouse','tagPrice':''}");
        JsonObject car = usedCar();
        assertEquals("OUTBOUND", car.get("status").getAsString());
        assertEquals("SALEING", car.get("fromStatus").getAsString());
        assertEquals("Sold to a dealer", car.get("outMark").getAsString());
        // The prefilled text 88000 is stored as a number and read back as 88000.0.
        assertEquals(88000.0, car.get("outPrice").getAsDouble(), 0);
        assertEquals(3, events.lastShowIndex());

        // Second pass: a lone "." is not a number, so outPrice is stored as JSON null while the
        // save still calls back.
        operate("{'operateType':'warehouse','id':801,'fromStatus':'SALEING','tagPrice':'88000'}");
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_price)).setText(".");
        dialog.findViewById(R.id.tv_confirm).performClick();
        expectCallback("{'operateType':'warehouse','tagPrice':''}");
        assertTrue(usedCar().get("outPrice").isJsonNull());
    }

    /**
     * Without a receiveBaseId, detection first creates receive 702 holding the plate and car 303,
     * then starts SelectWorkActivity for it as a used-car detection. work with receiveBaseId 701
     * reuses that receive, so the server still holds two receives.
     */
    @Test
    public void detectionCreatesAReceiveWhenMissingAndWorkUsesTheGivenOne() {
        operate("{'operateType':'detection','id':801,'carNum':'沪C24680'}");
        Intent detection = started(SelectWorkActivity.class);
        assertEquals(702, detection.getLongExtra("receiveBaseId", 0));
        assertTrue(detection.getBooleanExtra("isDetection", false));
        assertTrue(detection.getBooleanExtra("isUsedCar", false));
        JsonObject receive = server.state("receives").getAsJsonObject("702");
        assertEquals("沪C24680", receive.get("carNum").getAsString());
        assertEquals(303, receive.get("carId").getAsLong());

        // receiveBaseId is a JSON string here yet arrives as the long extra 701.
        operate("{'operateType':'work','id':801,'receiveBaseId':'701'}");
        Intent work = started(SelectWorkActivity.class);
        assertEquals(701, work.getLongExtra("receiveBaseId", 0));
        assertFalse(work.getBooleanExtra("isDetection", true));
        assertEquals(2, server.state("receives").size());
    }

    /**
     * The config screen is started for result with code 10011 and lists options by name; Sunroof
     * starts checked because the form's configurationList marks it selected.
     */
    @Test
    public void configSavesTheOptionsChosenOnTheConfigScreen() {
        operate("{'operateType':'config','id':801,'form':{'vin':'LSVAU2180N2000003',"
                + "'configurationList':[{'code':'SUNROOF','name':'Sunroof','selected':true}]}}");
        Intent started = startedForResult(X3UsedCarSelectedCarConfigActivity.class, 10011);
        Activity screen = Robolectric.buildActivity(X3UsedCarSelectedCarConfigActivity.class, started).setup().get();
        LinearLayout list = screen.findViewById(R.id.ll_list);
        assertTrue(box(list, "Sunroof").isChecked());
        box(list, "Leather seats").performClick();
        box(list, "Rear camera").performClick();
        screen.findViewById(R.id.tv_save).performClick();
        giveResult(started, screen);

        expectCallback("{'operateType':'config','tagPrice':''}");
        List<String> selected = new ArrayList<>();
        // Configurations are kept per VIN as groups, each with a typeData array; the walk keeps
        // group and item order, so the expected list is compared in order too.
        for (JsonElement group : server.state("carConfigurations").getAsJsonArray("LSVAU2180N2000003")) {
            for (JsonElement item : group.getAsJsonObject().getAsJsonArray("typeData")) {
                if (item.getAsJsonObject().get("selected").getAsBoolean()) {
                    selected.add(item.getAsJsonObject().get("code").getAsString());
                }
            }
        }
        assertEquals(List.of("SUNROOF", "LEATHER_SEATS"), selected);
        assertEquals(1, events.listRefreshes());
    }

    /**
     * The staff dialog checks row 0 from staffBaseList id 11; clicking row 1 adds 12, so work
     * order 1001 then holds [11,12].
     */
    @Test
    public void updateWorkAssignsTheStaffToTheWorkOrder() {
        operate("{'operateType':'updateWork','id':801,'form':{'status':'1','workBaseId':1001,'isDetection':true,"
                + "'staffBaseList':[{'staffBaseId':11,'staffBaseName':'Li Wei'}]}}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout rows = dialog.findViewById(R.id.ll_list);
        Backend.waitFor(() -> rows.getChildCount() == 3);
        assertTrue(((CheckBox) rows.getChildAt(0)).isChecked());
        rows.getChildAt(1).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();

        expectCallback("{'operateType':'updateWork','tagPrice':''}");
        assertEquals("[11,12]", server.state("workOrders").getAsJsonObject("1001").get("staffIds").toString());
    }

    /**
     * With isResetCheck, saving staff [11,13] is followed by a new X3GroundPushActivity on the
     * success page, whose path carries receive 701, work order 1001 and the Detection category.
     */
    @Test
    public void updateWorkInResetCheckSavesTheWorkOrderAndOpensTheSuccessPage() {
        operate("{'operateType':'updateWork','id':801,'form':{'status':'1','isResetCheck':true,'receiveBaseId':701,"
                + "'workBaseId':1001,'isDetection':true,'serviceBaseSn':'SB001','staffBaseList':[{'staffBaseId':11}]}}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout rows = dialog.findViewById(R.id.ll_list);
        Backend.waitFor(() -> rows.getChildCount() == 3);
        rows.getChildAt(2).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();

        expectCallback("{'operateType':'updateWork','tagPrice':''}");
        assertEquals("[11,13]", server.state("workOrders").getAsJsonObject("1001").get("staffIds").toString());
        // Taken from the application's shadow, where the test expects the success page to be
        // started.
        Intent success = shadowOf(app()).getNextStartedActivity();
        assertEquals(X3GroundPushActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("receive/success/success.html?id=701&workBaseId=1001&serviceCategoryName=Detection",
                success.getStringExtra("path"));
    }

    /**
     * Each confirm changes the status and posts a showIndex: reserve gives RESERVED and 2,
     * unreserve gives SALEING and 1.
     */
    @Test
    public void reserveAndUnreserveChangeTheCarStatus() {
        operate("{'operateType':'reserve','id':801,'fromStatus':'SALEING'}");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        expectCallback("{'operateType':'reserve','tagPrice':''}");
        assertEquals("RESERVED", usedCar().get("status").getAsString());
        assertEquals(2, events.lastShowIndex());

        operate("{'operateType':'unreserve','id':801,'fromStatus':'RESERVED'}");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        expectCallback("{'operateType':'unreserve','tagPrice':''}");
        assertEquals("SALEING", usedCar().get("status").getAsString());
        assertEquals(1, events.lastShowIndex());
    }

    /**
     * gallery only starts the gallery screen for car 801; seeGallery wraps the single form picture
     * in a one-item picList, passing index 2 as selectIndex along with the car's id and status.
     */
    @Test
    public void galleryOpensTheCarsGalleryAndSeeGalleryTheOnePicture() {
        operate("{'operateType':'gallery','id':801}");
        assertEquals(801, started(X3UsedCarGalleryActivity.class).getLongExtra("usedCarId", 0));

        operate("{'operateType':'seeGallery','id':801,'status':'SALEING','form':{'id':9,'resourceId':4001,"
                + "'url':'http://127.0.0.1/p.jpg','mimeType':'image/jpeg','index':2}}");
        Intent detail = started(X3UsedCarGalleryDetailActivity.class);
        ArrayList<GalleryPicBean> pictures = detail.getParcelableArrayListExtra("picList");
        assertEquals(1, pictures.size());
        assertEquals("http://127.0.0.1/p.jpg", pictures.get(0).url);
        assertEquals(4001, pictures.get(0).resourceId);
        assertEquals(2, detail.getIntExtra("selectIndex", 0));
        assertTrue(detail.getBooleanExtra("fromH5", false));
        assertEquals(801, detail.getLongExtra("usedCarId", 0));
        assertEquals("SALEING", detail.getStringExtra("status"));
    }

    /**
     * Two covers in a row: a 40x30 camera JPEG becomes upload 4001, then an album pick through
     * X3CameraPhotoActivity becomes 4002. Each sets coverResourceId and coverUrl and posts one
     * list refresh.
     */
    @Test
    public void coverFromTheCameraOrTheAlbumIsUploadedAndSet() throws Exception {
        Intent camera = coverCamera();
        // The camera writes to the EXTRA_OUTPUT uri it was given, so the test writes the JPEG
        // there before reporting RESULT_OK.
        try (OutputStream out = output(camera)) {
            photo(40, 30).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page.activity).receiveResult(camera, Activity.RESULT_OK, null);
        expectCallback("{'operateType':'cover','tagPrice':''}");
        assertCover(4001);

        operate("{'operateType':'cover','id':801}");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        Intent album = started(X3CameraPhotoActivity.class);
        assertEquals(X3Constent.CameraRequestCode.USED_CAR_COVER_REQUEST, album.getIntExtra("requestCode", 0));
        Activity picker = Robolectric.buildActivity(X3CameraPhotoActivity.class, album).setup().get();
        // The picker screen starts its own activity for result; that result, carrying the
        // FileProvider uri, is fed back to the picker.
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        File picked = new File(app().getCacheDir(), "picked.jpg");
        try (OutputStream out = new FileOutputStream(picked)) {
            photo(600, 450).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The authority is the package name plus .fileprovider; getUriForFile throws if no
        // provider with that authority covers the cache directory.
        Uri uri = FileProvider.getUriForFile(app(), app().getPackageName() + ".fileprovider", picked);
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        expectCallback("{'operateType':'cover','tagPrice':''}");
        assertCover(4002);
        // The 600x450 picture is compressed before upload, so the kept file is expected to be
        // below half the picked file's size.
        assertTrue(server.keptFile(usedCar().get("coverUrl").getAsString()).length() < picked.length() / 2);
        assertEquals(2, events.listRefreshes());
    }

    /**
     * A video picked as a CameraBean with resultCode 160 is posted straight on the bus without a
     * dialog; its 4096 random bytes must reach the server unchanged.
     */
    @Test
    public void videoCoverIsUploadedAsItIs() throws Exception {
        operate("{'operateType':'cover','id':801}");
        File video = new File(app().getCacheDir(), "clip.mp4");
        byte[] bytes = new byte[4096];
        // Seed 2 gives the same bytes on every run.
        new Random(2).nextBytes(bytes);
        Files.write(video.toPath(), bytes);
        CameraBean picked = new CameraBean();
        picked.resultCode = 160;
        picked.requestCode = X3Constent.CameraRequestCode.USED_CAR_COVER_REQUEST;
        picked.cameraData = Collections.singletonList(video.getPath());
        EventBus.getDefault().post(picked);
        expectCallback("{'operateType':'cover','tagPrice':''}");
        assertCover(4001);
        assertArrayEquals(bytes, Files.readAllBytes(server.keptFile(usedCar().get("coverUrl").getAsString()).toPath()));
    }

    /**
     * Nine bytes from the camera: nothing is uploaded, the cover id stays 0 and no callback is
     * evaluated.
     */
    @Test
    public void coverPhotoUnderTenBytesSendsNothing() throws Exception {
        Intent camera = coverCamera();
        try (OutputStream out = output(camera)) {
            out.write(new byte[9]);
        }
        shadowOf(page.activity).receiveResult(camera, Activity.RESULT_OK, null);
        // Nothing is expected to happen, so the test idles 500 ms instead of waiting for a
        // condition.
        Backend.idleFor(500);

        assertEquals(0, server.state("uploadedFiles").size());
        assertEquals(0, usedCar().get("coverResourceId").getAsLong());
        // operate blanked the last script, so any callback after it would show here.
        assertFalse(page.lastScript().contains("operateCallback"));
    }

    /**
     * base starts the entry detail screen with fromH5, prefilled from the form; saving a new
     * mileage stores it and posts one list refresh.
     */
    @Test
    public void baseSavesTheBasicInformationScreenAndTellsThePage() {
        operate("{'operateType':'base','id':801,'form':{'id':801,'carNum':'沪C24680','vin':'LSVAU2180N2000003',"
                + "'dashboardMileage':'42000','configurationList':[{'code':'SUNROOF','name':'Sunroof'}]}}");
        Intent started = started(X3UsedCarEntryInformationDetailActivity.class);
        assertTrue(started.getBooleanExtra("fromH5", false));
        Activity screen = Robolectric.buildActivity(X3UsedCarEntryInformationDetailActivity.class, started).setup().get();
        EditText mileage = screen.findViewById(R.id.et_mileage);
        assertEquals("42000", mileage.getText().toString());
        mileage.setText("52000");
        screen.findViewById(R.id.tv_save).performClick();

        expectCallback("{'operateType':'base','tagPrice':''}");
        assertEquals("52000", usedCar().get("dashboardMileage").getAsString());
        assertEquals(1, events.listRefreshes());
    }

    /**
     * After a price operation, a pause and resume sends no callback; after gallery it does.
     * inOnUsedCarBack then finishes the page activity.
     */
    @Test
    public void onResumeReportsOnlyTheListedTypesAndBackFinishes() {
        operate("{'operateType':'price','id':801,'tagPrice':'88000'}");
        // Drives the page activity through onPause and onResume.
        page.controller.pause().resume();
        Backend.idleFor(100);
        assertFalse(page.lastScript().contains("operateCallback"));

        operate("{'operateType':'gallery','id':801}");
        page.controller.pause().resume();
        expectCallback("{'operateType':'gallery','tagPrice':''}");

        page.call(m -> m.inOnUsedCarBack());
        assertTrue(page.activity.isFinishing());
    }

    // ---- helpers

    /**
     * Calls the bridge as the page does, after blanking the last script so that a callback seen
     * afterwards is a new one.
     */
    private void operate(String json) {
        page.webView.evaluateJavascript("", null);
        // Swapping single quotes for double quotes lets tests write JSON without escapes, so
        // values here must never contain a single quote.
        page.call(m -> m.iOnOperateUsedCar(json.replace('\'', '"')));
    }

    /**
     * Waits for window.operateCallback of the JSON's operateType and checks the whole JSON.
     */
    private void expectCallback(String json) {
        // The part before the first comma names the type, for example {'operateType':'staff', so a
        // callback of another type is not taken.
        String script = page.waitForScript(json.substring(0, json.indexOf(',')));
        // The JSON is compared exactly as written, single quotes and all, inside a double-quoted
        // argument.
        assertEquals("window.operateCallback(\"" + json + "\")", script);
    }

    /**
     * Waits for the page activity to start something, consumes that intent and checks its target
     * class; starts are taken in order, one per call.
     */
    private Intent started(Class<?> screen) {
        Backend.waitFor(() -> shadowOf(page.activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private Intent startedForResult(Class<?> screen, int requestCode) {
        // peek leaves the entry in place during the wait; get then removes it, so the next call
        // sees the next start.
        Backend.waitFor(() -> shadowOf(page.activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /**
     * Passes the screen's result code and data back to the page activity for the intent it
     * started.
     */
    private void giveResult(Intent started, Activity screen) {
        shadowOf(page.activity).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Finds an option by its label among the list's CheckBox children and fails the test if none
     * matches.
     */
    private static CheckBox box(LinearLayout list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (v instanceof CheckBox && name.contentEquals(((CheckBox) v).getText())) return (CheckBox) v;
        }
        throw new AssertionError("no option " + name);
    }

    /**
     * Asks for a cover from the camera (permissions granted); returns the camera's intent.
     */
    private Intent coverCamera() {
        // Granted beforehand, since the camera start is expected right after the click.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        operate("{'operateType':'cover','id':801,'hasGallery':false}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // hasGallery false is expected to hide the gallery choice.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_gallery).getVisibility());
        dialog.findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(178, camera.requestCode);
        return camera.intent;
    }

    private static OutputStream output(Intent camera) throws Exception {
        // Opens the camera intent's EXTRA_OUTPUT uri through the content resolver; the caller
        // closes the stream.
        return app().getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    private JsonObject usedCar() {
        return server.state("usedCars").getAsJsonObject("801");
    }

    private void assertCover(long fileId) {
        JsonObject car = usedCar();
        assertEquals(fileId, car.get("coverResourceId").getAsLong());
        // Compares JsonElements, so coverUrl must equal the uploaded file's url exactly, JSON type
        // included.
        assertEquals(server.state("uploadedFiles").getAsJsonObject(String.valueOf(fileId)).get("url"), car.get("coverUrl"));
    }

    /**
     * A noisy picture; at 600x450 its JPEG is well over Luban's 100 KB, so it gets compressed.
     */
    private static Bitmap photo(int width, int height) {
        // One int per pixel, so 600x450 takes 270000 entries.
        int[] pixels = new int[width * height];
        Random random = new Random(1);
        // Alpha is forced to 0xFF and the 24 colour bits are random; seed 1 makes the same picture
        // on every run.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}

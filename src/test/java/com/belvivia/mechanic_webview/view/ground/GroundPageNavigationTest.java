package com.belvivia.mechanic_webview.view.ground;

import static com.belvivia.mechanic_webview.view.ground.GroundPageVehicleTest.await;
import static com.belvivia.mechanic_webview.view.ground.GroundPageVehicleTest.click;
import static com.belvivia.mechanic_webview.view.ground.GroundPageVehicleTest.dialog;
import static com.belvivia.mechanic_webview.view.ground.GroundPageVehicleTest.forgetRoutes;
import static com.belvivia.mechanic_webview.view.ground.GroundPageVehicleTest.forgetScripts;
import static com.belvivia.mechanic_webview.view.ground.GroundPageVehicleTest.open;
import static com.belvivia.mechanic_webview.view.ground.GroundPageVehicleTest.routeHere;
import static com.belvivia.mechanic_webview.view.ground.GroundPageVehicleTest.scripts;
import static com.belvivia.mechanic_webview.view.ground.GroundPageVehicleTest.text;
import static com.belvivia.mechanic_webview.view.ground.GroundPageVehicleTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioGroup;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.bean.ground.ShareWorkBean;
import com.belvivia.mechanic_base.mvp.view.car.X3CarDetailInfoActivity;
import com.belvivia.mechanic_base.mvp.view.finish.X3WorkFinishActivity;
import com.belvivia.mechanic_base.mvp.view.usedcar.ShowVideoCommonActivity;
import com.belvivia.mechanic_base.widget.X3AndroidJAInteface;
import com.belvivia.mechanic_webview.Backend;
import com.belvivia.mechanic_webview.GroundPage;
import com.belvivia.standin.StandInServer;
import com.google.gson.JsonObject;
import com.yhao.floatwindow.FloatWindow;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Page jobs of plans, messages, appointments, the gift balance, navigation and live playback.
 */
@RunWith(RobolectricTestRunner.class)
public class GroundPageNavigationTest {

    /**
     * Started fresh for each test; its state maps are where saved values are read back.
     */
    private StandInServer server;
    /**
     * Collects posted event types and strings, which the plan, message, appointment and work tests
     * check.
     */
    private final GroundPageVehicleTest.Events events = new GroundPageVehicleTest.Events();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Registered per test and unregistered in tearDown; each test instance has its own Events,
        // and an old one left registered would keep collecting.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() throws Exception {
        forgetRoutes();
        EventBus.getDefault().unregister(events);
        GroundPage.closeAll();
    }

    // ---- 7. plans and messages

    @Test
    public void editPlanSavesThePlanAndAnswersThePage() {
        GroundPage page = open();
        // The bridge accepts JSON with single quotes, as here; the plan's next mileage is then
        // changed from 47000 to 48000 in the dialog.
        page.call(m -> m.iOnEditPlan("{'id':1101,'name':'Engine oil and filter','nextDate':'2025-06-01','nextMile':'47000'}"));
        Dialog plan = dialog();
        type(plan, R.id.et_next_mile, "48000");
        click(plan, R.id.tv_confirm);
        // Confirming both answers the page and posts REFRESH_GROUND, and the server stores the new
        // mileage under plan 1101.
        await(page, "window.showChangePlanBack()");
        assertTrue(events.types.contains("REFRESH_GROUND"));
        assertEquals("48000", server.state("plans").getAsJsonObject("1101").get("nextMile").getAsString());
    }

    @Test
    public void inputContentAnswersTheTypedValue() {
        GroundPage page = open();
        // The dialog opens with the value passed in.
        page.call(m -> m.iOnInputContent("{'type':'nickname','value':'Chen','limit':8}"));
        Dialog input = dialog();
        assertEquals("Chen", text(input, R.id.ed_input));
        type(input, R.id.ed_input, "Chen Jie Junior");
        click(input, R.id.tv_send);
        // The typed text has 15 characters; with limit 8 only the first 8 come back in the reply,
        // along with the unchanged type and limit.
        await(page, "window.inputContentChangeBack({\"type\":\"nickname\",\"value\":\"Chen Jie\",\"limit\":8})");
    }

    @Test
    public void leaveMessageSavesTheNoteAndAnswersThePage() {
        GroundPage page = open();
        page.call(m -> m.iOnShowSaveCommun(701));
        Dialog input = dialog();
        type(input, R.id.ed_input, "Called, will come Monday");
        click(input, R.id.tv_send);
        // The note is stored as the first entry of receive 701's communications list, and a toast
        // and REFRESH_GROUND follow.
        await(page, "window.nativeLeaveMsgBack()");
        assertEquals("Note saved", ShadowToast.getTextOfLatestToast());
        assertTrue(events.types.contains("REFRESH_GROUND"));
        assertEquals("Called, will come Monday",
                server.state("receives").getAsJsonObject("701").getAsJsonArray("communications").get(0).getAsString());
    }

    @Test
    public void createTaskSavesANewTaskAndTellsThePageAndCheckTaskShowsTheStoredOne() {
        GroundPage page = open();
        page.call(m -> m.iOnClickCreateTask("{'receiveBaseId':701,'serviceBaseId':41,'serviceBaseName':'Oil change'}"));
        // The same dialog serves both creating and viewing; the create call shows the service name
        // as the title and shows the input bar.
        Dialog task = dialog();
        assertEquals("Oil change", text(task, R.id.tv_title));
        assertEquals(View.VISIBLE, task.findViewById(R.id.rl_input_bottom).getVisibility());
        type(task, R.id.et_content, "Check the brakes");
        click(task, R.id.tv_send);
        await(page, "window.creatNextComplete()");
        // Checking task 1201 reuses the open task dialog, fills its content from the backend and
        // hides the input bar.
        page.call(m -> m.iOnClickCheckTask("{'taskId':1201}"));
        Backend.waitFor(() -> text(task, R.id.tv_task_content).equals("Use 5W-30 oil"));
        assertEquals(View.GONE, task.findViewById(R.id.rl_input_bottom).getVisibility());
    }

    // ---- 8. appointment

    @Test
    public void appointListsTheOwnersCarsThenSavesTheClueAtTheChosenTime() {
        GroundPage page = open();
        // An empty string and JSON without carOwnerUserId give the same toast; a toast count of 2
        // proves the second call showed its own toast.
        page.call(m -> m.iOnClickJumpAppoint(""));
        assertEquals("The user's information is incomplete", ShadowToast.getTextOfLatestToast());
        Backend.idleFor(500);
        page.call(m -> m.iOnClickJumpAppoint("{'mobile':'13900139000'}"));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("The user's information is incomplete", ShadowToast.getTextOfLatestToast());
        Backend.idleFor(500);
        page.call(m -> m.iOnClickJumpAppoint("{'mobile':'13900139000','carOwnerUserId':'501'}"));
        // With an owner id, the owner's cars load from the backend into a radio list, which
        // appears only after that answer.
        Backend.waitFor(() -> dialog() != null);
        Dialog cars = dialog();
        RadioGroup list = cars.findViewById(R.id.ll_list);
        Backend.waitFor(() -> list.getChildCount() == 2);
        // Checks the child whose view id is 2; the stored carId 302 shows that this is the second
        // car.
        list.check(2);
        click(cars, R.id.tv_confirm);
        Dialog time = dialog();
        type(time, R.id.et_date, "2030-03-04");
        // Confirming the time stores the clue under key 601 with the chosen car, the mobile and
        // the typed day plus a fixed 09:00, and closes both dialogs.
        click(time, R.id.tv_confirm);
        Backend.waitFor(() -> "Appointment saved".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject clue = server.state("appointClues").getAsJsonObject("601");
        assertEquals("13900139000", clue.get("mobile").getAsString());
        assertEquals(302, clue.get("carId").getAsLong());
        assertEquals("2030-03-04 09:00", clue.get("appointTime").getAsString());
        // UPDATE_START_ORDER must show up in both of the Events lists.
        assertTrue(events.strings.contains("UPDATE_START_ORDER"));
        assertTrue(events.types.contains("UPDATE_START_ORDER"));
        assertFalse(cars.isShowing());
        assertFalse(time.isShowing());
        // Drops the scripts recorded so far, so the await passes only on a reloadPage("0") sent
        // after this point.
        forgetScripts(page);
        await(page, "window.reloadPage(\"0\")");
    }

    // ---- 9. gift balance

    @Test
    public void giftBalanceShowsTheOwnersBalance() {
        GroundPage page = open();
        Backend.idleFor(500);
        page.call(m -> m.iOClickGiftBalance("501"));
        Backend.waitFor(() -> dialog() != null);
        // The owner's balance is shown with two decimals.
        assertEquals("Balance: 200.00", text(dialog(), R.id.tv_balance));
    }

    // ---- 10. navigation

    @Test
    public void carDetailAndJumpToSuccessOpenTheirScreens() {
        // Opened with type 2, which the finish screen receives as its own type extra below.
        GroundPage page = GroundPage.open(GroundPage.intent().putExtra("path", "ground/car.html").putExtra("type", 2));
        page.call(m -> m.onJumpToCarDetailInterface("{'carId':301}"));
        Intent detail = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(X3CarDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(301L, detail.getLongExtra("carId", 0));

        // The JSON's id becomes the finish screen's workBaseId, next to carId and carNum.
        page.call(m -> m.iOnClickJumpToSuccess("{'id':1001,'carId':301,'carNum':'京A12345'}"));
        Intent finish = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(X3WorkFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals(1001L, finish.getLongExtra("workBaseId", 0));
        assertEquals(301L, finish.getLongExtra("carId", 0));
        assertEquals("京A12345", finish.getStringExtra("carNum"));
        assertEquals(2, finish.getIntExtra("type", 0));
        // Empty JSON starts no screen and shows the server error toast instead.
        page.call(m -> m.iOnClickJumpToSuccess(""));
        assertEquals("Server error, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jumpToWorkRoutesAndForOtherWorkRefreshesTheFirstPageAndClosesLaterOnes() throws Exception {
        GroundPage first = open();
        GroundPage second = open();
        Backend.idleFor(300);
        // Clears the first page's scripts, so later checks see only what the jump calls send to
        // it.
        forgetScripts(first);
        // DETECTION work routes to the MainNewTainActivity path with the string ids turned into
        // long extras, posts UPDATE_START_ORDER, and leaves both pages open.
        Intent detection = route(second, "/newtain/alone/MainNewTainActivity",
                m -> m.iOnClickJumpToWork("{'id':'1001','receiveBaseId':'701','serviceCategoryName':'DETECTION'}"));
        assertEquals(1001L, detection.getLongExtra("id", 0));
        assertEquals(701L, detection.getLongExtra("receiveBaseId", 0));
        assertTrue(events.strings.contains("UPDATE_START_ORDER"));
        Backend.idleFor(300);
        assertFalse(second.activity.isFinishing());
        assertTrue(scripts(first, "reloadPage").isEmpty());

        // Without receiveBaseId in the JSON, the extra is left out rather than set to a default.
        assertFalse(route(second, "/newtain/alone/MainNewTainActivity",
                m -> m.iOnClickJumpToWork("{'id':'1003','serviceCategoryName':'DETECTION'}")).hasExtra("receiveBaseId"));

        // Any other category, REPAIR here, routes to the MainNewSiveTainActivity path; afterwards
        // the first page is told to reload and the second page finishes.
        assertEquals(1002L, route(second, "/mechanic/alone/MainNewSiveTainActivity",
                m -> m.iOnClickJumpToWork("{'id':'1002','receiveBaseId':'701','serviceCategoryName':'REPAIR'}"))
                .getLongExtra("id", 0));
        await(first, "window.reloadPage(\"0\")");
        assertTrue(second.activity.isFinishing());
        assertFalse(first.activity.isFinishing());
    }

    @Test
    public void messageToastsForAnOwnerWithoutAccountElseRoutes() throws Exception {
        GroundPage page = open();
        Backend.idleFor(500);
        // Owner id "0" is answered with a toast and no screen.
        page.call(m -> m.iOnJumpToMessage("0", "Liu Yang"));
        assertEquals("The user does not exist", ShadowToast.getTextOfLatestToast());
        Backend.idleFor(500);
        // Any other id starts the chat screen with type 1 and the owner's id and name.
        Intent chat = route(page, "/immessage/IMMessageActivity", m -> m.iOnJumpToMessage("501", "Chen Jie"));
        assertEquals(1, chat.getIntExtra("type", 0));
        assertEquals("501", chat.getStringExtra("id"));
        assertEquals("Chen Jie", chat.getStringExtra("name"));
    }

    @Test
    public void visitNeedsTheOverlayPermissionAndWaitsForAnOpenVisit() throws Exception {
        GroundPage page = open();
        String visit = "{'carListId':'501','mobile':'13900139000','areaCode':'86'}";
        Backend.idleFor(500);
        page.call(m -> m.iOnClickVisit(visit));
        // Without the overlay permission, the visit call opens this app's details settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(page.activity).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // A floating window tagged "Visit" counts as a visit in progress; the finally removes it
        // so that the last call and later tests do not see it.
        FloatWindow.with(page.activity).setView(new View(page.activity)).setTag("Visit").build();
        try {
            Backend.idleFor(500);
            page.call(m -> m.iOnClickVisit(visit));
            assertEquals("A visit is still in progress", ShadowToast.getTextOfLatestToast());
        } finally {
            FloatWindow.destroy("Visit");
        }
        Backend.idleFor(500);
        // With the permission and no such window, the visit JSON is passed on to the visit screen
        // under "visit".
        assertTrue(route(page, "/visit/VisitActivity", m -> m.iOnClickVisit(visit)).hasExtra("visit"));
    }

    @Test
    public void showCarAsksTheBackendForTheCar() {
        List<String> asked = new ArrayList<>();
        // Replaces the car route so that each requested carId is recorded, while still answering
        // with the stored car.
        server.route("car/mechanic", req -> {
            asked.add(req.param("carId"));
            return server.state("cars").get(req.param("carId"));
        });
        GroundPage page = open();
        page.call(m -> m.iOnShowCar("x"));
        page.call(m -> m.iOnShowCar("301"));
        Backend.waitFor(() -> !asked.isEmpty());
        // The non-numeric id sends no request, so only "301" is recorded.
        assertEquals(List.of("301"), asked);
    }

    @Test
    public void carBindAddPlanEditQuoteAndShareWorkRouteWithTheirBundles() throws Exception {
        GroundPage page = open();
        // The string carId becomes a long extra.
        assertEquals(301L, route(page, "/carbind/CarBindCodeActivity", m -> m.iOnShowCarBind("{'carId':'301'}"))
                .getLongExtra("carId", 0));
        assertEquals(302L, route(page, "/newalone/X3WebAloneServiceActivity", m -> m.iOnAddPlan(302)).getLongExtra("carId", 0));

        // The JSON's id arrives as quoteId, with hasQuoteData set to true.
        Intent quote = route(page, "/quote/X3QuoteActivity",
                m -> m.onEditeQuoteListener("{'receiveBaseId':'701','id':'55','workBaseId':'1001'}"));
        assertEquals(701L, quote.getLongExtra("receiveBaseId", 0));
        assertEquals(55L, quote.getLongExtra("quoteId", 0));
        assertTrue(quote.getBooleanExtra("hasQuoteData", false));
        assertEquals(1001L, quote.getLongExtra("workBaseId", 0));

        // The share JSON is passed on as a ShareWorkBean under "workShare".
        ShareWorkBean share = (ShareWorkBean) route(page, "/capture/work/WorkCaptureActivity",
                m -> m.iOnShareWork("{'type':'work','id':1001,'reportUrl':'report/work.html'}")).getSerializableExtra("workShare");
        assertEquals(1001L, share.id);
    }

    @Test
    public void downloadFileSavesTheImageToTheGalleryOrToastsAFailure() {
        GroundPage page = open();
        String image = server.state("carPicTemplates").getAsJsonArray("301").get(0).getAsJsonObject().get("picUrl").getAsString();
        page.call(m -> m.iOnDownLoadFile(image));
        Backend.waitFor(() -> "Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        page.call(m -> m.iOnDownLoadFile(server.baseUrl() + "files/none.png"));
        Backend.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- 11. live playback

    @Test
    public void livePlaybackOpensTheFirstCamerasVideo() {
        GroundPage page = open();
        page.call(m -> m.iOnLivePlayBack(901));
        // The video screen starts only after the live room has loaded from the backend.
        Backend.waitFor(() -> shadowOf(page.activity).peekNextStartedActivity() != null);
        Intent video = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(ShowVideoCommonActivity.class.getName(), video.getComponent().getClassName());
        // Only the first camera's video URL is passed on, as "videourl".
        assertEquals(server.state("liveRooms").getAsJsonObject("901").getAsJsonArray("cameraList").get(0).getAsJsonObject()
                .get("videoUrl").getAsString(), video.getStringExtra("videourl"));
    }

    /**
     * Calls the page's bridge while {@code path} (another module's screen, lost here) is stood in;
     * answers the screen it started.
     */
    static Intent route(GroundPage page, String path, Consumer<X3AndroidJAInteface> js) throws Exception {
        routeHere(path);
        page.call(js);
        // Watches the application's started screens, where routed starts are recorded, rather than
        // those of the page activity.
        Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        forgetRoutes();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}

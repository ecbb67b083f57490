package com.belvivia.mechanic_webview.view.ground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.app.X3Constent;
import com.belvivia.mechanic_base.bean.processsive.ProcessCompleteWorkBean;
import com.belvivia.mechanic_base.bean.processsive.ProcessResBean;
import com.belvivia.mechanic_base.bean.processsive.ProcessStateBean;
import com.belvivia.mechanic_base.bean.work.H5RepairEventBean;
import com.belvivia.mechanic_base.mvp.view.alone.X3TestCarActivity;
import com.belvivia.mechanic_base.mvp.view.qa.X3QualityActivity;
import com.belvivia.mechanic_base.widget.X3BottomMaintainPlaneDialog;
import com.belvivia.mechanic_base.widget.X3BottomShareDialog;
import com.belvivia.mechanic_base.widget.X3BottomShareEntryKeyDialog;
import com.belvivia.mechanic_base.widget.X3BottomShareFirstDialog;
import com.belvivia.mechanic_base.widget.X3BottomShareQADialog;
import com.belvivia.mechanic_base.widget.X3BottomShareUsedCarDialog;
import com.belvivia.mechanic_base.widget.X3BottomShareWorkDialog;
import com.belvivia.mechanic_base.widget.work.X3BottomBGMDialog;
import com.belvivia.mechanic_webview.Backend;
import com.belvivia.mechanic_webview.GroundPage;
import com.belvivia.mechanic_webview.view.report.X3SendReportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sharing from the page, the work video export, and the maintenance, road test, QA and work
 * problem calls of the page host's bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class GroundPageShareTest {

    private GroundPage page;
    private final Events events = new Events();

    /**
     * Collects the three posted types in arrival order; the copy-on-write list allows posts from
     * other threads while the test reads it.
     */
    public static class Events {
        final List<Object> got = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(ProcessCompleteWorkBean e) {
            got.add(e);
        }

        /**
         * EventBus matches by class, so this receives any ArrayList post whatever its elements.
         */
        @Subscribe
        public void on(ArrayList<?> e) {
            got.add(e);
        }

        @Subscribe
        public void on(H5RepairEventBean e) {
            got.add(e);
        }
    }

    @Before
    public void setUp() throws Exception {
        Backend.start();
        page = GroundPage.open(GroundPage.intent().putExtra("path", "report/detail.html"));
        // Registered after the page opens, so posts made while the page loads are not collected.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        GroundPage.closeAll();
    }

    @Test
    public void commonShareOpensTheDialogOfEachTypeThatSendsItsReport() {
        // Each row holds the share type, the expected dialog class and the isAlone flag the
        // send-report screen should get; only work shares are sent as not alone.
        Object[][] cases = {
                {"first", X3BottomShareFirstDialog.class, true},
                {"approach", X3BottomShareEntryKeyDialog.class, true},
                {"check", X3BottomShareDialog.class, true},
                {"quote", X3BottomShareDialog.class, true},
                {"battery", X3BottomShareDialog.class, true},
                {"quality", X3BottomShareQADialog.class, true},
                {"work", X3BottomShareWorkDialog.class, false},
                {"usedCar", X3BottomShareUsedCarDialog.class, true}};
        for (int i = 0; i < cases.length; i++) {
            // Ids count up from 1001, so each row checks its own report; the work row, the
            // seventh, expects 1007.
            String json = "{'type':'" + cases[i][0] + "','id':" + (1001 + i) + ",'reportUrl':'report/r.html'}";
            // Single quotes are swapped for double quotes before the call, so this bridge method
            // gets strict JSON.
            page.call(m -> m.onCommonShareInterface(json.replace('\'', '"')));
            assertSendsReport(cases[i][1], 1001 + i, (boolean) cases[i][2]);
        }
    }

    @Test
    public void shareScreenAndShareQAOpenTheirDialogs() throws Exception {
        // A check share with id 0 still opens its dialog and sends report 0, but does not set the
        // alone-sheet flag; the approach share below sets it.
        page.call(m -> m.iOnShareScreen("{\"type\":\"check\",\"id\":0}"));
        assertSendsReport(X3BottomShareDialog.class, 0, true);
        assertFalse(markedAsAloneSheet());

        page.call(m -> m.iOnShareScreen("{\"type\":\"approach\",\"id\":1001,\"reportUrl\":\"report/a.html\"}"));
        assertSendsReport(X3BottomShareEntryKeyDialog.class, 1001, true);
        assertTrue(markedAsAloneSheet());

        page.call(m -> m.iOnShareQA("{\"type\":\"quality\",\"id\":1002,\"reportUrl\":\"report/q.html\"}"));
        assertSendsReport(X3BottomShareQADialog.class, 1002, true);
    }

    @Test
    public void workVideoExportChoosesMusicAndHandsTheVideoDataOn() {
        List<Intent> broadcasts = new CopyOnWriteArrayList<>();
        // The receiver stays registered for the rest of the test to catch the export's broadcast.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(X3Constent.EXPORT_BROADCAST_URI));
        page.call(m -> m.onCommonShareInterface("{\"type\":\"work\",\"id\":1001,\"reportUrl\":\"report/work.html?id=1001\"}"));
        Dialog share = ShadowDialog.getLatestDialog();
        TextView export = share.findViewById(R.id.tv_export);
        // Export first asks for background music, in a dialog that appears once the track list has
        // loaded.
        export.performClick();

        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof X3BottomBGMDialog);
        Dialog bgm = ShadowDialog.getLatestDialog();
        RadioGroup tracks = bgm.findViewById(R.id.ll_list);
        assertEquals(2, tracks.getChildCount());
        assertEquals("Workshop Beat", ((RadioButton) tracks.getChildAt(1)).getText().toString());
        // Checks the second track by its view id; confirming stores it as the selected music,
        // shows a toast and marks the button as exporting.
        tracks.check(tracks.getChildAt(1).getId());
        bgm.findViewById(R.id.tv_confirm).performClick();
        assertEquals("The video is being generated, you will be told when it is ready", ShadowToast.getTextOfLatestToast());
        assertEquals("Exporting…", export.getText().toString());
        assertEquals("Workshop Beat", X3BottomBGMDialog.getSelectedBgm().name);

        // The broadcast comes after both EventBus posts, so waiting on it makes both available:
        // first the completed work bean, then the per-item resource list.
        Backend.waitFor(() -> !broadcasts.isEmpty());
        assertEquals(2, events.got.size());
        ProcessCompleteWorkBean work = (ProcessCompleteWorkBean) events.got.get(0);
        assertEquals("Sunrise Auto Service", work.storeBaseName);
        assertEquals(List.of("Oil change", "Tyre rotation"), work.serviceBaseNameList);
        assertTrue(work.isOld);
        List<?> resources = (List<?>) events.got.get(1);
        ProcessResBean oil = (ProcessResBean) resources.get(0);
        assertEquals("Oil change", oil.itemName);
        // A comment with no text arrives as an empty string, and each comment keeps its resources
        // in order, with their types.
        assertEquals("", oil.resCommentList.get(0).comment);
        assertEquals("Old oil drained", oil.resCommentList.get(1).comment);
        assertEquals("image", oil.resCommentList.get(1).resList.get(0).type);
        assertEquals("video", oil.resCommentList.get(1).resList.get(1).type);
        assertEquals("Tyre rotation", ((ProcessResBean) resources.get(1)).itemName);

        // A state code of 100 leaves the button exporting; 200 turns it back to its idle text.
        EventBus.getDefault().post(state(100));
        assertEquals("Exporting…", export.getText().toString());
        EventBus.getDefault().post(state(200));
        assertEquals("Export video", export.getText().toString());
    }

    @Test
    public void entryKeyMaintainPlanShowsTheBackendsPlan() {
        page.call(m -> m.onClickEntryKeyMaintainPlan("{\"id\":301,\"carNum\":\"京A12345\"}"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof X3BottomMaintainPlaneDialog);
        // The title joins a fixed label with the carNum from the JSON, and the two plan rows
        // appear once the backend answers.
        assertEquals("Maintenance plan · 京A12345", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        LinearLayout rows = dialog.findViewById(R.id.ll_list);
        Backend.waitFor(() -> rows.getChildCount() == 2);
        // Each row shows the plan's name, its next mileage in km and its next date.
        assertEquals("Engine oil: next at 47000 km or on 2025-06-01", ((TextView) rows.getChildAt(0)).getText().toString());
    }

    @Test
    public void addTestCarAndQAOpenTheirScreens() {
        // The JSON id becomes the road test screen's receiveBaseId.
        page.call(m -> m.onClickAddTestCarRecord("{\"id\":701}"));
        Intent testCar = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(X3TestCarActivity.class.getName(), testCar.getComponent().getClassName());
        assertEquals(701, testCar.getLongExtra("receiveBaseId", 0));

        page.call(m -> m.onClickQALisenter("{\"workBaseId\":1001,\"sn\":\"QA-1001\"}"));
        Intent qa = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(X3QualityActivity.class.getName(), qa.getComponent().getClassName());
        assertEquals(1001, qa.getLongExtra("workBaseId", 0));
        assertEquals("QA-1001", qa.getStringExtra("sn"));
    }

    @Test
    public void workProblemSignLoadsTheProblemThenRefreshesRepairAndThePage() {
        // An unknown problem id shows the backend's message as a toast and posts nothing.
        page.call(m -> m.onWorkProblemSignListener("{\"id\":599}"));
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("no work problem 599", ShadowToast.getTextOfLatestToast());
        assertTrue(events.got.isEmpty());

        // A known id tells the page to update its work problem and posts one H5RepairEventBean.
        page.call(m -> m.onWorkProblemSignListener("{\"id\":501}"));
        assertEquals("window.updateWorkProblem()", page.waitForScript("updateWorkProblem"));
        assertEquals(1, events.got.size());
        assertTrue(events.got.get(0) instanceof H5RepairEventBean);
    }

    // ---- helpers

    /**
     * The latest dialog is of this class, and its send-to-phone item opens the send-report screen
     * for this report.
     */
    private void assertSendsReport(Object dialogClass, long reportId, boolean alone) {
        // Started screens are read from the application, not from the page activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(dialogClass, dialog.getClass());
        dialog.findViewById(R.id.tv_share_phone).performClick();
        // Gives the click's screen start time to be recorded.
        Backend.idleFor(20);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(X3SendReportActivity.class.getName(), sent.getComponent().getClassName());
        // The -1 default tells a missing extra apart from a real id 0, as in the check share case.
        assertEquals(reportId, sent.getLongExtra("workBaseId", -1));
        // The default is the opposite of the expected value, so a missing isAlone extra fails
        // either way.
        assertEquals(alone, sent.getBooleanExtra("isAlone", !alone));
    }

    private boolean markedAsAloneSheet() throws Exception {
        // Reads the private flag by reflection; page.activity must be an X3GroundPushActivity, or
        // getBoolean throws.
        java.lang.reflect.Field f = X3GroundPushActivity.class.getDeclaredField("isShareAloneOrFirstAloneAndSheet");
        f.setAccessible(true);
        return f.getBoolean(page.activity);
    }

    /**
     * Builds a progress state that carries only its code, which the export test posts to drive the
     * button text.
     */
    private static ProcessStateBean state(int code) {
        ProcessStateBean bean = new ProcessStateBean();
        bean.code = code;
        return bean;
    }
}

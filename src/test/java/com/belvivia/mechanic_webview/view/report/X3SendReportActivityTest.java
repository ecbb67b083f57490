/*
 * Tests X3SendReportActivity, the screen that sends a report to a phone number, against the server
 * returned by Backend.start(). That server's JSON state keeps every sent report under sentReports.
 * Each test opens the screen through open(), which puts the workBaseId and isAlone extras and runs
 * the full lifecycle. The checks cover the phone field being prefilled from the server, the clear
 * icon and the send button following whether the field is empty, the notice text for each report
 * kind, the request the server recorded, and the MobclickAgent page events pairing up.
 */
package com.belvivia.mechanic_webview.view.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.widget.X3MemberButtonView;
import com.belvivia.mechanic_webview.Backend;
import com.belvivia.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class X3SendReportActivityTest {

    /**
     * Reassigned in setUp before every test. The tests read its state to see what the screen sent.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    /**
     * workBaseId is put as a long, which is the type the dialog test expects the screen to be
     * started with. setup() runs create, start and resume, so the page-start event has fired
     * before the test gets the activity.
     */
    private ActivityController<X3SendReportActivity> open(long id, boolean isAlone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X3SendReportActivity.class)
                .putExtra("workBaseId", id).putExtra("isAlone", isAlone);
        return Robolectric.buildActivity(X3SendReportActivity.class, intent).setup();
    }

    @Test
    public void prefillsTheOwnersMobileAndSendsTheReport() {
        X3SendReportActivity activity = open(1001, true).get();
        EditText phone = activity.findViewById(R.id.et_name);
        View clear = activity.findViewById(R.id.iv_empty);
        X3MemberButtonView button = activity.findViewById(R.id.mv_view);
        // The mobile number comes from the server after the screen opens, so the test waits for
        // the field to fill. 13800138000 has 11 digits, and the cursor is expected at its end,
        // position 11.
        Backend.waitFor(() -> phone.length() > 0);

        assertEquals("13800138000", phone.getText().toString());
        assertEquals(11, phone.getSelectionStart());
        assertEquals(activity.getString(R.string.send_reprot_notice),
                ((TextView) activity.findViewById(R.id.tv_notice)).getText().toString());
        // While the field has text, the send button is enabled and the clear icon is shown.
        // Clearing the field flips both.
        assertTrue(button.isEnabled());
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        assertEquals("", phone.getText().toString());
        assertFalse(button.isEnabled());
        assertEquals(View.GONE, clear.getVisibility());

        // The number typed after clearing is the one that must be sent, not the prefilled one.
        phone.setText("13900001111");
        button.performClick();
        // Finishing is the signal that the send has completed, so the toast and sentReports are
        // checked only after it.
        Backend.waitFor(activity::isFinishing);

        assertEquals(activity.getString(R.string.x3_send_live_success), ShadowToast.getTextOfLatestToast());
        JsonObject sent = server.state.getAsJsonArray("sentReports").get(0).getAsJsonObject();
        // With isAlone true, the report is recorded as kind alone, with the workBaseId as
        // reportId.
        assertEquals("alone", sent.get("kind").getAsString());
        assertEquals(1001, sent.get("reportId").getAsLong());
        assertEquals("13900001111", sent.get("phone").getAsString());
    }

    @Test
    public void workReportKeepsTheFieldWhenTheOwnerHasNoMobileAndPairsThePageEvents() {
        // Id 1002 with isAlone false. The test expects no prefill in this case, so the typed
        // number must survive.
        ActivityController<X3SendReportActivity> controller = open(1002, false);
        X3SendReportActivity activity = controller.get();
        EditText phone = activity.findViewById(R.id.et_name);
        phone.setText("13700002222");
        // Waits 500 ms so that any prefill that was going to arrive would already have overwritten
        // the field.
        Backend.idleFor(500);
        assertEquals("13700002222", phone.getText().toString());
        assertEquals(activity.getString(R.string.send_work_reprot_notice),
                ((TextView) activity.findViewById(R.id.tv_notice)).getText().toString());

        activity.findViewById(R.id.mv_view).performClick();
        Backend.waitFor(activity::isFinishing);
        JsonObject sent = server.state.getAsJsonArray("sentReports").get(0).getAsJsonObject();
        assertEquals("work", sent.get("kind").getAsString());
        assertEquals("13700002222", sent.get("phone").getAsString());

        // Pausing should log one page end. Together with the page start from setup, this gives
        // exactly one of each in Robolectric's captured logs for the MobclickAgent tag.
        controller.pause();
        long starts = ShadowLog.getLogsForTag("MobclickAgent").stream().filter(l -> l.msg.startsWith("page start")).count();
        long ends = ShadowLog.getLogsForTag("MobclickAgent").stream().filter(l -> l.msg.startsWith("page end")).count();
        assertEquals(1, starts);
        assertEquals(1, ends);
    }

    @Test
    public void backIconClosesTheScreen() {
        X3SendReportActivity activity = open(1001, true).get();
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}

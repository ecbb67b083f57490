/*
 * Drives X3BottomShareDialog's two buttons inside a bare Robolectric activity and checks the
 * intent each one starts. The image button should start a chooser that wraps an ACTION_SEND
 * carrying the screenshot as a content URI from the app's file provider. The phone button should
 * open X3SendReportActivity for the report id held in aloneShareParamsBean, marked as alone.
 */
package com.belvivia.mechanic_webview.view.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.bean.task.AloneShareParamsBean;
import com.belvivia.mechanic_base.widget.X3BottomShareDialog;
import com.belvivia.mechanic_webview.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class X3BottomShareDialogTest {

    @Test
    public void sharesTheImageThroughTheShareSheet() throws Exception {
        Backend.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Reuses the PNG that X3ReportActivityTest writes as shot.png in the cache directory,
        // which is why the shared URI path is checked to end with shot.png.
        String path = X3ReportActivityTest.screenshot().getAbsolutePath();
        X3BottomShareDialog dialog = new X3BottomShareDialog(activity, activity, path);
        dialog.show();
        dialog.findViewById(R.id.tv_share_image).performClick();

        // Read from this activity's shadow, so the chooser is expected to be started through the
        // activity handed to the dialog.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.belvivia.mechanic_webview.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("shot.png"));
    }

    @Test
    public void sendsTheReportToTheOwnersPhoneThroughItsRoute() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AloneShareParamsBean bean = new AloneShareParamsBean();
        bean.id = 1001;
        // An empty path is enough here, because this button is expected to rely only on
        // aloneShareParamsBean, set through the public field before show().
        X3BottomShareDialog dialog = new X3BottomShareDialog(activity, activity, "");
        dialog.aloneShareParamsBean = bean;
        dialog.show();
        dialog.findViewById(R.id.tv_share_phone).performClick();
        // Runs the tasks queued on the main looper, so a start that the click posts rather than
        // performs at once has already happened by the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(X3SendReportActivity.class.getName(), started.getComponent().getClassName());
        // getLongExtra returns the 0 default when the extra was stored as an int, so this also
        // requires workBaseId to be put as a long.
        assertEquals(1001, started.getLongExtra("workBaseId", 0));
        assertTrue(started.getBooleanExtra("isAlone", false));
    }
}

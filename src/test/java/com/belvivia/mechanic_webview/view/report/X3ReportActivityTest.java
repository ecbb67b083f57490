/*
 * Exercises X3ReportActivity, the preview screen that opens with a screenshot path and an optional
 * AloneShareParamsBean. The first test walks the flow in order: window and header styling, the
 * image loading into iv_icon, the share dialog showing with the same bean, and then the save
 * button inserting a gallery entry, showing a toast and finishing with a fade-out. The second test
 * checks only the back area. screenshot() is package-private so that X3BottomShareDialogTest can
 * build the same file.
 */
package com.belvivia.mechanic_webview.view.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.bean.task.AloneShareParamsBean;
import com.belvivia.mechanic_base.utils.X3StatusBarUtil;
import com.belvivia.mechanic_base.widget.X3BottomShareDialog;
import com.belvivia.mechanic_base.widget.X3MemberButtonView;
import com.belvivia.mechanic_webview.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class X3ReportActivityTest {

    /**
     * A 20x10 PNG in the app's cache, as the page host's screenshot would be.
     */
    static File screenshot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The fixed name is what the other checks match: the share URI path must end in shot.png,
        // and the gallery name becomes shot.png.jpg. Every call overwrites the same file.
        File file = new File(app.getCacheDir(), "shot.png");
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void previewsTheImageOffersSharingAndSavesItToTheGallery() throws Exception {
        File png = screenshot();
        AloneShareParamsBean bean = new AloneShareParamsBean();
        bean.id = 1001;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X3ReportActivity.class)
                .putExtra("path", png.getAbsolutePath()).putExtra("aloneShareBean", bean);
        X3ReportActivity activity = Robolectric.buildActivity(X3ReportActivity.class, intent).setup().get();

        // 0x99000000 is black with alpha 0x99, which is 153 of 255, so the window is a dimmed
        // backdrop about 60% opaque. The header's top padding must equal the status bar height.
        assertEquals(0x99000000, ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
        assertEquals(X3StatusBarUtil.getStatusBarHeight(activity), activity.findViewById(R.id.rl_header).getPaddingTop());
        X3MemberButtonView button = activity.findViewById(R.id.mv_btn);
        assertEquals(activity.getString(R.string.save_large_image), button.getText().toString());
        ImageView icon = activity.findViewById(R.id.iv_icon);
        // The image may not be set yet when setup() returns, so the test polls for a drawable. A
        // width of 20 matches the 20x10 bitmap written by screenshot().
        Backend.waitFor(() -> icon.getDrawable() != null);
        assertEquals(20, icon.getDrawable().getIntrinsicWidth());

        // Advances the main looper by 250 ms. The share dialog is expected to appear within that
        // time and to carry the bean whose id was passed in the intent extra.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        X3BottomShareDialog dialog = (X3BottomShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(bean.id, dialog.aloneShareParamsBean.id);

        // Saving must record an insert into MediaStore's external images table. The content
        // resolver's shadow keeps each insert, and the first one is read.
        button.performClick();
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ContentValues saved = resolver.getInsertStatements().get(0).getContentValues();
        // The display name is the source file name with .jpg appended, so shot.png becomes
        // shot.png.jpg.
        assertEquals("shot.png.jpg", saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()),
                resolver.getInsertStatements().get(0).getUri());
        assertEquals(activity.getString(R.string.x3_keep_success), ShadowToast.getTextOfLatestToast());
        // After a successful save the screen finishes itself, with alpha_out2 as its exit
        // animation.
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.alpha_out2, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void backAreaClosesThePreview() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X3ReportActivity.class)
                .putExtra("path", screenshot().getAbsolutePath());
        X3ReportActivity activity = Robolectric.buildActivity(X3ReportActivity.class, intent).setup().get();
        activity.findViewById(R.id.fl_back).performClick();
        assertTrue(activity.isFinishing());
    }
}

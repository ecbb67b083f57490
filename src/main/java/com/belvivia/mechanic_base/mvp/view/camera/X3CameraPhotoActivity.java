/*
 * Opens the system picker for one image as soon as the screen starts, and finishes at once when
 * not in album mode. onActivityResult copies the chosen content into the photo folder through
 * copyToStorage and, on success, posts the event on the default EventBus. Every result of the
 * picker request ends by finishing this screen, including a cancel or a failed copy. requestCode
 * is stored at start so the posted event can echo it back.
 */
package com.belvivia.mechanic_base.mvp.view.camera;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.base.X3BaseActivity;
import com.belvivia.mechanic_base.base.X3BasePresenter;
import com.belvivia.mechanic_base.bean.camera.CameraBean;
import com.belvivia.mechanic_base.utils.X3FileUtils;
import com.belvivia.mechanic_base.utils.X3LogUtils;
import com.belvivia.mechanic_base.utils.X3ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo picker. In album mode ("isAlbum" == 1) it lets the system picker choose one image, copies it
 * into the app's photo folder and posts a {@link CameraBean} (resultCode 160, the "requestCode" it was
 * given, cameraData = the list with the copied file's path), then closes. A cancelled pick closes
 * without posting. Only album mode is used by the callers.
 */
public class X3CameraPhotoActivity extends X3BaseActivity<X3BasePresenter> {

    /**
     * Result code of an album pick, also used as the request code of the system picker.
     */
    private static final int ALBUM_RESULT = 160;

    private TextView tvTitle;

    /**
     * The caller's request code from the intent, separate from the picker's own request code
     * ALBUM_RESULT; 0 when the extra is absent.
     */
    private int requestCode;

    @Override
    protected int getLayoutId() {
        return R.layout.x3_activity_camera_photo;
    }

    @Override
    protected X3BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initializationViews() {
        super.initializationViews();
        tvTitle = getFindView(R.id.tv_title);
        getFindView(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.x3_scr_album_title);
        requestCode = getIntent().getIntExtra("requestCode", 0);
        if (getIntent().getIntExtra("isAlbum", 0) != 1) {
            finish();
            return;
        }
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for image content that
        // ContentResolver.openInputStream can read.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(pick, ALBUM_RESULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored and do not finish the screen.
        if (requestCode != ALBUM_RESULT) {
            return;
        }
        // A cancel, or a result without a URI, skips the copy and the post and falls through to
        // finish.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = copyToStorage(data.getData());
            if (path == null) {
                // When the copy fails, a toast is shown and no event is posted, so the caller
                // receives nothing.
                X3ToastUtils.showMessage(getString(R.string.x3_scr_album_copy_failed));
            } else {
                List<String> paths = new ArrayList<>();
                paths.add(path);
                CameraBean bean = new CameraBean();
                bean.resultCode = ALBUM_RESULT;
                bean.requestCode = this.requestCode;
                bean.cameraData = paths;
                EventBus.getDefault().post(bean);
            }
        }
        finish();
    }

    /**
     * Copies the picked content into the photo folder; returns the new file's path, or null.
     */
    private String copyToStorage(Uri uri) {
        // The extension comes from the content's MIME type, e.g. image/png gives png; when no
        // extension is found, the name falls back to jpg.
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File dir = new File(X3FileUtils.getStoragePath(this, X3FileUtils.MECHANIC_PHOTO_STORAGE_PATH));
        File file = new File(dir, "album_" + System.currentTimeMillis() + "." + (ext == null ? "jpg" : ext));
        // try-with-resources closes both streams on every path. Any exception while opening,
        // reading or writing is logged and becomes a null return.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            X3LogUtils.e("X3CameraPhotoActivity", "copy " + uri + ": " + e);
            return null;
        }
    }
}

/*
 * A bottom sheet that offers up to three sources for a new cover image. Each choice closes the
 * sheet and hands a fixed string ("gallery", "camera" or "photo") to the listener, which decides
 * what to do with it.
 */
package com.belvivia.mechanic_base.widget.usedcar;

import android.content.Context;
import android.view.View;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.widget.X3BaseBottomDialog;

/**
 * "Change cover" sheet: from the car's gallery (tv_gallery, only when it has one), take a photo
 * (tv_camera) or pick from the album (tv_photo); hands on "gallery", "camera" or "photo" and closes.
 */
public class X3BottomSelectedCoverOpDialog extends X3BaseBottomDialog {

    private OnSelectedItemListener listener;

    public X3BottomSelectedCoverOpDialog(Context context, boolean hasGallery) {
        super(context, R.layout.x3_dialog_selected_cover_op);
        View gallery = findViewById(R.id.tv_gallery);
        // The click listener is attached even when the row is hidden; a GONE view takes no clicks,
        // so "gallery" is never sent unless hasGallery is true.
        gallery.setVisibility(hasGallery ? View.VISIBLE : View.GONE);
        gallery.setOnClickListener(v -> select("gallery"));
        findViewById(R.id.tv_camera).setOnClickListener(v -> select("camera"));
        findViewById(R.id.tv_photo).setOnClickListener(v -> select("photo"));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public void setListener(OnSelectedItemListener listener) {
        this.listener = listener;
    }

    private void select(String type) {
        // The sheet closes first and the listener runs second; with no listener set, a choice only
        // closes the sheet.
        dismiss();
        if (listener != null) {
            listener.onSelectedCoverOpItemClick(type);
        }
    }

    public interface OnSelectedItemListener {
        void onSelectedCoverOpItemClick(String type);
    }
}

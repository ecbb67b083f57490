/*
 * A bottom sheet offering two sources for a file and reporting the choice as TAKE_PHOTO or
 * CHOOSE_FILE through OnSelectListener.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;

import com.belvivia.mechanic_base.R;

/**
 * Picks where a file for the page comes from: "take photo" (tv_take_photo) gives 1, "choose file"
 * (tv_choose_file) gives 2. Closes itself after the choice, and only then.
 */
public class X3BottomFeedBackDialog extends X3BaseBottomDialog {

    public static final int TAKE_PHOTO = 1;
    public static final int CHOOSE_FILE = 2;

    private OnSelectListener listener;

    public X3BottomFeedBackDialog(Context context) {
        super(context, R.layout.x3_dialog_feed_back);
        // the page's file request is answered only through a choice
        setCancelable(false);
        findViewById(R.id.tv_take_photo).setOnClickListener(v -> select(TAKE_PHOTO));
        findViewById(R.id.tv_choose_file).setOnClickListener(v -> select(CHOOSE_FILE));
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Closes before notifying, so the sheet is already going when the listener acts. With no
     * listener it just closes.
     */
    private void select(int type) {
        dismiss();
        if (listener != null) {
            listener.onSelect(type);
        }
    }

    public interface OnSelectListener {
        void onSelect(int type);
    }
}

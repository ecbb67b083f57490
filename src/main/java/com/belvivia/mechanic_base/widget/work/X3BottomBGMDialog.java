/*
 * Lets the user choose a background music track from a RadioGroup that showBgmList builds, one
 * RadioButton per track. Confirm maps the checked button id back to the track list and stores that
 * track in a static field. As a result the choice outlives the dialog and is shared by every
 * instance, which is why getSelectedBgm is static.
 */
package com.belvivia.mechanic_base.widget.work;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.bean.processsive.ProcessVideoBgmBean;
import com.belvivia.mechanic_base.widget.X3BaseBottomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Background music for the exported work video: the tracks as a single-choice list, the first one
 * preselected. Confirm keeps the chosen track for the export ({@link #getSelectedBgm()}), tells
 * the listener and closes.
 */
public class X3BottomBGMDialog extends X3BaseBottomDialog {

    /**
     * Static, so a later dialog that is cancelled leaves the earlier choice in place.
     */
    private static ProcessVideoBgmBean selectedBgm;

    private final RadioGroup llList;
    private final List<ProcessVideoBgmBean> tracks = new ArrayList<>();
    private OnSelectBGMListener listener;

    public X3BottomBGMDialog(Context context) {
        super(context, R.layout.x3_dialog_bgm);
        llList = findViewById(R.id.ll_list);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Button ids are the track index plus one, so id 3 gives index 2. With nothing checked
            // the group returns -1, which gives -2, so confirm does nothing and the dialog stays
            // open.
            int index = llList.getCheckedRadioButtonId() - 1;
            if (index < 0 || index >= tracks.size()) {
                return;
            }
            selectedBgm = tracks.get(index);
            dismiss();
            if (listener != null) {
                listener.onSelectBGM();
            }
        });
    }

    /**
     * The track chosen last, read by the video export; null before any choice.
     */
    public static ProcessVideoBgmBean getSelectedBgm() {
        return selectedBgm;
    }

    public void showBgmList(List<ProcessVideoBgmBean> list) {
        // Both the track list and the buttons are cleared, so repeated calls replace the list
        // rather than append to it; a null list leaves an empty group.
        tracks.clear();
        llList.removeAllViews();
        if (list != null) {
            tracks.addAll(list);
        }
        for (int i = 0; i < tracks.size(); i++) {
            RadioButton row = new RadioButton(getContext());
            // These 1-based ids are what the confirm handler subtracts one from to get the list
            // index.
            row.setId(i + 1);
            row.setText(tracks.get(i).name);
            llList.addView(row);
        }
        if (!tracks.isEmpty()) {
            // Preselects the first track (id 1), so confirm works without a tap.
            llList.check(1);
        }
    }

    public void setOnChangeStaffListener(OnSelectBGMListener listener) {
        this.listener = listener;
    }

    public interface OnSelectBGMListener {
        void onSelectBGM();
    }
}

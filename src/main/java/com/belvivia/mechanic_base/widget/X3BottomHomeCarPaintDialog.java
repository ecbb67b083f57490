/*
 * Loads and saves the receive's "sys_paint_001" first-inspection item as text through the shared
 * item dialog.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;

import com.belvivia.mechanic_base.R;

/**
 * First-inspection item "sys_paint_001": the paint condition of the receive, saved as text.
 */
public class X3BottomHomeCarPaintDialog extends X3BottomFirstItemDialog {

    public X3BottomHomeCarPaintDialog(Context context) {
        super(context, R.string.x3_dlg_paint_title, "sys_paint_001");
    }

    public void setQuestionSystemSn(String sn, long receiveBaseId) {
        loadItem(sn, receiveBaseId);
    }
}

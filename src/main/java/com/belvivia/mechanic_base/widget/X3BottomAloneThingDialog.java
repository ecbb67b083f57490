/*
 * Loads and saves the receive's "sys_thing_001" first-inspection item as text, through the shared
 * item dialog.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;

import com.belvivia.mechanic_base.R;

/**
 * First-inspection item "sys_thing_001": the things found in or on the car of the receive, saved as text.
 */
public class X3BottomAloneThingDialog extends X3BottomFirstItemDialog {

    public X3BottomAloneThingDialog(Context context) {
        super(context, R.string.x3_dlg_thing_title, "sys_thing_001");
    }

    /**
     * An empty sn falls back to "sys_thing_001"; this must run before confirm so the save knows
     * its receive.
     */
    public void setQuestionSystemSn(String sn, long receiveBaseId) {
        loadItem(sn, receiveBaseId);
    }
}

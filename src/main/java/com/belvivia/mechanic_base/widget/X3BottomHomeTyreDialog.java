package com.belvivia.mechanic_base.widget;

import android.content.Context;

import com.belvivia.mechanic_base.R;

/**
 * First-inspection item "sys_tyre_001": the tyre condition of the receive, saved as text.
 */
public class X3BottomHomeTyreDialog extends X3BottomFirstItemDialog {

    public X3BottomHomeTyreDialog(Context context) {
        super(context, R.string.x3_dlg_tyre_title, "sys_tyre_001");
    }

    public void setQuestionSystemSn(String sn, long receiveBaseId) {
        loadItem(sn, receiveBaseId);
    }
}

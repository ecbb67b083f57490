/*
 * Edits the receive's "sys_remark_001" first-inspection item, optionally retitled by the caller.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.utils.X3StringUtils;

/**
 * First-inspection item "sys_remark_001": the car owner's remarks for the receive, saved as text.
 */
public class X3BottomHomeCarOwnerTextDialog extends X3BottomFirstItemDialog {

    public X3BottomHomeCarOwnerTextDialog(Context context) {
        super(context, R.string.x3_dlg_remark_title, "sys_remark_001");
    }

    /**
     * Text set here stays unless the later load returns a non-empty saved remark.
     */
    public void setContentText(String content) {
        etContent.setText(content);
    }

    /**
     * Titled by the item's name; shows the saved remark of the receive.
     */
    public void showReceiveBaseId(long receiveBaseId, String toSystem) {
        if (!X3StringUtils.isEmpty(toSystem)) {
            tvTitle.setText(toSystem);
        }
        // A null sn makes loadItem fall back to "sys_remark_001".
        loadItem(null, receiveBaseId);
    }
}

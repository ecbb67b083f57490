/*
 * First-inspection item dialog fixed to the "sys_light_001" item and a warning-light title
 * resource; loading and saving come from X3BottomFirstItemDialog.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.utils.X3StringUtils;

/**
 * First-inspection item "sys_light_001": the dashboard warning lights that are on of the receive, saved as text.
 */
public class X3DashboardWarningLightsDialog extends X3BottomFirstItemDialog {

    public X3DashboardWarningLightsDialog(Context context) {
        super(context, R.string.x3_dlg_light_title, "sys_light_001");
    }

    public void setDialogTitle(String title) {
        // An empty or null title keeps the title resource passed to the super constructor.
        if (!X3StringUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    /**
     * The caller's mode code; the text entry is the same for every caller.
     */
    public void from(int from) {
    }

    public void setDetailSystemSn(String sn, long receiveBaseId, long carId) {
        // Only the sn and the receive id reach loadItem.
        loadItem(sn, receiveBaseId);
    }
}

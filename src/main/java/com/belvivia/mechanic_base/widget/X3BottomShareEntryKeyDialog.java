/*
 * Share sheet on the common share layout that overrides getReportId with the work base id given
 * through setWorkBaseId; call that setter before sharing, since the id is 0 until then.
 */
package com.belvivia.mechanic_base.widget;

import android.app.Activity;
import android.content.Context;

import com.belvivia.mechanic_base.R;

/**
 * Share sheet of the entry (approach) photos: send to the owner's phone, or share the link.
 */
public class X3BottomShareEntryKeyDialog extends X3BaseShareDialog {

    private long workBaseId;

    public X3BottomShareEntryKeyDialog(Context context, Activity activity, String reportUrl) {
        super(context, activity, reportUrl, R.layout.x3_dialog_share);
    }

    public void setWorkBaseId(long workBaseId) {
        this.workBaseId = workBaseId;
    }

    @Override
    protected long getReportId() {
        return workBaseId;
    }
}

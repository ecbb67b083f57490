/*
 * Subclass of X3BaseShareDialog that only chooses the common share layout and passes the report
 * URL through; all sharing lives in the base class.
 */
package com.belvivia.mechanic_base.widget;

import android.app.Activity;
import android.content.Context;

import com.belvivia.mechanic_base.R;

/**
 * Share sheet of the initial-check report: send to the owner's phone, or share the link.
 */
public class X3BottomShareFirstDialog extends X3BaseShareDialog {

    public X3BottomShareFirstDialog(Context context, Activity activity, String reportUrl) {
        super(context, activity, reportUrl, R.layout.x3_dialog_share);
    }
}

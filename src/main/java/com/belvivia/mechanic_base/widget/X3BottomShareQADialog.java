/*
 * Subclass of X3BaseShareDialog that only picks the common share layout and hands the report URL
 * through; the base class does all the sharing.
 */
package com.belvivia.mechanic_base.widget;

import android.app.Activity;
import android.content.Context;

import com.belvivia.mechanic_base.R;

/**
 * Share sheet of the quality / warranty report: send to the owner's phone, or share the link.
 */
public class X3BottomShareQADialog extends X3BaseShareDialog {

    public X3BottomShareQADialog(Context context, Activity activity, String reportUrl) {
        super(context, activity, reportUrl, R.layout.x3_dialog_share);
    }
}

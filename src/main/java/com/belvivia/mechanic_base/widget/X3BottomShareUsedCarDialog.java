/*
 * Subclass of X3BaseShareDialog that only selects the common share layout and forwards the report
 * URL; the share actions come from the base class.
 */
package com.belvivia.mechanic_base.widget;

import android.app.Activity;
import android.content.Context;

import com.belvivia.mechanic_base.R;

/**
 * Share sheet of the used car page: send to the owner's phone, or share the link.
 */
public class X3BottomShareUsedCarDialog extends X3BaseShareDialog {

    public X3BottomShareUsedCarDialog(Context context, Activity activity, String reportUrl) {
        super(context, activity, reportUrl, R.layout.x3_dialog_share);
    }
}

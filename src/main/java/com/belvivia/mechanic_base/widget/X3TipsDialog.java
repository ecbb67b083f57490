/*
 * A Dialog subclass whose only constructor passes the context to Dialog, adding nothing else.
 */
package com.belvivia.mechanic_base.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain tips dialog; the module only keeps a reference to one and dismisses it.
 */
public class X3TipsDialog extends Dialog {

    public X3TipsDialog(Context context) {
        super(context);
    }
}

/*
 * Shows the initial-inspection title above the sorted list of extras this screen was opened with.
 */
package com.belvivia.mechanic_base.mvp.view.create;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.mvp.view.X3ExtrasActivity;

/**
 * Initial inspection of a receive (extra receiveBaseId), another module's screen.
 */
public class X3FirstAloneActivity extends X3ExtrasActivity {

    @Override
    protected int titleRes() {
        return R.string.x3_scr_first_alone_title;
    }
}

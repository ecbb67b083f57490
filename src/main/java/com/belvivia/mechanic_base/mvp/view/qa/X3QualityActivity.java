/*
 * Shows the quality-check title above the sorted list of extras this screen was opened with.
 */
package com.belvivia.mechanic_base.mvp.view.qa;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.mvp.view.X3ExtrasActivity;

/**
 * Quality check of a work order (extras workBaseId, sn), another module's screen.
 */
public class X3QualityActivity extends X3ExtrasActivity {

    @Override
    protected int titleRes() {
        return R.string.x3_scr_quality_title;
    }
}

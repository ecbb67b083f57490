/*
 * Shows the work-finished title above the sorted list of extras this screen was opened with.
 */
package com.belvivia.mechanic_base.mvp.view.finish;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.mvp.view.X3ExtrasActivity;

/**
 * The "work order completed" page (extras workBaseId, carId, type, carNum), another module's screen.
 */
public class X3WorkFinishActivity extends X3ExtrasActivity {

    @Override
    protected int titleRes() {
        return R.string.x3_scr_work_finish_title;
    }
}

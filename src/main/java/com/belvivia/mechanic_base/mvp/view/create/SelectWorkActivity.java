/*
 * Shows the work-selection title above the sorted list of extras this screen was opened with, one
 * line per extra.
 */
package com.belvivia.mechanic_base.mvp.view.create;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.mvp.view.X3ExtrasActivity;

/**
 * Picks the services of a detection or repair work order on a receive (extras receiveBaseId,
 * isDetection, isUsedCar), another module's screen.
 */
public class SelectWorkActivity extends X3ExtrasActivity {

    @Override
    protected int titleRes() {
        return R.string.x3_scr_select_work_title;
    }
}

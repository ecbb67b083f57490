/*
 * Shows the road-test title above the sorted list of extras this screen was opened with.
 */
package com.belvivia.mechanic_base.mvp.view.alone;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.mvp.view.X3ExtrasActivity;

/**
 * Road-test record of a receive (extra receiveBaseId), another module's screen.
 */
public class X3TestCarActivity extends X3ExtrasActivity {

    @Override
    protected int titleRes() {
        return R.string.x3_scr_test_car_title;
    }
}

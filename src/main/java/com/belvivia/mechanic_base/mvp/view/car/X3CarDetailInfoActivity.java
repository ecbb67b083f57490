/*
 * Shows the car detail title above the sorted list of extras this screen was opened with.
 */
package com.belvivia.mechanic_base.mvp.view.car;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.mvp.view.X3ExtrasActivity;

/**
 * Car detail page of a car (extra carId), another module's screen.
 */
public class X3CarDetailInfoActivity extends X3ExtrasActivity {

    @Override
    protected int titleRes() {
        return R.string.x3_scr_car_detail_title;
    }
}

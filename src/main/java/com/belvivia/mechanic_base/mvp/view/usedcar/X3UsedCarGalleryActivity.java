/*
 * Shows the gallery title above the sorted list of extras this screen was opened with.
 */
package com.belvivia.mechanic_base.mvp.view.usedcar;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.mvp.view.X3ExtrasActivity;

/**
 * Photo album of a used car (extra usedCarId), another module's screen.
 */
public class X3UsedCarGalleryActivity extends X3ExtrasActivity {

    @Override
    protected int titleRes() {
        return R.string.x3_scr_gallery_title;
    }
}

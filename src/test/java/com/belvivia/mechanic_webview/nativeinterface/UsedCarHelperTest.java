package com.belvivia.mechanic_webview.nativeinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.bean.usedcar.UseCarH5Bean;
import com.belvivia.mechanic_webview.Backend;
import com.belvivia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UsedCarHelperTest {

    @Test
    public void addStaffSavesTheChosenStaffAndReportsTheLastOperation() throws Exception {
        StandInServer server = Backend.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> heard = new ArrayList<>();
        UsedCarHelper helper = UsedCarHelper.getInstance();
        // This listener never hears the result: the final assertion allows only the one passed to
        // operatorUsedCar.
        helper.setParams("recommend", event -> heard.add("old:" + event));
        UseCarH5Bean item = new UseCarH5Bean();
        item.operateType = "staff";
        helper.operatorUsedCar(activity, item, event -> heard.add("page:" + event));

        UseCarH5Bean.Staff current = new UseCarH5Bean.Staff();
        current.id = 12;
        // Staff id 12 is already on car 801, so its row starts checked.
        helper.addStaff(activity, 801, Collections.singletonList(current));
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout rows = dialog.findViewById(R.id.ll_list);
        // Rows are added only after the backend answers, so the test waits for all three before
        // reading them.
        Backend.waitFor(() -> rows.getChildCount() == 3);
        assertFalse(((CheckBox) rows.getChildAt(0)).isChecked());
        assertTrue(((CheckBox) rows.getChildAt(1)).isChecked());
        // Checking the third row adds its staff to the preselected one, which gives the stored
        // list [12,13] for car 801.
        rows.getChildAt(2).performClick();

        dialog.findViewById(R.id.tv_confirm).performClick();
        Backend.waitFor(() -> !heard.isEmpty());
        assertEquals(Collections.singletonList("page:staff"), heard);
        assertEquals("[12,13]", server.state("staff").getAsJsonObject("cars").get("801").toString());
        assertFalse(dialog.isShowing());
    }
}

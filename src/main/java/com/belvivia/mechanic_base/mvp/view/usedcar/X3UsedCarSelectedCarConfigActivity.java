/*
 * Builds a check-box list at runtime from the parcelled configuration groups: a header for each
 * group, then one box for each typeData item. items and boxes are filled in step, so index i of
 * one always matches index i of the other, and confirm() walks them together to collect the
 * checked items.
 */
package com.belvivia.mechanic_base.mvp.view.usedcar;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.base.X3BaseActivity;
import com.belvivia.mechanic_base.base.X3BasePresenter;
import com.belvivia.mechanic_base.bean.usedcar.CarConfigBean;
import com.belvivia.mechanic_base.bean.usedcar.CarConfigItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Multi-select of a used car's configuration options: each group of "carConfigList" lists its typeData
 * items as check boxes, checked from "preSelectedMap" (group index to item indexes) or the item's own
 * selected flag. Confirm returns RESULT_OK with "selectedList" (the checked items, selected = true),
 * "vinResult" and "carId" as given. Leaving without confirming returns no Intent.
 */
public class X3UsedCarSelectedCarConfigActivity extends X3BaseActivity<X3BasePresenter> {

    private TextView tvTitle;
    private LinearLayout llList;

    /**
     * Flat lists across all groups, matched by position; neither keeps the group of an item or its
     * index within the group.
     */
    private final List<CarConfigItemBean> items = new ArrayList<>();
    private final List<CheckBox> boxes = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.x3_activity_used_car_selected_car_config;
    }

    @Override
    protected X3BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initializationViews() {
        super.initializationViews();
        tvTitle = getFindView(R.id.tv_title);
        llList = getFindView(R.id.ll_list);
        getFindView(R.id.iv_back).setOnClickListener(v -> finish());
        getFindView(R.id.tv_save).setOnClickListener(v -> confirm());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initView() {
        tvTitle.setText(R.string.x3_scr_config_title);
        ArrayList<CarConfigBean> carConfigList = getIntent().getParcelableArrayListExtra("carConfigList");
        // The map is cast unchecked. Its keys are group positions in carConfigList, and its values
        // are item positions within that group's typeData.
        HashMap<Integer, Set<Integer>> preSelectedMap =
                (HashMap<Integer, Set<Integer>>) getIntent().getSerializableExtra("preSelectedMap");
        if (carConfigList == null) {
            return;
        }
        for (int j = 0; j < carConfigList.size(); j++) {
            TextView group = new TextView(this);
            // Groups are titled by 1-based position, e.g. the first group passes 1 to the format.
            group.setText(getString(R.string.x3_scr_config_group, j + 1));
            group.setTextColor(0xFF888888);
            // The padding values are pixels and set the header apart from the group above it.
            group.setPadding(0, 24, 0, 8);
            llList.addView(group);
            List<CarConfigItemBean> typeData = carConfigList.get(j).typeData;
            // A group with null typeData still shows its header, and j still advances, so
            // preSelectedMap keys stay tied to group positions.
            if (typeData == null) {
                continue;
            }
            Set<Integer> preSelected = preSelectedMap == null ? null : preSelectedMap.get(j);
            for (int k = 0; k < typeData.size(); k++) {
                CarConfigItemBean item = typeData.get(k);
                CheckBox box = new CheckBox(this);
                box.setText(item.name);
                // A box is checked if the item is already marked selected or its index is listed
                // for this group, e.g. an entry 1 to {0, 2} checks the first and third items of
                // the second group.
                box.setChecked(item.selected || (preSelected != null && preSelected.contains(k)));
                llList.addView(box);
                items.add(item);
                boxes.add(box);
            }
        }
    }

    private void confirm() {
        ArrayList<CarConfigItemBean> selectedList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (boxes.get(i).isChecked()) {
                // A new bean is built, so each returned item carries only code and name, with
                // selected forced to true.
                CarConfigItemBean chosen = new CarConfigItemBean();
                chosen.code = items.get(i).code;
                chosen.name = items.get(i).name;
                chosen.selected = true;
                selectedList.add(chosen);
            }
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selectedList", selectedList);
        // vinResult and carId are echoed from the starting intent; carId is 0 when it was absent.
        intent.putExtra("vinResult", getIntent().getStringExtra("vinResult"));
        intent.putExtra("carId", getIntent().getLongExtra("carId", 0));
        setResult(RESULT_OK, intent);
        finish();
    }
}

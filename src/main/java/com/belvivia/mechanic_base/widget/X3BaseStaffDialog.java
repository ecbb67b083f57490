/*
 * Base for staff pickers: loadStaff fetches the staff list and fills ll_list with one CheckBox per
 * person, keeping each person at the same index as their row. checkedIds then reads the ticked
 * rows back as ids.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.bean.usedcar.UseCarH5Bean;
import com.belvivia.mechanic_base.mapi.api.NetWorkHttp;
import com.belvivia.mechanic_base.mapi.response.X3ToastCallBack;
import com.belvivia.mechanic_base.mapi.schedulers.RxSchedulersHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A bottom dialog listing all staff from the backend as checkable rows (ll_list).
 */
public class X3BaseStaffDialog extends X3BaseBottomDialog {

    private final LinearLayout llList;
    /**
     * rows and allStaff are parallel lists: index i of one matches index i of the other, and
     * checkedIds relies on this.
     */
    private final List<CheckBox> rows = new ArrayList<>();
    private final List<UseCarH5Bean.Staff> allStaff = new ArrayList<>();

    public X3BaseStaffDialog(Context context, int layoutId) {
        super(context, layoutId);
        llList = findViewById(R.id.ll_list);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Loads all staff, those whose id is in {@code preselected} checked.
     */
    protected void loadStaff(Set<Long> preselected) {
        NetWorkHttp.getApi().getStaffList()
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .subscribe(new X3ToastCallBack<>(data -> {
                    // All three are cleared together so that a repeated load replaces the list
                    // instead of appending to it; null data leaves the list empty.
                    llList.removeAllViews();
                    rows.clear();
                    allStaff.clear();
                    if (data == null) {
                        return;
                    }
                    for (UseCarH5Bean.Staff staff : data) {
                        CheckBox row = new CheckBox(getContext());
                        row.setText(staff.name);
                        // preselected must not be null.
                        row.setChecked(preselected.contains(staff.id));
                        llList.addView(row);
                        rows.add(row);
                        allStaff.add(staff);
                    }
                }));
    }

    /**
     * The checked staff's ids, comma-joined.
     */
    protected String checkedIds() {
        StringBuilder ids = new StringBuilder();
        // For example, rows 0 and 2 ticked with staff ids 5 and 9 give "5,9"; nothing ticked, or
        // no load finished yet, gives an empty string.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).isChecked()) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(allStaff.get(i).id);
            }
        }
        return ids.toString();
    }
}

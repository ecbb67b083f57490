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

/**
 * Chooses the evaluators of a used car: all staff as checkable rows, the car's current staff
 * preselected. Confirm saves them for the car, then calls {@link IOnRefresh#iOnRefreshStaff()}.
 */
public class X3BottomAddStaffDialog extends X3BaseBottomDialog {

    private final List<UseCarH5Bean.Staff> staffList;
    private final LinearLayout llList;
    private final List<CheckBox> rows = new ArrayList<>();
    private final List<UseCarH5Bean.Staff> allStaff = new ArrayList<>();
    private IOnRefresh iOnRefresh;
    private long carId;

    public X3BottomAddStaffDialog(Context context, boolean multiple, List<UseCarH5Bean.Staff> staffList) {
        super(context, R.layout.x3_dialog_add_staff);
        this.staffList = staffList;
        llList = findViewById(R.id.ll_list);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> save());
    }

    public void setiOnRefresh(IOnRefresh iOnRefresh) {
        this.iOnRefresh = iOnRefresh;
    }

    public void showAllStaff(long carId, boolean refresh) {
        this.carId = carId;
        NetWorkHttp.getApi().getStaffList()
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .subscribe(new X3ToastCallBack<>(data -> {
                    showStaff(data);
                }));
    }

    private void showStaff(List<UseCarH5Bean.Staff> data) {
        llList.removeAllViews();
        rows.clear();
        allStaff.clear();
        if (data == null) {
            return;
        }
        for (UseCarH5Bean.Staff staff : data) {
            CheckBox row = new CheckBox(getContext());
            row.setText(staff.name);
            row.setChecked(isSelected(staff.id));
            llList.addView(row);
            rows.add(row);
            allStaff.add(staff);
        }
    }

    private boolean isSelected(long id) {
        if (staffList == null) {
            return false;
        }
        for (UseCarH5Bean.Staff staff : staffList) {
            if (staff != null && staff.id == id) {
                return true;
            }
        }
        return false;
    }

    private void save() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).isChecked()) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(allStaff.get(i).id);
            }
        }
        NetWorkHttp.getApi().saveUsedCarStaff(carId, ids.toString())
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .subscribe(new X3ToastCallBack<>(data -> {
                    if (iOnRefresh != null) {
                        iOnRefresh.iOnRefreshStaff();
                    }
                    dismiss();
                }));
    }

    public interface IOnRefresh {
        void iOnRefreshStaff();
    }
}

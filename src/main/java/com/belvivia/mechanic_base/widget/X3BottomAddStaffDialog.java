/*
 * Staff picker for one used car: showAllStaff records the car id, preselects the ids in the given
 * staffList, then loads all staff through the base class. Confirm sends the ticked ids for that
 * car. Only inside the request's callback does it notify IOnRefresh and dismiss.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.bean.usedcar.UseCarH5Bean;
import com.belvivia.mechanic_base.mapi.api.NetWorkHttp;
import com.belvivia.mechanic_base.mapi.response.X3ToastCallBack;
import com.belvivia.mechanic_base.mapi.schedulers.RxSchedulersHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Chooses the evaluators of a used car: all staff as checkable rows, the car's current staff
 * preselected. Confirm saves them for the car, then calls {@link IOnRefresh#iOnRefreshStaff()}.
 */
public class X3BottomAddStaffDialog extends X3BaseStaffDialog {

    private final List<UseCarH5Bean.Staff> staffList;
    private IOnRefresh iOnRefresh;
    /**
     * Set by showAllStaff and read by save, so showAllStaff must be called before confirm, or the
     * save goes to car id 0.
     */
    private long carId;

    public X3BottomAddStaffDialog(Context context, boolean multiple, List<UseCarH5Bean.Staff> staffList) {
        super(context, R.layout.x3_dialog_add_staff);
        this.staffList = staffList;
        findViewById(R.id.tv_confirm).setOnClickListener(v -> save());
    }

    public void setiOnRefresh(IOnRefresh iOnRefresh) {
        this.iOnRefresh = iOnRefresh;
    }

    public void showAllStaff(long carId, boolean refresh) {
        this.carId = carId;
        Set<Long> preselected = new HashSet<>();
        // A null list or null entries just give fewer preselected rows.
        if (staffList != null) {
            for (UseCarH5Bean.Staff staff : staffList) {
                if (staff != null) {
                    preselected.add(staff.id);
                }
            }
        }
        loadStaff(preselected);
    }

    private void save() {
        // checkedIds gives the comma-joined ids, or an empty string when nothing is ticked.
        NetWorkHttp.getApi().saveUsedCarStaff(carId, checkedIds())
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

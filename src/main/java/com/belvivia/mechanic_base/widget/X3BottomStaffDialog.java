/*
 * Bottom sheet for picking the technicians of a work order. One of the two setup methods stores
 * the work order and hands its current staff to the base class's loadStaff for preselection.
 * Confirm then reads checkedIds() and, depending on ifServiceListItemAddStaff, either saves the
 * whole work order (with receiveBaseId, isDetection and the service numbers) or only assigns
 * staff. Both requests go through the shared Rx composition and report through IOnSaveWorkBase
 * before the sheet closes.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;
import android.text.TextUtils;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.bean.create.SaveWorkSuccessBean;
import com.belvivia.mechanic_base.bean.create.ServiceInfoBean;
import com.belvivia.mechanic_base.mapi.api.NetWorkHttp;
import com.belvivia.mechanic_base.mapi.response.X3ToastCallBack;
import com.belvivia.mechanic_base.mapi.schedulers.RxSchedulersHelper;
import com.belvivia.mechanic_base.utils.X3StringUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Technicians of a work order: all staff as checkable rows. In reset-check mode
 * ({@link #giveServiceVariantBean}) confirm saves the work order with the chosen staff, then calls
 * iOnSaveWorkSuccess and iOnRefreshData; in add-staff mode ({@link #assignStaffUsedCarH5},
 * {@link #ifServiceListItemAddStaff}) it assigns the chosen staff to the work order, then calls
 * iOnRefreshData. Closes itself after saving.
 */
public class X3BottomStaffDialog extends X3BaseStaffDialog {

    /**
     * Chooses which request confirm sends: true assigns staff, false saves the work order.
     * assignStaffUsedCarH5 does not set it, so the caller must set it for add-staff mode.
     */
    public boolean ifServiceListItemAddStaff;

    private IOnSaveWorkBase iOnSaveWork;
    private ServiceInfoBean.WorkBaseBean workBaseBean;
    private long receiveBaseId;
    private boolean isDetection;

    public X3BottomStaffDialog(Context context) {
        super(context, R.layout.x3_dialog_staff);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Confirm does nothing until one of the setup methods has supplied a work order.
            if (workBaseBean == null) {
                return;
            }
            if (ifServiceListItemAddStaff) {
                assignStaff();
            } else {
                saveWork();
            }
        });
    }

    public void setiOnSaveWork(IOnSaveWorkBase iOnSaveWork) {
        this.iOnSaveWork = iOnSaveWork;
    }

    /**
     * Reset-check mode: the work order of the receive, its current staff preselected.
     */
    public void giveServiceVariantBean(long receiveBaseId, ServiceInfoBean.WorkBaseBean workBaseBean, boolean isDetection, boolean multiple) {
        this.receiveBaseId = receiveBaseId;
        this.workBaseBean = workBaseBean;
        this.isDetection = isDetection;
        // The work order's own staff ids become the preselection.
        loadStaff(staffOf(workBaseBean));
    }

    /**
     * Add-staff mode: staff for the work order's service item, its staff and h5StaffId preselected.
     */
    public void assignStaffUsedCarH5(ServiceInfoBean.WorkBaseBean workBaseBean, boolean isDetection, boolean multiple, long h5StaffId) {
        this.workBaseBean = workBaseBean;
        this.isDetection = isDetection;
        // The set is a HashSet, so adding an h5StaffId that is already assigned leaves one entry;
        // for example, staff {5, 7} plus 7 stays {5, 7}.
        Set<Long> preselected = staffOf(workBaseBean);
        preselected.add(h5StaffId);
        loadStaff(preselected);
    }

    /**
     * Always returns a new mutable set, which is empty when staffBaseList is null, so callers may
     * add to it.
     */
    private static Set<Long> staffOf(ServiceInfoBean.WorkBaseBean workBaseBean) {
        Set<Long> ids = new HashSet<>();
        if (workBaseBean.staffBaseList != null) {
            for (ServiceInfoBean.StaffBaseBean staff : workBaseBean.staffBaseList) {
                ids.add(staff.id);
            }
        }
        return ids;
    }

    private void saveWork() {
        // A non-empty serviceBaseSnList is joined with commas, for example ["A1", "B2"] becomes
        // "A1,B2"; an empty list falls back to the single serviceBaseSn.
        String serviceBaseSn = X3StringUtils.isListEmpty(workBaseBean.serviceBaseSnList)
                ? workBaseBean.serviceBaseSn : TextUtils.join(",", workBaseBean.serviceBaseSnList);
        // receiveBaseId is 0 unless giveServiceVariantBean set it.
        NetWorkHttp.getApi().saveWorkBase(receiveBaseId, workBaseBean.workBaseId, isDetection, serviceBaseSn, checkedIds())
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .subscribe(new X3ToastCallBack<>(data -> {
                    // The save-success callback runs before the refresh. The sheet is dismissed
                    // even when no listener is set.
                    if (iOnSaveWork != null) {
                        iOnSaveWork.iOnSaveWorkSuccess(data, isDetection);
                        iOnSaveWork.iOnRefreshData();
                    }
                    dismiss();
                }));
    }

    private void assignStaff() {
        NetWorkHttp.getApi().assignWorkStaff(workBaseBean.workBaseId, checkedIds())
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .subscribe(new X3ToastCallBack<>(data -> {
                    // Assigning only triggers the refresh; there is no save-success callback in
                    // this mode.
                    if (iOnSaveWork != null) {
                        iOnSaveWork.iOnRefreshData();
                    }
                    dismiss();
                }));
    }

    public interface IOnSaveWorkBase {
        void iOnSaveWorkSuccess(SaveWorkSuccessBean successBean, boolean isDetection);

        void iOnRefreshData();
    }
}

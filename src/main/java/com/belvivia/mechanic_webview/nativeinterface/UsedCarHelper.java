/*
 * Keeps one shared instance that stores an operation type and a listener, opens a staff-picking
 * dialog, and, when the dialog reports a refresh, hands the stored operation type to the listener.
 * Because that state is shared, the latest operatorUsedCar or setParams call decides what the
 * callback receives.
 */
package com.belvivia.mechanic_webview.nativeinterface;

import android.app.Activity;
import android.content.Context;

import com.belvivia.mechanic_base.bean.usedcar.UseCarH5Bean;
import com.belvivia.mechanic_base.widget.X3BottomAddStaffDialog;

import java.util.List;

public class UsedCarHelper implements X3BottomAddStaffDialog.IOnRefresh {
    OnCallBackUsedCarListener listener;
    X3BottomAddStaffDialog addStaffDialog;

    private String opType;


    /**
     * The listener is stored even when item is null; only the operation type update is skipped, so
     * an earlier type stays in place.
     */
    public void operatorUsedCar(Activity context, UseCarH5Bean item, OnCallBackUsedCarListener listener) {
        setOnCallBackUsedCarListener(listener);
        if (item == null) return;
        opType = item.operateType;
    }


    private static class SingleInstance {
        private static final UsedCarHelper instance = new UsedCarHelper();
    }

    private UsedCarHelper() {
    }

    public static UsedCarHelper getInstance() {
        return SingleInstance.instance;
    }

    @Override
    public void iOnRefreshStaff() {
        listener.onCallBackUsedCarH5(opType);
    }

    public void recommendations(Context context, long carId, int requestCode) {
    }

    public void setParams(String opType, OnCallBackUsedCarListener listener) {
        this.opType = opType;
        this.listener = listener;
    }

    public void addStaff(Context context, long carId, List<UseCarH5Bean.Staff> staffList) {
        addStaffDialog = new X3BottomAddStaffDialog(context, true, staffList);
        // Registering this helper as the refresh callback is what routes the dialog's refresh into
        // iOnRefreshStaff.
        addStaffDialog.setiOnRefresh(this);
        addStaffDialog.show();
        addStaffDialog.showAllStaff(carId, true);
    }


    public void setOnCallBackUsedCarListener(OnCallBackUsedCarListener listener) {
        this.listener = listener;
    }

    public interface OnCallBackUsedCarListener {
        void onCallBackUsedCarH5(String event);
    }

}

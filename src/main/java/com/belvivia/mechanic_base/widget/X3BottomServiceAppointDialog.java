/*
 * First step of booking a service: lists the owner's cars as radio rows and returns the checked
 * one, with the owner id, as an AppointClueBean. The rows and the cars list share their order, so
 * a row's id gives back its car.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.bean.ground.UserCarInfoBean;
import com.belvivia.mechanic_base.bean.main.AppointClueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Service appointment, step one: the car owner's cars, the first one preselected. Confirm builds
 * the clue (car and owner) and hands it on; the caller closes the sheet once the appointment is saved.
 */
public class X3BottomServiceAppointDialog extends X3BaseBottomDialog {

    private final RadioGroup llList;
    private final List<UserCarInfoBean> cars = new ArrayList<>();
    private long carOwnerId;
    private IOnClickSelect iOnClickSelect;

    public X3BottomServiceAppointDialog(Context context) {
        super(context, R.layout.x3_dialog_service_appoint);
        llList = findViewById(R.id.ll_list);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> select());
    }

    public void setiOnClickSelect(IOnClickSelect iOnClickSelect) {
        this.iOnClickSelect = iOnClickSelect;
    }

    /**
     * Clears the old check and rows before adding new ones, so a reused sheet never keeps the
     * previous owner's selection.
     */
    public void setCarInfo(List<UserCarInfoBean> carInfoBeans, long carOwnerId) {
        this.carOwnerId = carOwnerId;
        cars.clear();
        llList.clearCheck();
        llList.removeAllViews();
        if (carInfoBeans != null) {
            cars.addAll(carInfoBeans);
        }
        for (int i = 0; i < cars.size(); i++) {
            UserCarInfoBean car = cars.get(i);
            RadioButton row = new RadioButton(getContext());
            // Ids start at 1, so row i has id i + 1 and select() subtracts 1 to find the car.
            row.setId(i + 1);
            row.setText(car.carNum + "  " + nonNull(car.carBrandName) + " " + nonNull(car.carStyleName));
            llList.addView(row);
        }
        if (!cars.isEmpty()) {
            // Id 1 is the first car, so a non-empty list always starts with a car checked.
            llList.check(1);
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private void select() {
        if (iOnClickSelect == null) {
            return;
        }
        // No checked row gives -1 - 1 = -2, which is out of range and is reported as a null clue.
        int index = llList.getCheckedRadioButtonId() - 1;
        if (index < 0 || index >= cars.size()) {
            iOnClickSelect.iOnClickSelectCar(null);
            return;
        }
        UserCarInfoBean car = cars.get(index);
        AppointClueBean clueBean = new AppointClueBean();
        clueBean.carId = car.carId;
        clueBean.carNum = car.carNum;
        // The owner id is the one passed to setCarInfo, not one read from the car entry.
        clueBean.carOwnerUserId = carOwnerId;
        iOnClickSelect.iOnClickSelectCar(clueBean);
    }

    public interface IOnClickSelect {
        void iOnClickSelectCar(AppointClueBean clueBean);
    }
}

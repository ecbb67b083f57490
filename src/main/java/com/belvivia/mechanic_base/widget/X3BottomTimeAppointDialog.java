/*
 * Bottom sheet that collects an appointment date and time as free text, prefilled with tomorrow
 * and 09:00 when built. Confirm only acts after both setAppointClue and setiOnClickTime have been
 * called. It writes into the given bean in place and leaves closing to the caller.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;
import android.widget.EditText;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.bean.main.AppointClueBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Service appointment, step two: date (et_date, yyyy-MM-dd, tomorrow by default) and time
 * (et_time, HH:mm). Confirm writes "date time" into the clue and hands it on; the caller closes
 * the sheet once the appointment is saved.
 */
public class X3BottomTimeAppointDialog extends X3BaseBottomDialog {

    private final EditText etDate;
    private final EditText etTime;
    private AppointClueBean clueBean;
    private IOnClickTime iOnClickTime;

    public X3BottomTimeAppointDialog(Context context) {
        super(context, R.layout.x3_dialog_time_appoint);
        etDate = findViewById(R.id.et_date);
        etTime = findViewById(R.id.et_time);
        // Calendar.add carries over month and year ends, so on the last day of a month the default
        // becomes the first day of the next.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Locale.US keeps ASCII digits whatever the device language.
        etDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime()));
        // This text is only a starting value; the user may overwrite it.
        etTime.setText("09:00");
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (clueBean == null || iOnClickTime == null) {
                return;
            }
            // The trimmed texts are joined with one space exactly as typed, so the stored format
            // depends on the input matching yyyy-MM-dd and HH:mm.
            clueBean.appointTime = etDate.getText().toString().trim() + " " + etTime.getText().toString().trim();
            iOnClickTime.iOnClickTimeAppoint(clueBean);
        });
    }

    public void setAppointClue(AppointClueBean clueBean) {
        this.clueBean = clueBean;
    }

    public void setiOnClickTime(IOnClickTime iOnClickTime) {
        this.iOnClickTime = iOnClickTime;
    }

    public interface IOnClickTime {
        void iOnClickTimeAppoint(AppointClueBean clueBean);
    }
}

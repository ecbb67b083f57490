/*
 * Bottom sheet that sets when a plan item is next due, either by mileage (MODE_MILE) or by date
 * (MODE_TIME). modifyCurrentMiles stores the current mileage and the mileage a day, prefills the
 * next mileage and date and picks the mode. changeMode makes only the active field editable. On
 * confirm, affirm reads the active field and derives the other value through dateForMile or
 * mileForDate from the stored mileages, then reports both with the mode and closes.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.utils.X3StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * When a plan item is next due: by mileage (0) or by date (1). The other value is worked out from the
 * current mileage and the mileage a day. Confirm answers {@link IOnAffirmMile#iOnAffirmMile} with
 * (date, next mileage, mode), then closes.
 */
public class X3NewBottomMileOrTimeDialog extends X3BaseBottomDialog {

    public static final int MODE_MILE = 0;
    public static final int MODE_TIME = 1;

    /**
     * One pattern is shared by the prefill, dateForMile and mileForDate, so written and parsed
     * dates always agree; Locale.US keeps ASCII digits.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final TextView tvModeMile;
    private final TextView tvModeTime;
    private final TextView tvCurrent;
    private final EditText etNextMile;
    private final EditText etDate;
    private IOnAffirmMile iOnAffirmMile;
    private int mode = MODE_MILE;
    /**
     * Both values are 0 until modifyCurrentMiles runs; with perMiles 0 the derived date is always
     * today and the derived mileage never grows.
     */
    private long currentMiles;
    private long perMiles;

    /**
     * @param type the caller's mode code (the same fields for every caller)
     */
    public X3NewBottomMileOrTimeDialog(Context context, int type) {
        super(context, R.layout.x3_dialog_mile_or_time);
        tvModeMile = findViewById(R.id.tv_mode_mile);
        tvModeTime = findViewById(R.id.tv_mode_time);
        tvCurrent = findViewById(R.id.tv_current);
        etNextMile = findViewById(R.id.et_next_mile);
        etDate = findViewById(R.id.et_date);
        tvModeMile.setOnClickListener(v -> changeMode(MODE_MILE));
        tvModeTime.setOnClickListener(v -> changeMode(MODE_TIME));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> affirm());
        // The dialog starts in mileage mode, which modifyCurrentMiles may change.
        changeMode(MODE_MILE);
    }

    /**
     * Presets the dialog from the page's item; reductionType is "MILE" or "TIME".
     */
    public void modifyCurrentMiles(String currentMiles, String perMiles, String nextReplaceCycleKm, String reductionType, String date) {
        this.currentMiles = toLong(currentMiles);
        this.perMiles = toLong(perMiles);
        long cycle = toLong(nextReplaceCycleKm);
        tvCurrent.setText(getContext().getString(R.string.x3_dlg_due_current, String.valueOf(this.currentMiles),
                String.valueOf(this.perMiles), String.valueOf(cycle)));
        // The next mileage is the current mileage plus the cycle, for example 20000 + 5000 gives
        // 25000.
        long nextMile = this.currentMiles + cycle;
        etNextMile.setText(String.valueOf(nextMile));
        // An empty date is derived from that next mileage instead.
        etDate.setText(X3StringUtils.isEmpty(date) ? dateForMile(nextMile) : date);
        // Any reductionType other than "TIME", null included, selects mileage mode.
        changeMode("TIME".equals(reductionType) ? MODE_TIME : MODE_MILE);
    }

    public void setiOnAffirmMile(IOnAffirmMile iOnAffirmMile) {
        this.iOnAffirmMile = iOnAffirmMile;
    }

    private void changeMode(int mode) {
        this.mode = mode;
        tvModeMile.setTextColor(mode == MODE_MILE ? Color.parseColor("#1E6FD9") : Color.parseColor("#666666"));
        tvModeTime.setTextColor(mode == MODE_TIME ? Color.parseColor("#1E6FD9") : Color.parseColor("#666666"));
        etNextMile.setEnabled(mode == MODE_MILE);
        etDate.setEnabled(mode == MODE_TIME);
    }

    private void affirm() {
        String date;
        String nextMile;
        // In mileage mode the typed mileage is rounded by toLong and the date is derived from it;
        // in date mode the typed date is kept and the mileage is derived from it.
        if (mode == MODE_MILE) {
            long mile = toLong(etNextMile.getText().toString());
            nextMile = String.valueOf(mile);
            date = dateForMile(mile);
        } else {
            date = etDate.getText().toString().trim();
            nextMile = String.valueOf(mileForDate(date));
        }
        if (iOnAffirmMile != null) {
            iOnAffirmMile.iOnAffirmMile(date, nextMile, mode);
        }
        dismiss();
    }

    /**
     * The day the car reaches {@code mile} at its mileage a day (today when unknown or passed).
     */
    private String dateForMile(long mile) {
        Calendar day = Calendar.getInstance();
        // The days are rounded up: with current 20000, 30 a day and target 25000, (5000 + 29) / 30
        // gives 167 days. A target at or below the current mileage, or no daily mileage, gives
        // today.
        if (perMiles > 0 && mile > currentMiles) {
            day.add(Calendar.DAY_OF_YEAR, (int) ((mile - currentMiles + perMiles - 1) / perMiles));
        }
        return dateFormat.format(day.getTime());
    }

    /**
     * The mileage the car has on {@code date} at its mileage a day.
     */
    private long mileForDate(String date) {
        try {
            Date target = dateFormat.parse(date);
            // Formatting and reparsing drops today's time of day, so both dates fall at midnight.
            Date today = dateFormat.parse(dateFormat.format(new Date()));
            // Rounding absorbs days of 23 or 25 hours around clock changes, so whole days count
            // correctly.
            long days = Math.round((target.getTime() - today.getTime()) / (24.0 * 60 * 60 * 1000));
            // A past date counts as 0 days and gives the current mileage; 10 days ahead at 40 a
            // day adds 400.
            return currentMiles + Math.max(days, 0) * perMiles;
        } catch (ParseException e) {
            // A date that does not parse falls back to the current mileage.
            return currentMiles;
        }
    }

    private static long toLong(String value) {
        try {
            // Decimals are rounded, so "1234.6" becomes 1235. Null or non-numeric text throws
            // inside the try and gives 0.
            return Math.round(Double.parseDouble(value.trim()));
        } catch (Exception e) {
            return 0;
        }
    }

    public interface IOnAffirmMile {
        void iOnAffirmMile(String date, String nextMile, int reductionType);
    }
}

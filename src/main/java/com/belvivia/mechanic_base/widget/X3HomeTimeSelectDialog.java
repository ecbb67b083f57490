/*
 * Bottom sheet with year and month NumberPickers. The year runs from FIRST_YEAR to the current
 * year, and the month shows localized labels over values 1 to 12. Both start at the current month,
 * and setNewSelect can preset them. Confirm converts the picked month into its shown and two-digit
 * forms for IOnClickCar and closes.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;
import android.widget.NumberPicker;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.utils.LanguageUtiles;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Year and month wheels. Confirm answers {@link IOnClickCar#iOnClickSelect} with the year, the month as
 * shown in this language (two digits in zh-CN, else its name) and the two-digit month, then closes.
 */
public class X3HomeTimeSelectDialog extends X3BaseBottomDialog {

    /**
     * This is the lowest year the wheel offers and the lower clamp in setNewSelect.
     */
    private static final int FIRST_YEAR = 1980;

    private final NumberPicker npYear;
    private final NumberPicker npMonth;
    private IOnClickCar iOnClickCar;

    public X3HomeTimeSelectDialog(Context context) {
        super(context, R.layout.x3_dialog_time_select);
        npYear = findViewById(R.id.np_year);
        npMonth = findViewById(R.id.np_month);
        Calendar now = Calendar.getInstance();
        npYear.setMinValue(FIRST_YEAR);
        // The maximum is the current year, so a later year cannot be chosen.
        npYear.setMaxValue(now.get(Calendar.YEAR));
        npYear.setValue(now.get(Calendar.YEAR));
        // Without wrapping, scrolling past the current year does not jump back to FIRST_YEAR.
        npYear.setWrapSelectorWheel(false);
        // The displayed labels are indexed from the minimum value, so these 12 entries map onto
        // values 1 to 12.
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = shownMonth(i + 1);
        }
        npMonth.setMinValue(1);
        npMonth.setMaxValue(12);
        npMonth.setDisplayedValues(months);
        // Calendar.MONTH counts from 0, so 1 is added to match the 1 to 12 range.
        npMonth.setValue(now.get(Calendar.MONTH) + 1);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (iOnClickCar != null) {
                int month = npMonth.getValue();
                // Month 3 gives the texts "March" and "03" under an English locale, and "03" twice
                // under zh-CN.
                iOnClickCar.iOnClickSelect(String.valueOf(npYear.getValue()), shownMonth(month), twoDigits(month));
            }
            dismiss();
        });
    }

    /**
     * Presets the wheels, e.g. (2019, "05").
     */
    public void setNewSelect(int year, String month) {
        // The year is clamped to the wheel's range: 1975 becomes 1980, and a year after the
        // current one becomes the current year.
        npYear.setValue(Math.max(FIRST_YEAR, Math.min(year, npYear.getMaxValue())));
        try {
            // A null month throws inside the try and keeps the current value, and so does a
            // non-number; "13" parses but is ignored by the range check.
            int m = Integer.parseInt(month.trim());
            if (m >= 1 && m <= 12) {
                npMonth.setValue(m);
            }
        } catch (Exception ignored) {
            // not a month number: keep the current one
        }
    }

    public void setiOnClick(IOnClickCar iOnClickCar) {
        this.iOnClickCar = iOnClickCar;
    }

    private static String twoDigits(int month) {
        // Pads single digits: 5 becomes "05" and 11 stays "11".
        return month < 10 ? "0" + month : String.valueOf(month);
    }

    private static String shownMonth(int month) {
        if (LanguageUtiles.isZhRCN()) {
            return twoDigits(month);
        }
        // Month names come from the device's default locale, indexed from 0, hence month - 1.
        return new DateFormatSymbols(Locale.getDefault()).getMonths()[month - 1];
    }

    public interface IOnClickCar {
        void iOnClickSelect(String year, String month, String zhMonth);
    }
}

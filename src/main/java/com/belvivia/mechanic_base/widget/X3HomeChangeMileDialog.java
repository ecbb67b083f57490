/*
 * Bottom sheet for editing a car's total mileage and its mileage a day. showTotalAndTime fills
 * both fields and their unit labels and stores an extra string. Confirm reads the fields, turns
 * empty ones into "0", returns them with that extra through IOnSaveChangeMiles, and always closes;
 * cancel closes without answering.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.utils.X3StringUtils;

/**
 * Edits the car's total mileage and its mileage a day. Save answers
 * {@link IOnSaveChangeMiles#onSaveChangeMiles} with both numbers (an empty field counts as 0) and the
 * extra text given to {@link #showTotalAndTime}, then closes.
 */
public class X3HomeChangeMileDialog extends X3BaseBottomDialog {

    private final EditText etTotal;
    private final EditText etPerDay;
    private final TextView tvTotalUnit;
    private final TextView tvPerUnit;
    private IOnSaveChangeMiles iOnSaveChangeMiles;
    /**
     * The empty default means save hands back "" when showTotalAndTime was never called.
     */
    private String extra = "";

    public X3HomeChangeMileDialog(Context context) {
        super(context, R.layout.x3_dialog_change_mile);
        etTotal = findViewById(R.id.et_total);
        etPerDay = findViewById(R.id.et_per_day);
        tvTotalUnit = findViewById(R.id.tv_total_unit);
        tvPerUnit = findViewById(R.id.tv_per_unit);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (iOnSaveChangeMiles != null) {
                // The sheet closes after confirm even when no listener is set, so the input is
                // then simply dropped.
                iOnSaveChangeMiles.onSaveChangeMiles(number(etTotal), number(etPerDay), extra);
            }
            dismiss();
        });
    }

    public void setOnSaveChangeMiles(IOnSaveChangeMiles iOnSaveChangeMiles) {
        this.iOnSaveChangeMiles = iOnSaveChangeMiles;
    }

    /**
     * Shows the current values with their units; {@code extra} is handed back on save, {@code type} is
     * the caller's mode code (the same fields for every caller).
     */
    public void showTotalAndTime(String totalData, String perData, String totalUnit, String perUnit, String extra, int type) {
        etTotal.setText(totalData);
        etPerDay.setText(perData);
        tvTotalUnit.setText(totalUnit);
        tvPerUnit.setText(perUnit);
        // Stored as given, so a null extra is handed back as null.
        this.extra = extra;
    }

    /**
     * Only trims and substitutes "0" for empty text: " 1500 " becomes "1500" and "   " becomes
     * "0". Other text is passed on unchecked.
     */
    private static String number(EditText et) {
        String text = et.getText().toString().trim();
        return X3StringUtils.isEmpty(text) ? "0" : text;
    }

    public interface IOnSaveChangeMiles {
        void onSaveChangeMiles(String total, String perDay, String extra);
    }
}

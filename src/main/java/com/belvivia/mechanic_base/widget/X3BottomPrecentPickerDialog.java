/*
 * A bottom-sheet wheel over caller-supplied strings, preset by showContent. Both buttons notify
 * IOpenNumberClick when a listener is set and then close.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belvivia.mechanic_base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the given values (a wheel), preset on the current one. Confirm answers
 * {@link IOpenNumberClick#iOpenAffirmListener(String)}, cancel {@link IOpenNumberClick#iOpenCancelListener()};
 * both close the dialog.
 */
public class X3BottomPrecentPickerDialog extends X3BaseBottomDialog {

    private final TextView tvTitle;
    private final NumberPicker npValue;
    private final List<String> values = new ArrayList<>();
    private IOpenNumberClick iOpenNumberClick;

    public X3BottomPrecentPickerDialog(Context context) {
        super(context, R.layout.x3_dialog_percent_picker);
        tvTitle = findViewById(R.id.tv_title);
        npValue = findViewById(R.id.np_value);
        // The wheel stops at the first and last values instead of cycling round.
        npValue.setWrapSelectorWheel(false);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (iOpenNumberClick != null) {
                iOpenNumberClick.iOpenCancelListener();
            }
            dismiss();
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // With no values loaded, confirm only closes, without a value.
            if (iOpenNumberClick != null && !values.isEmpty()) {
                iOpenNumberClick.iOpenAffirmListener(values.get(npValue.getValue()));
            }
            dismiss();
        });
    }

    /**
     * An empty or null list leaves the wheel as it was, with the title already changed.
     */
    public void showContent(String current, List<String> values, String title) {
        tvTitle.setText(title);
        this.values.clear();
        if (values != null) {
            this.values.addAll(values);
        }
        if (this.values.isEmpty()) {
            return;
        }
        // displayed values must fit the range, so reset them before changing it
        npValue.setDisplayedValues(null);
        npValue.setMinValue(0);
        // Indices map one to one onto values. Three values give the range 0..2, and confirm reads
        // values.get(npValue.getValue()).
        npValue.setMaxValue(this.values.size() - 1);
        npValue.setDisplayedValues(this.values.toArray(new String[0]));
        int index = this.values.indexOf(current);
        // An unknown current value gives -1 and is preset to the first entry. Example:
        // ["10","20","30"] with current "20" presets index 1.
        npValue.setValue(Math.max(index, 0));
    }

    public void setiOnItemCameraClick(IOpenNumberClick iOpenNumberClick) {
        this.iOpenNumberClick = iOpenNumberClick;
    }

    public interface IOpenNumberClick {
        void iOpenCancelListener();

        void iOpenAffirmListener(String number);
    }
}

/*
 * A generic confirm dialog that carries one item of type T through to its listener, together with
 * a remark and a parsed price. The price field is preset from a double. On confirm the text is
 * parsed with Double.valueOf and the dialog closes first. Then the listener, if one has been set
 * by then, receives the item, the trimmed remark and the price.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.belvivia.mechanic_base.R;

import java.math.BigDecimal;

/**
 * Confirm with a remark (et_mark) and a price (et_price, preset), e.g. taking a used car out of
 * stock. Confirm hands on the data, the remark and the price (null when empty or not a number)
 * and closes.
 */
public class X3UsedCarMarkDialog<T> extends X3BaseBottomDialog {

    private final T data;
    private final EditText etMark;
    private final EditText etPrice;
    private ConfirmItemClickListener<T> listener;

    public X3UsedCarMarkDialog(Context context, T data, String title, String tips, double price) {
        super(context, R.layout.x3_dialog_used_car_mark);
        this.data = data;
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_tips)).setText(tips);
        etMark = findViewById(R.id.et_mark);
        etPrice = findViewById(R.id.et_price);
        // BigDecimal removes the trailing zeros a double carries, so 1500.0 becomes "1500" and
        // 12.50 becomes "12.5"; toPlainString keeps 1500 from printing as "1.5E+3".
        etPrice.setText(BigDecimal.valueOf(price).stripTrailingZeros().toPlainString());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String priceText = etPrice.getText().toString().trim();
            Double newPrice;
            // Empty or non-numeric text throws NumberFormatException and becomes null;
            // Double.valueOf also accepts forms such as "1e3", which gives 1000.0.
            try {
                newPrice = Double.valueOf(priceText);
            } catch (NumberFormatException e) {
                newPrice = null;
            }
            // The dialog is already dismissed when the listener runs; with no listener, confirm
            // only closes it.
            dismiss();
            if (listener != null) {
                listener.onMarkConfirmItemClick(this.data, etMark.getText().toString().trim(), newPrice);
            }
        });
    }

    public void setMarkConfirmItemClick(ConfirmItemClickListener<T> listener) {
        this.listener = listener;
    }

    public interface ConfirmItemClickListener<T> {
        void onMarkConfirmItemClick(T data, String mark, Double price);
    }
}

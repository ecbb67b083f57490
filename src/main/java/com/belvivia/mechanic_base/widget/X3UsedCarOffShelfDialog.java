/*
 * A generic confirm dialog that shows a title and tips, then on confirm closes and passes the item
 * and the type string given at construction to its listener. Both values are captured by the click
 * lambda, so no fields hold them. The listener is read at click time, so it may be set after
 * construction.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;
import android.widget.TextView;

import com.belvivia.mechanic_base.R;

/**
 * Plain confirm (title, tips), e.g. marking a used car reserved. Confirm hands on the data and the
 * type it was opened with, then closes.
 */
public class X3UsedCarOffShelfDialog<T> extends X3BaseBottomDialog {

    private ConfirmItemClickListener<T> listener;

    public X3UsedCarOffShelfDialog(Context context, T data, String title, String tips, String type) {
        super(context, R.layout.x3_dialog_used_car_off_shelf);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_tips)).setText(tips);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirmItemClick(data, type);
            }
        });
    }

    public void setConfirmItemClick(ConfirmItemClickListener<T> listener) {
        this.listener = listener;
    }

    public interface ConfirmItemClickListener<T> {
        void onConfirmItemClick(T data, String type);
    }
}

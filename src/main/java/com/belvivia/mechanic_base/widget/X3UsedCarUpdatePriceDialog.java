/*
 * A dialog that sends an edited tag price for one used car to updateUsedCarPrice and reports it
 * back. The field is preset with the price text exactly as given. Confirm sends the trimmed text
 * unchanged, as a string. Only the success lambda given to X3ToastCallBack notifies the listener
 * with that same text and closes the dialog.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;
import android.widget.EditText;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.mapi.api.NetWorkHttp;
import com.belvivia.mechanic_base.mapi.response.X3ToastCallBack;
import com.belvivia.mechanic_base.mapi.schedulers.RxSchedulersHelper;

/**
 * Edits a used car's tag price (et_price, preset with the current one). Confirm saves it, then
 * hands the new price on and closes.
 */
public class X3UsedCarUpdatePriceDialog extends X3BaseBottomDialog {

    private final long usedCarId;
    private final EditText etPrice;
    private ConfirmItemClickListener listener;

    public X3UsedCarUpdatePriceDialog(Context context, long usedCarId, String tagPrice) {
        super(context, R.layout.x3_dialog_used_car_update_price);
        this.usedCarId = usedCarId;
        etPrice = findViewById(R.id.et_price);
        etPrice.setText(tagPrice);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> save());
    }

    public void setMarkConfirmItemClick(ConfirmItemClickListener listener) {
        this.listener = listener;
    }

    private void save() {
        // The text is read once, before the request, so the listener gets exactly the string that
        // was sent even if the field changes while the request is under way.
        String price = etPrice.getText().toString().trim();
        NetWorkHttp.getApi().updateUsedCarPrice(usedCarId, price)
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .subscribe(new X3ToastCallBack<>(data -> {
                    // Here the listener runs before dismiss, the reverse of the order used by the
                    // other confirm dialogs in this package.
                    if (listener != null) {
                        listener.onUpdatePriceConfirmItemClick(price);
                    }
                    dismiss();
                }));
    }

    public interface ConfirmItemClickListener {
        void onUpdatePriceConfirmItemClick(String newPrice);
    }
}

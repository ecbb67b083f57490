/*
 * Shows the gift balance of a car owner as formatted text; the sheet only displays and closes.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;
import android.widget.TextView;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.bean.main.GiftBalanceBean;

/**
 * Shows a car owner's gift balance (tv_balance). tv_cancel closes it.
 */
public class X3BottomGiftBalanceDialog extends X3BaseBottomDialog {

    private final TextView tvBalance;

    public X3BottomGiftBalanceDialog(Context context) {
        super(context, R.layout.x3_dialog_gift_balance);
        tvBalance = findViewById(R.id.tv_balance);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public void setData(GiftBalanceBean bean, int carOwnerUserId) {
        // A missing bean or balance is shown as "0" rather than left blank.
        String balance = bean == null || bean.balance == null ? "0" : bean.balance;
        tvBalance.setText(getContext().getString(R.string.x3_dlg2_gift_balance, balance));
    }
}

/*
 * Edits a plan's next due date and mileage in a bottom dialog and saves them. showChangePlan keeps
 * the bean and fills the fields, and the caller shows the dialog. Confirm copies the trimmed text
 * back into that same bean and sends it through savePlan. When the callback delivers, it calls the
 * refresh listener and dismisses.
 */
package com.belvivia.mechanic_base.utils;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.bean.plan.PlanListBean;
import com.belvivia.mechanic_base.mapi.api.NetWorkHttp;
import com.belvivia.mechanic_base.mapi.response.X3ToastCallBack;
import com.belvivia.mechanic_base.mapi.schedulers.RxSchedulersHelper;
import com.belvivia.mechanic_base.widget.X3BaseBottomDialog;

/**
 * Edits a maintenance plan: when it is next due, by date (et_next_date) and by mileage
 * (et_next_mile). Confirm saves the plan, then calls {@link IOnRefreshPlan#iOnRefreshPlan()} and closes.
 */
public class X3BottomChangePlanDialog extends X3BaseBottomDialog {

    private final TextView tvTitle;
    private final EditText etNextDate;
    private final EditText etNextMile;
    /**
     * The bean being edited. save changes it in place, so the caller's reference sees the new
     * values as soon as confirm is pressed.
     */
    private PlanListBean plan;
    private IOnRefreshPlan iOnRefreshPlan;

    public X3BottomChangePlanDialog(Context context) {
        super(context, R.layout.x3_dialog_change_plan);
        tvTitle = findViewById(R.id.tv_title);
        etNextDate = findViewById(R.id.et_next_date);
        etNextMile = findViewById(R.id.et_next_mile);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> save());
    }

    public void showChangePlan(PlanListBean plan) {
        this.plan = plan;
        // A null plan is still stored, so confirm then does nothing while the fields keep their
        // earlier text.
        if (plan == null) {
            return;
        }
        tvTitle.setText(plan.name);
        etNextDate.setText(plan.nextDate);
        etNextMile.setText(plan.nextMile);
    }

    public void setiOnRefreshPlan(IOnRefreshPlan iOnRefreshPlan) {
        this.iOnRefreshPlan = iOnRefreshPlan;
    }

    private void save() {
        if (plan == null) {
            return;
        }
        // The text is trimmed, so " 12 " is saved as "12" and an empty field as an empty string.
        plan.nextDate = etNextDate.getText().toString().trim();
        plan.nextMile = etNextMile.getText().toString().trim();
        NetWorkHttp.getApi().savePlan(plan)
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .subscribe(new X3ToastCallBack<>(data -> {
                    // The listener is read when the response arrives, so one set after save
                    // started is the one called.
                    if (iOnRefreshPlan != null) {
                        iOnRefreshPlan.iOnRefreshPlan();
                    }
                    dismiss();
                }));
    }

    public interface IOnRefreshPlan {
        void iOnRefreshPlan();
    }
}

/*
 * Shows a car's maintenance plan in a bottom sheet, loading it as soon as the sheet is built. Each
 * plan entry becomes one text row built by X3HomeBrandSelectDialog.listRow. The progress bar stays
 * visible until the request either returns items or reports an error.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.mapi.api.NetWorkHttp;
import com.belvivia.mechanic_base.mapi.response.HttpCallBack;
import com.belvivia.mechanic_base.mapi.schedulers.RxSchedulersHelper;
import com.belvivia.mechanic_base.utils.X3StringUtils;
import com.belvivia.mechanic_base.utils.X3ToastUtils;

import java.util.List;

/**
 * The maintenance plan of a car, loaded from the backend: one row per item with its next mileage
 * and date.
 */
public class X3BottomMaintainPlaneDialog extends X3BaseBottomDialog {

    private final ProgressBar pbLoading;
    private final LinearLayout llList;

    /**
     * @param showCarNum whether the title names the car
     */
    public X3BottomMaintainPlaneDialog(Context context, long id, String carNum, boolean showCarNum) {
        // The request starts here, before show(), so each new instance triggers one load.
        super(context, R.layout.x3_dialog_maintain_plan);
        TextView tvTitle = findViewById(R.id.tv_title);
        pbLoading = findViewById(R.id.pb_loading);
        llList = findViewById(R.id.ll_list);
        // The title names the car only when asked to and the plate is non-empty; otherwise it uses
        // the generic title.
        tvTitle.setText(showCarNum && !X3StringUtils.isEmpty(carNum)
                ? context.getString(R.string.x3_dlg_plan_title_car, carNum) : context.getString(R.string.x3_dlg_plan_title));
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        loadPlan(id);
    }

    private void loadPlan(long id) {
        NetWorkHttp.getApi().getMaintainPlan(id)
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .subscribe(new HttpCallBack<List<PlanItem>>("0000") {
                    @Override
                    protected void onDone(List<PlanItem> items) {
                        showPlan(items);
                    }

                    @Override
                    protected String LoadingMessage() {
                        return null;
                    }

                    @Override
                    protected void showError(String errorMsg) {
                        // On failure the list is left as it is and the message goes to a toast.
                        pbLoading.setVisibility(View.GONE);
                        X3ToastUtils.showMessage(errorMsg);
                    }
                });
    }

    private void showPlan(List<PlanItem> items) {
        pbLoading.setVisibility(View.GONE);
        // Cleared first so the rows never pile up on earlier ones.
        llList.removeAllViews();
        // A null or empty plan shows a single placeholder row instead of an empty area.
        if (X3StringUtils.isListEmpty(items)) {
            llList.addView(X3HomeBrandSelectDialog.listRow(getContext(), getContext().getString(R.string.x3_dlg_plan_empty)));
            return;
        }
        for (PlanItem item : items) {
            // Each row is x3_dlg_plan_item filled with name, next mileage and next date in that
            // order.
            llList.addView(X3HomeBrandSelectDialog.listRow(getContext(),
                    getContext().getString(R.string.x3_dlg_plan_item, item.name, item.nextMile, item.nextDate)));
        }
    }

    /**
     * One item of the plan.
     */
    public static class PlanItem {
        public String name;
        public String nextMile;
        public String nextDate;
    }
}

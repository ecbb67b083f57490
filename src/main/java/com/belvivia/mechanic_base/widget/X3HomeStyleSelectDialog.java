/*
 * Bottom sheet listing the models of one brand as rows built by X3HomeBrandSelectDialog.listRow.
 * changeData redraws the title, brand label and rows and marks the current choice in bold. A tap
 * only forwards that model to IOnClickStyle; closing is left to the caller.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.bean.main.CarBrandBean;

import java.util.List;

/**
 * The models (styles) of one brand. Picking one answers {@link IOnClickStyle#iOnClickSelect}; the
 * caller closes it.
 */
public class X3HomeStyleSelectDialog extends X3BaseBottomDialog {

    private final TextView tvTitle;
    private final TextView tvBrand;
    private final LinearLayout llList;
    private IOnClickStyle iOnClickStyle;

    public X3HomeStyleSelectDialog(Context context) {
        super(context, R.layout.x3_dialog_style_select);
        tvTitle = findViewById(R.id.tv_title);
        tvBrand = findViewById(R.id.tv_brand);
        llList = findViewById(R.id.ll_list);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public void setiOnClick(IOnClickStyle iOnClickStyle) {
        this.iOnClickStyle = iOnClickStyle;
    }

    /**
     * Shows the brand's models; the one whose value is {@code selectValue} is shown bold.
     */
    public void changeData(String title, List<CarBrandBean> styles, String selectValue, String brandLabel) {
        tvTitle.setText(title);
        tvBrand.setText(brandLabel);
        // Rows are cleared before the null check, so a null list shows an empty sheet rather than
        // old rows.
        llList.removeAllViews();
        if (styles == null) {
            return;
        }
        for (CarBrandBean style : styles) {
            TextView row = X3HomeBrandSelectDialog.listRow(getContext(), style.getLabel());
            // The match is on getValue, not the label. A null or empty selectValue marks no row.
            if (selectValue != null && !selectValue.isEmpty() && selectValue.equals(style.getValue())) {
                row.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // The tap does not dismiss the sheet; the listener decides.
            row.setOnClickListener(v -> {
                if (iOnClickStyle != null) {
                    iOnClickStyle.iOnClickSelect(style);
                }
            });
            llList.addView(row);
        }
    }

    public interface IOnClickStyle {
        void iOnClickSelect(CarBrandBean style);
    }
}

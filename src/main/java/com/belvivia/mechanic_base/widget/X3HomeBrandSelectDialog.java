/*
 * Brand picker bottom sheet. changeData stores the full brand list, rebuilds the common chips and,
 * while the search box is empty, draws every brand as a row. Each edit of the search box either
 * restores that brand view (empty text) or asks the backend for matching models and draws them
 * with HTML-styled labels. Rows of both kinds call pick, which only forwards the bean and whether
 * it came from a search to IOnClickCar; closing is left to the caller.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.bean.main.CarBrandBean;
import com.belvivia.mechanic_base.bean.main.CarModelSelectBean;
import com.belvivia.mechanic_base.mapi.api.NetWorkHttp;
import com.belvivia.mechanic_base.mapi.response.X3ToastCallBack;
import com.belvivia.mechanic_base.mapi.schedulers.RxSchedulersHelper;
import com.belvivia.mechanic_base.utils.X3EdittextWatcher;
import com.belvivia.mechanic_base.utils.X3ScreenUtils;
import com.belvivia.mechanic_base.utils.X3StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Car brands: the common ones in a row, all of them in a list, and a search box whose models come
 * from the backend (the matched part of each label marked {@code <em>…</em>}). Picking a brand
 * answers (brand, false), picking a searched model (model with brandName/styleName/carStyleId, true).
 * The caller closes it.
 */
public class X3HomeBrandSelectDialog extends X3BaseBottomDialog {

    private final TextView tvTitle;
    private final EditText etSearch;
    private final View tvCommonTitle;
    private final View hsvCommon;
    private final LinearLayout llCommon;
    private final TextView tvListTitle;
    private final LinearLayout llList;
    /**
     * This is the dialog's own copy of the full list, kept so showBrands can redraw it whenever
     * the search is cleared.
     */
    private final List<CarBrandBean> brands = new ArrayList<>();
    private IOnClickCar iOnClickCar;

    public X3HomeBrandSelectDialog(Context context) {
        super(context, R.layout.x3_dialog_brand_select);
        tvTitle = findViewById(R.id.tv_title);
        etSearch = findViewById(R.id.et_search);
        tvCommonTitle = findViewById(R.id.tv_common_title);
        hsvCommon = findViewById(R.id.hsv_common);
        llCommon = findViewById(R.id.ll_common);
        tvListTitle = findViewById(R.id.tv_list_title);
        llList = findViewById(R.id.ll_list);
        // Every text change triggers search with the trimmed text, so whitespace-only input counts
        // as empty.
        etSearch.addTextChangedListener(new X3EdittextWatcher() {
            @Override
            protected void textInputAfter(String content) {
                search(content.trim());
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public void setiOnClick(IOnClickCar iOnClickCar) {
        this.iOnClickCar = iOnClickCar;
    }

    /**
     * Fills the lists; {@code selected} are models already chosen elsewhere (none are marked here).
     */
    public void changeData(String title, List<CarBrandBean> list, List<CarBrandBean> common, List<CarModelSelectBean> selected) {
        tvTitle.setText(title);
        // Clearing before addAll means a null list leaves no brands rather than the previous ones.
        brands.clear();
        if (list != null) {
            brands.addAll(list);
        }
        // The common chips are rebuilt on every call, so repeated calls do not stack duplicates.
        llCommon.removeAllViews();
        if (common != null) {
            for (CarBrandBean brand : common) {
                TextView chip = listRow(getContext(), brand.getLabel());
                // Chips keep their 12dp side padding but drop the top and bottom padding to sit in
                // one row.
                chip.setPadding(chip.getPaddingLeft(), 0, chip.getPaddingLeft(), 0);
                chip.setOnClickListener(v -> pick(brand, false));
                llCommon.addView(chip);
            }
        }
        // While a search result is showing, new brands are stored but not drawn; they appear once
        // the box is emptied.
        if (X3StringUtils.isEmpty(etSearch.getText().toString().trim())) {
            showBrands();
        }
    }

    private void showBrands() {
        // The common title and its scroller are hidden together when there are no chips.
        boolean hasCommon = llCommon.getChildCount() > 0;
        tvCommonTitle.setVisibility(hasCommon ? View.VISIBLE : View.GONE);
        hsvCommon.setVisibility(hasCommon ? View.VISIBLE : View.GONE);
        tvListTitle.setVisibility(View.VISIBLE);
        llList.removeAllViews();
        for (CarBrandBean brand : brands) {
            TextView row = listRow(getContext(), brand.getLabel());
            row.setOnClickListener(v -> pick(brand, false));
            llList.addView(row);
        }
    }

    private void search(String keyword) {
        // An empty keyword redraws the stored brands without a request.
        if (X3StringUtils.isEmpty(keyword)) {
            showBrands();
            return;
        }
        NetWorkHttp.getApi().searchCarBrandStyle(keyword)
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .subscribe(new X3ToastCallBack<>(data -> {
                    // an answer to an older keyword is dropped
                    if (keyword.equals(etSearch.getText().toString().trim())) {
                        showSearch(data);
                    }
                }));
    }

    @SuppressWarnings("deprecation")
    private void showSearch(List<CarBrandBean> data) {
        // Search results show without any section headers.
        tvCommonTitle.setVisibility(View.GONE);
        hsvCommon.setVisibility(View.GONE);
        tvListTitle.setVisibility(View.GONE);
        llList.removeAllViews();
        // A null answer leaves the list empty.
        if (data == null) {
            return;
        }
        for (CarBrandBean model : data) {
            // String.valueOf turns a null label into the text "null". The single-argument
            // Html.fromHtml, which is deprecated (hence the suppression), renders the em tags as
            // italic spans.
            TextView row = listRow(getContext(), Html.fromHtml(String.valueOf(model.getLabel())));
            row.setOnClickListener(v -> pick(model, true));
            llList.addView(row);
        }
    }

    /**
     * With no listener set, a pick does nothing.
     */
    private void pick(CarBrandBean bean, boolean isSearchStyle) {
        if (iOnClickCar != null) {
            iOnClickCar.iOnClickSelect(bean, isSearchStyle);
        }
    }

    /**
     * A plain clickable text row of the dialogs' lists.
     */
    static TextView listRow(Context context, CharSequence text) {
        // Shared with X3HomeStyleSelectDialog. Each row gets 15sp text and 12dp padding on every
        // side, converted to pixels with X3ScreenUtils.dipToPx.
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(Color.parseColor("#222222"));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = X3ScreenUtils.dipToPx(12, context);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }

    public interface IOnClickCar {
        void iOnClickSelect(CarBrandBean brandBean, boolean isSearchStyle);
    }
}

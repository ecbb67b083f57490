/*
 * Lets the user enter a sale price for a used car and sends it, with the car's id, to
 * saveUsedCarSale. The isRetry flag read at start picks the title. It is also copied into the
 * CarShelfBean posted on EventBus after a successful save, just before the screen closes. On
 * failure a toast is shown and the screen stays open.
 */
package com.belvivia.mechanic_base.mvp.view.usedcar;

import android.widget.EditText;
import android.widget.TextView;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.base.X3BaseActivity;
import com.belvivia.mechanic_base.base.X3BasePresenter;
import com.belvivia.mechanic_base.bean.main.HomeUsedCarBean;
import com.belvivia.mechanic_base.bean.usedcar.CarShelfBean;
import com.belvivia.mechanic_base.mapi.api.NetWorkHttp;
import com.belvivia.mechanic_base.mapi.response.X3ToastCallBack;
import com.belvivia.mechanic_base.mapi.schedulers.RxSchedulersHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Sale settings of a used car ("usedCarBean", only its id is used): the sale price is saved, then
 * {@link CarShelfBean} is posted with the "isRetry" it was given (true when opened for the re-check).
 */
public class X3UsedCarSaleSetActivity extends X3BaseActivity<X3BasePresenter> {

    private TextView tvTitle;
    private EditText etPrice;

    private HomeUsedCarBean.UsedCarBean usedCarBean;
    /**
     * false when the extra is absent, which selects the normal sale title.
     */
    private boolean isRetry;

    @Override
    protected int getLayoutId() {
        return R.layout.x3_activity_used_car_sale_set;
    }

    @Override
    protected X3BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initializationViews() {
        super.initializationViews();
        tvTitle = getFindView(R.id.tv_title);
        etPrice = getFindView(R.id.et_price);
        getFindView(R.id.iv_back).setOnClickListener(v -> finish());
        getFindView(R.id.tv_save).setOnClickListener(v -> save());
    }

    @Override
    protected void initView() {
        // The bean comes as a Serializable extra; save() reads its id, so the screen needs this
        // extra in order to save.
        usedCarBean = (HomeUsedCarBean.UsedCarBean) getIntent().getSerializableExtra("usedCarBean");
        isRetry = getIntent().getBooleanExtra("isRetry", false);
        tvTitle.setText(isRetry ? R.string.x3_scr_sale_retry_title : R.string.x3_scr_sale_title);
    }

    private void save() {
        // The price is sent as the raw field text, with no trimming or parsing; the request is
        // tied to the screen's life by bindToLife.
        NetWorkHttp.getApi().saveUsedCarSale(usedCarBean.id, etPrice.getText().toString())
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .compose(bindToLife())
                .subscribe(new X3ToastCallBack<>(data -> {
                    CarShelfBean bean = new CarShelfBean();
                    bean.isRetry = isRetry;
                    EventBus.getDefault().post(bean);
                    finish();
                }));
    }
}

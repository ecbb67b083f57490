/*
 * Shows a used car's plate, VIN and mileage in editable fields, and its configuration names as
 * read-only text, all taken from the parcelled bean. Saving writes the field texts back into that
 * same bean and sends the whole object to saveUsedCarBasicInfo, tied to the screen's life by
 * bindToLife. On success it posts CarRefreshH5Bean and closes; on failure a toast is shown and the
 * screen stays open with the edits.
 */
package com.belvivia.mechanic_base.mvp.view.usedcar;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.base.X3BaseActivity;
import com.belvivia.mechanic_base.base.X3BasePresenter;
import com.belvivia.mechanic_base.bean.usedcar.CarConfigItemBean;
import com.belvivia.mechanic_base.bean.usedcar.CarRefreshH5Bean;
import com.belvivia.mechanic_base.bean.usedcar.UsedCarInfoBean;
import com.belvivia.mechanic_base.mapi.api.NetWorkHttp;
import com.belvivia.mechanic_base.mapi.response.X3ToastCallBack;
import com.belvivia.mechanic_base.mapi.schedulers.RxSchedulersHelper;
import com.belvivia.mechanic_base.utils.X3StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the basic information of a used car ("usedCarInfoBean"; "vinResult" is the VIN to show). The
 * whole bean is saved with the edited plate, VIN and mileage, then {@link CarRefreshH5Bean} is posted so
 * the H5 page is told.
 */
public class X3UsedCarEntryInformationDetailActivity extends X3BaseActivity<X3BasePresenter> {

    private TextView tvTitle;
    private EditText etCarNum;
    private EditText etVin;
    private EditText etMileage;
    private TextView tvInfo;

    /**
     * The bean from the intent. save() edits it in place and sends it whole, so fields this screen
     * does not show are sent back as they came.
     */
    private UsedCarInfoBean infoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.x3_activity_used_car_entry_information_detail;
    }

    @Override
    protected X3BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initializationViews() {
        super.initializationViews();
        tvTitle = getFindView(R.id.tv_title);
        etCarNum = getFindView(R.id.et_car_num);
        etVin = getFindView(R.id.et_vin);
        etMileage = getFindView(R.id.et_mileage);
        tvInfo = getFindView(R.id.tv_info);
        getFindView(R.id.iv_back).setOnClickListener(v -> finish());
        getFindView(R.id.tv_save).setOnClickListener(v -> save());
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.x3_scr_info_title);
        // The extra is required, because every line that follows reads from infoBean.
        infoBean = getIntent().getParcelableExtra("usedCarInfoBean");
        String vinResult = getIntent().getStringExtra("vinResult");
        etCarNum.setText(infoBean.carNum);
        // A non-empty vinResult takes the place of the stored VIN; a null or empty vinResult falls
        // back to infoBean.vin.
        etVin.setText(X3StringUtils.isEmpty(vinResult) ? infoBean.vin : vinResult);
        etMileage.setText(infoBean.dashboardMileage);
        List<String> names = new ArrayList<>();
        if (infoBean.configurationList != null) {
            for (CarConfigItemBean item : infoBean.configurationList) {
                names.add(item.name);
            }
        }
        // Configuration names are joined with commas, e.g. items A and B give A, B; a null list
        // gives an empty join inside the formatted text.
        tvInfo.setText(getString(R.string.x3_scr_info_config, TextUtils.join(", ", names)));
    }

    private void save() {
        // The texts are copied as typed, with no trimming or checks, so an empty field saves an
        // empty string.
        infoBean.carNum = etCarNum.getText().toString();
        infoBean.vin = etVin.getText().toString();
        infoBean.dashboardMileage = etMileage.getText().toString();
        NetWorkHttp.getApi().saveUsedCarBasicInfo(infoBean)
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .compose(bindToLife())
                .subscribe(new X3ToastCallBack<>(data -> {
                    EventBus.getDefault().post(new CarRefreshH5Bean());
                    finish();
                }));
    }
}

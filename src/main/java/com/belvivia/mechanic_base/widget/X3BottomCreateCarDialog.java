/*
 * Collects the car details of a receive and hands them on without saving anything itself. Prefill
 * comes from changeHomeMainData, and later brand, model and date picks overwrite the same fields.
 * Brand and model are held in fields rather than views, because next() reads those fields into the
 * CarSelectBean. The brand pick opens X3HomeBrandSelectDialog and, unless the brand came from a
 * style search, chains into X3HomeStyleSelectDialog. Cancelling goes to the caller in one of two
 * ways, chosen by isChangeCarType.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.bean.main.CarBrandAndCommonBean;
import com.belvivia.mechanic_base.bean.main.CarBrandBean;
import com.belvivia.mechanic_base.bean.main.CarPicAndColorBean;
import com.belvivia.mechanic_base.bean.main.CarSelectBean;
import com.belvivia.mechanic_base.bean.main.HomeMainCarBean;
import com.belvivia.mechanic_base.mapi.api.NetWorkHttp;
import com.belvivia.mechanic_base.mapi.response.X3ToastCallBack;
import com.belvivia.mechanic_base.mapi.schedulers.RxSchedulersHelper;
import com.belvivia.mechanic_base.utils.X3StringUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The car of a receive: plate, brand and model (picked from the brand and model dialogs), production
 * month, VIN (typed or scanned through {@link IOnClickCar#iOnClikCameraVin()}), mileage and its cut
 * photo. "Next" builds the {@link CarSelectBean} and answers {@link IOnClickCar#iOnClickCarBtnNext}; the
 * caller closes it.
 */
public class X3BottomCreateCarDialog extends X3BaseBottomDialog {

    private final TextView tvCarNum;
    private final TextView tvBrand;
    private final TextView tvDate;
    private final EditText etVin;
    private final EditText etMileage;
    private final ImageView ivCarCut;
    private IOnClickCar iOnClickCar;
    /**
     * Set only by setChangeCarType; it decides which cancel callback fires and is passed along
     * with the next() result.
     */
    private boolean isChangeCarType;
    private long receiveId;
    private String carNum;
    private String brandName;
    /**
     * 0 when the brand value could not be parsed as a number, see showBrand.
     */
    private long brandId;
    private String styleName;
    /**
     * null after every brand change until a model is picked, so a new brand never keeps the old
     * brand's model.
     */
    private String styleId;
    /**
     * Kept as "yyyy-MM" text, e.g. "2019-07"; pickDate only presets its wheel from values of that
     * shape.
     */
    private String productionDate;
    private long colorId;
    private long carPicTempletId;
    private X3HomeBrandSelectDialog brandDialog;
    private X3HomeStyleSelectDialog styleDialog;

    public X3BottomCreateCarDialog(Context context) {
        super(context, R.layout.x3_dialog_create_car);
        tvCarNum = findViewById(R.id.tv_car_num);
        tvBrand = findViewById(R.id.tv_brand);
        tvDate = findViewById(R.id.tv_date);
        etVin = findViewById(R.id.et_vin);
        etMileage = findViewById(R.id.et_mileage);
        ivCarCut = findViewById(R.id.iv_car_cut);
        tvCarNum.setOnClickListener(v -> {
            if (iOnClickCar != null) {
                iOnClickCar.onClickRecCarNum();
            }
        });
        tvBrand.setOnClickListener(v -> pickBrand());
        tvDate.setOnClickListener(v -> pickDate());
        findViewById(R.id.tv_scan_vin).setOnClickListener(v -> {
            if (iOnClickCar != null) {
                iOnClickCar.iOnClikCameraVin();
            }
        });
        findViewById(R.id.tv_next).setOnClickListener(v -> next());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> cancel());
        // closing without "next": a car change only closes, a new car abandons the page
        setOnCancelListener(dialog -> {
            if (iOnClickCar == null) {
                return;
            }
            if (isChangeCarType) {
                iOnClickCar.iOnClickDismiss(0);
            } else {
                iOnClickCar.iOnCancelCurrentPage();
            }
        });
    }

    /**
     * Shows the plate; it is also sent back unchanged by next() unless changeHomeMainData replaces
     * it.
     */
    public void setReceiveId(long id, String carNum) {
        this.receiveId = id;
        this.carNum = carNum;
        tvCarNum.setText(carNum);
    }

    /**
     * Changes the car of an existing receive (instead of creating one).
     */
    public void setChangeCarType() {
        isChangeCarType = true;
    }

    public void setiOnClick(IOnClickCar iOnClickCar) {
        this.iOnClickCar = iOnClickCar;
    }

    public void setVin(String vin) {
        etVin.setText(vin);
    }

    /**
     * Prefills the dialog from the receive.
     */
    public void changeHomeMainData(HomeMainCarBean data) {
        if (data == null) {
            return;
        }
        // A zero id or an empty plate keeps the values set earlier by setReceiveId instead of
        // wiping them.
        if (data.id != 0) {
            receiveId = data.id;
        }
        if (!X3StringUtils.isEmpty(data.carNum)) {
            carNum = data.carNum;
            tvCarNum.setText(carNum);
        }
        brandName = data.carBrandName;
        brandId = data.carBrandId;
        styleName = data.carStyleName;
        styleId = data.carStyleId;
        // With a model the label reads "brand model", e.g. "Audi A4"; without one it is the brand
        // alone.
        tvBrand.setText(X3StringUtils.isEmpty(styleName) ? brandName : brandName + " " + styleName);
        productionDate = data.carProductionDate;
        tvDate.setText(productionDate);
        etVin.setText(data.carVin);
        // estimateCurrentMiles goes in as text, and next() returns it trimmed in carMiles.
        etMileage.setText(data.estimateCurrentMiles);
        colorId = data.colorId;
        carPicTempletId = data.carPicTempletId;
    }

    /**
     * The cut photo just taken; null removes it (its upload failed).
     */
    public void changeLastCarCut(String path) {
        if (X3StringUtils.isEmpty(path)) {
            ivCarCut.setImageDrawable(null);
            ivCarCut.setVisibility(View.GONE);
            return;
        }
        ivCarCut.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(path).into(ivCarCut);
    }

    /**
     * A null bean leaves the shown photo as it is; only changeLastCarCut(null) hides it.
     */
    public void uploadCarCutSuccess(CarPicAndColorBean bean) {
        if (bean != null) {
            changeLastCarCut(bean.getPicUrl());
        }
    }

    /**
     * Reads the VIN and mileage from the views at click time, so typed or scanned edits are
     * included. Everything else comes from the fields. The model name goes into carYear. The
     * dialog stays open until the caller closes it.
     */
    private void next() {
        CarSelectBean bean = new CarSelectBean();
        bean.id = receiveId;
        bean.carNum = carNum;
        bean.carBrand = brandName;
        bean.carBrandId = brandId;
        bean.carYear = styleName;
        bean.carStyleId = styleId;
        bean.carProductionDate = productionDate;
        bean.vin = etVin.getText().toString().trim();
        bean.carMiles = etMileage.getText().toString().trim();
        bean.colorId = colorId;
        bean.carPicTempletId = carPicTempletId;
        if (iOnClickCar != null) {
            iOnClickCar.iOnClickCarBtnNext(bean, isChangeCarType);
        }
    }

    private void pickBrand() {
        brandDialog = new X3HomeBrandSelectDialog(getContext());
        brandDialog.show();
        // A style search result carries brand and model together, so both are set and the brand
        // list closes. showBrand must run before showStyle because it clears the model. A plain
        // brand instead opens the model list.
        brandDialog.setiOnClick((brand, isSearchStyle) -> {
            if (isSearchStyle) {
                showBrand(brand.getBrandName(), brand.getValue());
                showStyle(brand.getStyleName(), brand.getCarStyleId());
                brandDialog.dismiss();
            } else {
                showBrand(brand.getLabel(), brand.getValue());
                pickStyle(brand);
            }
        });
        // The brand list is shown empty first and filled when the response arrives. The null check
        // covers a brandDialog that is no longer there.
        NetWorkHttp.getApi().showCarBrandAndCommonUse()
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .subscribe(new X3ToastCallBack<>(data -> {
                    if (data != null && brandDialog != null) {
                        brandDialog.changeData(getContext().getString(R.string.x3_dlg_brand_title), data.list, data.commonList,
                                new ArrayList<>());
                    }
                }));
    }

    private void pickStyle(CarBrandBean brand) {
        styleDialog = new X3HomeStyleSelectDialog(getContext());
        styleDialog.show();
        // Picking a model closes both sheets, leaving this dialog on top.
        styleDialog.setiOnClick(style -> {
            showStyle(style.getLabel(), style.getValue());
            styleDialog.dismiss();
            brandDialog.dismiss();
        });
        // Uses the brandId that showBrand has just set, so the models belong to the brand that was
        // picked.
        NetWorkHttp.getApi().receiveShowCarStyle((int) brandId)
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .subscribe(new X3ToastCallBack<>(styles -> {
                    styleDialog.changeData(getContext().getString(R.string.x3_dlg_style_title), styles, styleId, brand.getLabel());
                }));
    }

    private void pickDate() {
        X3HomeTimeSelectDialog timeDialog = new X3HomeTimeSelectDialog(getContext());
        timeDialog.show();
        // Presets the wheel only for a stored value like "2019-07", giving setNewSelect(2019,
        // "07"). Any other value leaves the wheel's own default.
        if (productionDate != null && productionDate.matches("\\d{4}-\\d{2}")) {
            timeDialog.setNewSelect(Integer.parseInt(productionDate.substring(0, 4)), productionDate.substring(5));
        }
        timeDialog.setiOnClick((year, month, zhMonth) -> {
            productionDate = year + "-" + zhMonth;
            tvDate.setText(productionDate);
        });
    }

    /**
     * A non-numeric value gives brandId 0 instead of an exception. The model is reset, and the
     * label shows the brand alone until showStyle adds one.
     */
    private void showBrand(String name, String value) {
        brandName = name;
        try {
            brandId = Long.parseLong(value);
        } catch (Exception e) {
            brandId = 0;
        }
        styleName = null;
        styleId = null;
        tvBrand.setText(name);
    }

    /**
     * Relies on brandName already being set, because the label joins the two with a space.
     */
    private void showStyle(String name, String value) {
        styleName = name;
        styleId = value;
        tvBrand.setText(brandName + " " + name);
    }

    public interface IOnClickCar {
        void iOnClikCameraVin();

        void iOnClickCarBtnNext(CarSelectBean selectBean, boolean isModifyCarInfo);

        void iOnClickDismiss(long userCarId);

        void iOnCancelCurrentPage();

        void onClickRecCarNum();
    }
}

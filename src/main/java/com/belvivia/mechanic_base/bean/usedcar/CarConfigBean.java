/*
 * Parcelable wrapper around a list of CarConfigItemBean, so a whole option group can move between
 * screens. The list is written with writeTypedList and rebuilt through CarConfigItemBean.CREATOR.
 */
package com.belvivia.mechanic_base.bean.usedcar;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A group of configuration options, as returned by getConfigurationInfo.
 */
public class CarConfigBean implements Parcelable {
    public List<CarConfigItemBean> typeData;

    public CarConfigBean() {
    }

    protected CarConfigBean(Parcel in) {
        // createTypedArrayList returns null when a null list was written, so typeData may be null
        // after unparceling.
        typeData = in.createTypedArrayList(CarConfigItemBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(typeData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CarConfigBean> CREATOR = new Creator<CarConfigBean>() {
        @Override
        public CarConfigBean createFromParcel(Parcel in) {
            return new CarConfigBean(in);
        }

        @Override
        public CarConfigBean[] newArray(int size) {
            return new CarConfigBean[size];
        }
    };
}

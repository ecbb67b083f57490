/*
 * Parcelable option with a code, a display name and a selection flag. The Parcel constructor reads
 * the fields in the exact order writeToParcel writes them.
 */
package com.belvivia.mechanic_base.bean.usedcar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One configuration option of a used car.
 */
public class CarConfigItemBean implements Parcelable {
    public String code;
    public String name;
    public boolean selected;

    public CarConfigItemBean() {
    }

    protected CarConfigItemBean(Parcel in) {
        code = in.readString();
        name = in.readString();
        // selected travels as a byte: 1 for true and 0 for false. Any non-zero byte reads back as
        // true.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CarConfigItemBean> CREATOR = new Creator<CarConfigItemBean>() {
        @Override
        public CarConfigItemBean createFromParcel(Parcel in) {
            return new CarConfigItemBean(in);
        }

        @Override
        public CarConfigItemBean[] newArray(int size) {
            return new CarConfigItemBean[size];
        }
    };
}

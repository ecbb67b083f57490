/*
 * Parcelable holder for the share request, so Android can pass it between components. The Parcel
 * constructor and writeToParcel handle the same three fields in the same order.
 */
package com.belvivia.mechanic_base.bean.task;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Page request to share a report; id is the work base id.
 */
public class AloneShareParamsBean implements Parcelable {
    public String type;
    public String reportUrl;
    public long id;

    public AloneShareParamsBean() {
    }

    /**
     * Reads type, reportUrl and id in exactly the order writeToParcel wrote them; a mismatch would
     * shift every value that follows.
     */
    protected AloneShareParamsBean(Parcel in) {
        type = in.readString();
        reportUrl = in.readString();
        id = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(reportUrl);
        dest.writeLong(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AloneShareParamsBean> CREATOR = new Creator<AloneShareParamsBean>() {
        @Override
        public AloneShareParamsBean createFromParcel(Parcel in) {
            return new AloneShareParamsBean(in);
        }

        @Override
        public AloneShareParamsBean[] newArray(int size) {
            return new AloneShareParamsBean[size];
        }
    };
}

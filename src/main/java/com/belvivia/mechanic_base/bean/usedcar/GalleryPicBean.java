/*
 * Parcelable record of one gallery resource: two ids, several url and type strings, and a pixel
 * size. Its fields match the gallery-picture group of UseCarH5Bean.FormDTO, apart from that
 * group's index.
 */
package com.belvivia.mechanic_base.bean.usedcar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture of a used car's gallery.
 */
public class GalleryPicBean implements Parcelable {
    public long id;
    public long resourceId;
    public String resourceType;
    public String url;
    public String coverResourceUrl;
    public String mimeType;
    public String platform;
    public String createTime;
    public int height;
    public int width;

    public GalleryPicBean() {
    }

    /**
     * Reads two longs, six strings and two ints in the same order writeToParcel writes them.
     * Adding a field means adding it to both methods at the same position.
     */
    protected GalleryPicBean(Parcel in) {
        id = in.readLong();
        resourceId = in.readLong();
        resourceType = in.readString();
        url = in.readString();
        coverResourceUrl = in.readString();
        mimeType = in.readString();
        platform = in.readString();
        createTime = in.readString();
        // height is read before width, matching the write order; swapping the two would silently
        // exchange the dimensions.
        height = in.readInt();
        width = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(resourceId);
        dest.writeString(resourceType);
        dest.writeString(url);
        dest.writeString(coverResourceUrl);
        dest.writeString(mimeType);
        dest.writeString(platform);
        dest.writeString(createTime);
        dest.writeInt(height);
        dest.writeInt(width);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GalleryPicBean> CREATOR = new Creator<GalleryPicBean>() {
        @Override
        public GalleryPicBean createFromParcel(Parcel in) {
            return new GalleryPicBean(in);
        }

        @Override
        public GalleryPicBean[] newArray(int size) {
            return new GalleryPicBean[size];
        }
    };
}

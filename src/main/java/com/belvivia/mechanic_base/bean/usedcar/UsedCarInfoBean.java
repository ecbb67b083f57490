/*
 * Parcelable copy of a used car's basic record. It is sent as the saveUsedCarBasicInfo body and
 * passed between screens as a Parcel. The Parcel constructor and writeToParcel walk the same
 * fifty-four fields in one fixed order. Booleans are stored as bytes, and the option list goes
 * through CarConfigItemBean.CREATOR. Its fields repeat the car group of UseCarH5Bean.FormDTO,
 * except that configurationList holds CarConfigItemBean.
 */
package com.belvivia.mechanic_base.bean.usedcar;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Basic information of a used car, handed to the edit screen.
 */
public class UsedCarInfoBean implements Parcelable {
    /**
     * Dates, prices and mileage are kept as strings, so this class does no parsing or unit
     * conversion and their formats pass through unchanged.
     */
    public String assignedTime;
    public String bodyColor;
    public String bodyColorDesc;
    public long brandId;
    public String buyCarDate;
    public long carBrandId;
    public String carBrandName;
    public String carBrandUrl;
    public long carId;
    public long carStyleId;
    public String carStyleName;
    public long carTypeId;
    public String carTypeName;
    public String coverUrl;
    public String dashboardMileage;
    public String emissionStandard;
    public String emissionStandardDesc;
    public String energyType;
    public String energyTypeDesc;
    public String engineType;
    public String fineness;
    public String finenessDesc;
    public String firstRegistrationTime;
    public boolean hasPriceList;
    /**
     * heatDegree, keyNum and seatNum are ints that travel with readInt and writeInt and default to
     * 0 when never set.
     */
    public int heatDegree;
    public long id;
    public boolean identical;
    public String inspectionExpirationDate;
    public String insuranceExpirationDate;
    public int keyNum;
    public String level;
    public String levelDesc;
    public String mgtCreate;
    public String modificationCost;
    public String newCarPrice;
    public String producedYear;
    public String productionDate;
    public String recommendations;
    public String registrationDate;
    public int seatNum;
    public String sn;
    public String status;
    public String statusDesc;
    public long storeBaseId;
    public String storeBaseName;
    public String tagPrice;
    public String toStatus;
    public String transmissionType;
    public String useNature;
    public String useNatureDesc;
    public String vin;
    public String carNum;
    public String engineCode;
    /**
     * configurationList is the only field that is not flat. It may be null, and a null list comes
     * back from parceling as null.
     */
    public List<CarConfigItemBean> configurationList;

    public UsedCarInfoBean() {
    }

    /**
     * Every read must line up with the write at the same position in writeToParcel. Parcel stores
     * values without tags, so reading a string where a long was written would corrupt all later
     * fields. For example, adding a field after vin means inserting readString here and
     * writeString below, both right after vin.
     */
    protected UsedCarInfoBean(Parcel in) {
        assignedTime = in.readString();
        bodyColor = in.readString();
        bodyColorDesc = in.readString();
        brandId = in.readLong();
        buyCarDate = in.readString();
        carBrandId = in.readLong();
        carBrandName = in.readString();
        carBrandUrl = in.readString();
        carId = in.readLong();
        carStyleId = in.readLong();
        carStyleName = in.readString();
        carTypeId = in.readLong();
        carTypeName = in.readString();
        coverUrl = in.readString();
        dashboardMileage = in.readString();
        emissionStandard = in.readString();
        emissionStandardDesc = in.readString();
        energyType = in.readString();
        energyTypeDesc = in.readString();
        engineType = in.readString();
        fineness = in.readString();
        finenessDesc = in.readString();
        firstRegistrationTime = in.readString();
        // Any non-zero byte reads as true, so the 1 and 0 written for true and false round-trip
        // exactly.
        hasPriceList = in.readByte() != 0;
        heatDegree = in.readInt();
        id = in.readLong();
        identical = in.readByte() != 0;
        inspectionExpirationDate = in.readString();
        insuranceExpirationDate = in.readString();
        keyNum = in.readInt();
        level = in.readString();
        levelDesc = in.readString();
        mgtCreate = in.readString();
        modificationCost = in.readString();
        newCarPrice = in.readString();
        producedYear = in.readString();
        productionDate = in.readString();
        recommendations = in.readString();
        registrationDate = in.readString();
        seatNum = in.readInt();
        sn = in.readString();
        status = in.readString();
        statusDesc = in.readString();
        storeBaseId = in.readLong();
        storeBaseName = in.readString();
        tagPrice = in.readString();
        toStatus = in.readString();
        transmissionType = in.readString();
        useNature = in.readString();
        useNatureDesc = in.readString();
        vin = in.readString();
        carNum = in.readString();
        engineCode = in.readString();
        // Rebuilds each element with CarConfigItemBean.CREATOR, and returns null if a null list
        // was written.
        configurationList = in.createTypedArrayList(CarConfigItemBean.CREATOR);
    }

    /**
     * Writes the fields in their declared order; this sequence must stay identical to the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(assignedTime);
        dest.writeString(bodyColor);
        dest.writeString(bodyColorDesc);
        dest.writeLong(brandId);
        dest.writeString(buyCarDate);
        dest.writeLong(carBrandId);
        dest.writeString(carBrandName);
        dest.writeString(carBrandUrl);
        dest.writeLong(carId);
        dest.writeLong(carStyleId);
        dest.writeString(carStyleName);
        dest.writeLong(carTypeId);
        dest.writeString(carTypeName);
        dest.writeString(coverUrl);
        dest.writeString(dashboardMileage);
        dest.writeString(emissionStandard);
        dest.writeString(emissionStandardDesc);
        dest.writeString(energyType);
        dest.writeString(energyTypeDesc);
        dest.writeString(engineType);
        dest.writeString(fineness);
        dest.writeString(finenessDesc);
        dest.writeString(firstRegistrationTime);
        // true becomes byte 1 and false becomes byte 0, the counterpart of the readByte() != 0
        // check.
        dest.writeByte((byte) (hasPriceList ? 1 : 0));
        dest.writeInt(heatDegree);
        dest.writeLong(id);
        dest.writeByte((byte) (identical ? 1 : 0));
        dest.writeString(inspectionExpirationDate);
        dest.writeString(insuranceExpirationDate);
        dest.writeInt(keyNum);
        dest.writeString(level);
        dest.writeString(levelDesc);
        dest.writeString(mgtCreate);
        dest.writeString(modificationCost);
        dest.writeString(newCarPrice);
        dest.writeString(producedYear);
        dest.writeString(productionDate);
        dest.writeString(recommendations);
        dest.writeString(registrationDate);
        dest.writeInt(seatNum);
        dest.writeString(sn);
        dest.writeString(status);
        dest.writeString(statusDesc);
        dest.writeLong(storeBaseId);
        dest.writeString(storeBaseName);
        dest.writeString(tagPrice);
        dest.writeString(toStatus);
        dest.writeString(transmissionType);
        dest.writeString(useNature);
        dest.writeString(useNatureDesc);
        dest.writeString(vin);
        dest.writeString(carNum);
        dest.writeString(engineCode);
        // Last here as in the read order. writeTypedList stores the element count first, then each
        // element through its own writeToParcel.
        dest.writeTypedList(configurationList);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<UsedCarInfoBean> CREATOR = new Creator<UsedCarInfoBean>() {
        @Override
        public UsedCarInfoBean createFromParcel(Parcel in) {
            return new UsedCarInfoBean(in);
        }

        @Override
        public UsedCarInfoBean[] newArray(int size) {
            return new UsedCarInfoBean[size];
        }
    };
}

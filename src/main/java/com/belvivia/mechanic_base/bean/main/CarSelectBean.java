/*
 * A flat record of a car and its owner: identity, type, brand and style, VIN, colour and template,
 * mileage, production date, owner name, gender, mobile and binding, plus receiveBaseMoreEntity.
 * Fields are public and set directly. Most have getters, but isBindingMobile, phoneNum and
 * areaCode do not and are read as fields.
 */
package com.belvivia.mechanic_base.bean.main;

/**
 * Car chosen in the create-car dialog; also the page's car pic cut / car bind request.
 * Fields are public so the dialog that builds it can fill them.
 */
public class CarSelectBean {
    /**
     * id is a long while carId is a String; both are kept as stored, and getId and getCarId return
     * each one unchanged.
     */
    public long id;
    public String carId;
    public String carNum;
    public String carStyleName;
    public long carTypeId;
    public String carBrand;
    public long carBrandId;
    /**
     * carYear, carMiles and perMiles are text, not numbers, so no range is checked here.
     */
    public String carYear;
    public String carStyleId;
    public String vin;
    public long colorId;
    public long carPicTempletId;
    public String carMiles;
    public String perMiles;
    public String carProductionDate;
    public String carOwnerName;
    public String gender;
    public String mobile;
    public String lastName;
    /**
     * Uses the nested type of UpdateReceiveCarBean, so the value can be passed to
     * setReceiveBaseMoreEntity without conversion.
     */
    public UpdateReceiveCarBean.ReceiveBaseMoreEntity receiveBaseMoreEntity;
    public String fuelType;
    /**
     * These three mirror the public fields of the same names in UpdateReceiveCarBean.
     */
    public boolean isBindingMobile;
    public String phoneNum;
    public String areaCode;

    public long getId() {
        return id;
    }

    public String getCarId() {
        return carId;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getCarStyleName() {
        return carStyleName;
    }

    public long getCarTypeId() {
        return carTypeId;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public long getCarBrandId() {
        return carBrandId;
    }

    public String getCarYear() {
        return carYear;
    }

    public String getCarStyleId() {
        return carStyleId;
    }

    public String getVin() {
        return vin;
    }

    public long getColorId() {
        return colorId;
    }

    public long getCarPicTempletId() {
        return carPicTempletId;
    }

    public String getCarMiles() {
        return carMiles;
    }

    public String getPerMiles() {
        return perMiles;
    }

    public String getCarProductionDate() {
        return carProductionDate;
    }

    public String getCarOwnerName() {
        return carOwnerName;
    }

    public String getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLastName() {
        return lastName;
    }

    public UpdateReceiveCarBean.ReceiveBaseMoreEntity getReceiveBaseMoreEntity() {
        return receiveBaseMoreEntity;
    }

    public String getFuelType() {
        return fuelType;
    }
}

/*
 * Filled field by field through setters before it is sent. It carries the car's identity, series,
 * brand and style, VIN, colour and picture template, mileage, production date, owner details,
 * linked chatroom ids, extra receive data and phone binding. Fields left unset keep the Java
 * defaults: 0 for ids and null for text and lists.
 */
package com.belvivia.mechanic_base.bean.main;

import java.util.List;

/**
 * Request body of updateReceiveCar.
 */
public class UpdateReceiveCarBean {
    private long id;
    private long carSeriesId;
    private String carSeriesName;
    private long carBrandId;
    private String carBrandName;
    /**
     * carStyleId is a String while carBrandId and carSeriesId are longs; CarSelectBean and
     * HomeMainCarBean use the same types, so values copy over without conversion.
     */
    private String carStyleId;
    private String carStyleName;
    /**
     * Named carVin here but vin in CarSelectBean, so copying has to map between the two names.
     */
    private String carVin;
    private long colorId;
    private long carPicTempletId;
    /**
     * Named estimateCurrentMiles, as in HomeMainCarBean, while CarSelectBean calls it carMiles;
     * the mileage is text.
     */
    private String estimateCurrentMiles;
    private String perMiles;
    private String carProductionDate;
    private String carNum;
    private String carOwnerName;
    private String gender;
    private String mobile;
    private long carTypeId;
    private String lastName;
    /**
     * Ids of linked chatrooms; null unless setChatroomBaseIdList is called.
     */
    private List<Long> chatroomBaseIdList;
    /**
     * The same nested type CarSelectBean holds, so the dialog's value can be passed straight in.
     */
    private ReceiveBaseMoreEntity receiveBaseMoreEntity;
    private String fuelType;
    /**
     * Public and without setters, unlike the fields above, so callers assign them directly.
     */
    public boolean isBindingMobile;
    public String phoneNum;
    public String areaCode;

    public void setId(long id) {
        this.id = id;
    }

    public void setCarSeriesId(long carSeriesId) {
        this.carSeriesId = carSeriesId;
    }

    public void setCarSeriesName(String carSeriesName) {
        this.carSeriesName = carSeriesName;
    }

    public void setCarBrandId(long carBrandId) {
        this.carBrandId = carBrandId;
    }

    public void setCarBrandName(String carBrandName) {
        this.carBrandName = carBrandName;
    }

    public void setCarStyleId(String carStyleId) {
        this.carStyleId = carStyleId;
    }

    public void setCarStyleName(String carStyleName) {
        this.carStyleName = carStyleName;
    }

    public void setCarVin(String carVin) {
        this.carVin = carVin;
    }

    public void setColorId(long colorId) {
        this.colorId = colorId;
    }

    public void setCarPicTempletId(long carPicTempletId) {
        this.carPicTempletId = carPicTempletId;
    }

    public void setEstimateCurrentMiles(String estimateCurrentMiles) {
        this.estimateCurrentMiles = estimateCurrentMiles;
    }

    public void setPerMiles(String perMiles) {
        this.perMiles = perMiles;
    }

    public void setCarProductionDate(String carProductionDate) {
        this.carProductionDate = carProductionDate;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public void setCarOwnerName(String carOwnerName) {
        this.carOwnerName = carOwnerName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCarTypeId(long carTypeId) {
        this.carTypeId = carTypeId;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setChatroomBaseIdList(List<Long> chatroomBaseIdList) {
        this.chatroomBaseIdList = chatroomBaseIdList;
    }

    public void setReceiveBaseMoreEntity(ReceiveBaseMoreEntity receiveBaseMoreEntity) {
        this.receiveBaseMoreEntity = receiveBaseMoreEntity;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    /**
     * Extra receive base data sent along with the car.
     */
    public static class ReceiveBaseMoreEntity {
    }
}

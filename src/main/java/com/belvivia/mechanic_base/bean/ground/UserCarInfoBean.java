/*
 * Public fields holding the car's id, its carNum, and its brand and style names.
 */
package com.belvivia.mechanic_base.bean.ground;

/**
 * One car of a car owner, as returned by getCarList.
 */
public class UserCarInfoBean {
    public long carId;
    public String carNum;
    public String carBrandName;
    public String carStyleName;
}

/*
 * Holds a car list id, a mobile and an area code behind getters. Nothing in the class assigns
 * them, so they stay null unless set from outside, for example by reflection.
 */
package com.belvivia.mechanic_base.bean.ground;

/**
 * Page request to start a visit call to a car owner.
 */
public class GroundPushBean {
    private String carListId;
    private String mobile;
    private String areaCode;

    public String getCarListId() {
        return carListId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAreaCode() {
        return areaCode;
    }
}

/*
 * Serializable, so the whole owner can be put into an Intent extra for the visit screen. The class
 * has setters only, so the fields cannot be read back without reflection.
 */
package com.belvivia.mechanic_base.bean.main;

import java.io.Serializable;

/**
 * Car owner handed to the visit screen.
 */
public class CarOwnerDaoBean implements Serializable {
    private long carOwnerUserId;
    private String mobile;
    private String areaCode;

    public void setCarOwnerUserId(long carOwnerUserId) {
        this.carOwnerUserId = carOwnerUserId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}

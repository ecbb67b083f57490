/*
 * Read-only holder of a mobile and a carOwnerUserId, both strings; nothing in the class assigns
 * them.
 */
package com.belvivia.mechanic_base.bean.main;

/**
 * Page request to make an appointment for a car owner.
 */
public class AppointBean {
    private String mobile;
    private String carOwnerUserId;

    public String getMobile() {
        return mobile;
    }

    public String getCarOwnerUserId() {
        return carOwnerUserId;
    }
}

/*
 * type names the property to pick; value holds the current one and may be null.
 */
package com.belvivia.mechanic_base.bean.ground;

/**
 * Page request to pick a vehicle property (brand, manufacture date ...); value is the current one.
 */
public class VehicleInfoBean {
    public String type;
    public String value;
}

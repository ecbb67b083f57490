/*
 * Carries only carId, a long that reads 0 when never set.
 */
package com.belvivia.mechanic_base.bean.car;

/**
 * Page request to open the car detail screen.
 */
public class H5ToCarDetailBean {
    public long carId;
}

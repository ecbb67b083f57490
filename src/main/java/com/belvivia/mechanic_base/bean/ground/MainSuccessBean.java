/*
 * Read-only holder of the order id, its car id and carNum. Nothing here assigns them, so they stay
 * 0 or null unless filled from outside.
 */
package com.belvivia.mechanic_base.bean.ground;

/**
 * Page notice that a work order was finished.
 */
public class MainSuccessBean {
    private long id;
    private long carId;
    private String carNum;

    public long getId() {
        return id;
    }

    public long getCarId() {
        return carId;
    }

    public String getCarNum() {
        return carNum;
    }
}

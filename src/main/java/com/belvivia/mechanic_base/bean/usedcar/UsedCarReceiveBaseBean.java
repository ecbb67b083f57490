/*
 * Single id read from the saveReceiveBaseForUsedCar reply, 0 if it is absent.
 */
package com.belvivia.mechanic_base.bean.usedcar;

/**
 * Receive base created for a used car.
 */
public class UsedCarReceiveBaseBean {
    public long receiveBaseId;
}

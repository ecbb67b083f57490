package com.belvivia.mechanic_base.bean.main;

/**
 * Answer of updateReceiveCar.
 */
public class UpadateReceBean {
}

package com.belvivia.mechanic_base.bean.ground;

/**
 * Car properties returned by getCarForMechanic.
 */
public class CarPropertiesBean {
}

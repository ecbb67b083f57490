package com.belvivia.mechanic_base.bean.main;

/**
 * A selected car model entry of the brand select dialog.
 */
public class CarModelSelectBean {
}

/*
 * Three public strings and no logic; fields that are not set stay null.
 */
package com.belvivia.mechanic_base.bean.usedcar;

/**
 * Result of a used car operation, handed to the page as JSON.
 */
public class CarH5CallbackBean {
    public String operateType;
    public String tagPrice;
    public String recommendations;
}

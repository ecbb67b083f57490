/*
 * Pairs the saved work order's id with its service category name.
 */
package com.belvivia.mechanic_base.bean.create;

/**
 * Result of saving a work order from the staff dialog.
 */
public class SaveWorkSuccessBean {
    public long workBaseId;
    public String serviceCategoryName;
}

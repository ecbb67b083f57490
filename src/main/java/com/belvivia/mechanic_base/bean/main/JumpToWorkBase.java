/*
 * All ids here are strings, not longs. workBaseId has no getter and is read as a public field,
 * unlike id, receiveBaseId and serviceCategoryName.
 */
package com.belvivia.mechanic_base.bean.main;

/**
 * Page request to open a work order; also the page's "edit quote" request.
 */
public class JumpToWorkBase {
    public String id;
    public String receiveBaseId;
    public String workBaseId;
    public String serviceCategoryName;

    public String getId() {
        return id;
    }

    public String getReceiveBaseId() {
        return receiveBaseId;
    }

    public String getServiceCategoryName() {
        return serviceCategoryName;
    }
}

/*
 * Two public fields that identify the work order, with no logic.
 */
package com.belvivia.mechanic_base.bean.qa;

/**
 * Page request to open the quality check of a work order.
 */
public class X3ReqQABean {
    public long workBaseId;
    public String sn;
}

/*
 * Public fields with no logic; receiveBaseId and carId stay 0 when they are never set.
 */
package com.belvivia.mechanic_base.bean.task;

/**
 * First inspection item sent by the page.
 */
public class InitialnspectionBean {
    public String sn;
    public String oil;
    public String toSystem;
    public long receiveBaseId;
    public long carId;
}

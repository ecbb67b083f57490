/*
 * Carries a car's id and its carNum as public fields; id reads 0 when unset.
 */
package com.belvivia.mechanic_base.bean.alone;

/**
 * Page request to open the maintenance plan of a car.
 */
public class MaintainPlanBean {
    public long id;
    public String carNum;
}

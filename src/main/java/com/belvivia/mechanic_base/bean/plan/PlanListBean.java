/*
 * Sent as the savePlan request body and parsed back from its reply.
 */
package com.belvivia.mechanic_base.bean.plan;

/**
 * Maintenance plan sent by the page for editing.
 */
public class PlanListBean {
    public long id;
    public String name;
    public String nextDate;
    public String nextMile;
}

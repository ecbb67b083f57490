package com.belvivia.mechanic_base.bean.work;

/**
 * EventBus signal: a work problem was repaired from the page.
 */
public class H5RepairEventBean {
}

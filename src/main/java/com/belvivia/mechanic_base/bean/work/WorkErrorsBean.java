/*
 * Holds one id; getWorkProblem returns this same shape as its reply.
 */
package com.belvivia.mechanic_base.bean.work;

/**
 * Work problem marked on the page.
 */
public class WorkErrorsBean {
    public long id;
}

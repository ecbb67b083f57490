/*
 * Holds the system, item and question ids and names of one check point as public fields, laid out
 * exactly like AloneAddPointNotifyRefreshBean.
 */
package com.belvivia.mechanic_base.bean.alone;

/**
 * Custom check point added on the page; handed over by the bridge.
 */
public class AloneAddPointOutBean {
    public long questionDetectionTempletSystemId;
    public String toSystem;
    public long id;
    public long questionBaseId;
    public long questionDetectionTempletItemId;
    public String toItem;
    public long questionToItemId;
}

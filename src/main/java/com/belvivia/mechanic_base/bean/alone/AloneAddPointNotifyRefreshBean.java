/*
 * Carries a check point's system, item and question ids with their names, in the same seven public
 * fields as AloneAddPointOutBean.
 */
package com.belvivia.mechanic_base.bean.alone;

/**
 * EventBus copy of an added check point, for the detection system screen.
 */
public class AloneAddPointNotifyRefreshBean {
    public long questionDetectionTempletSystemId;
    public String toSystem;
    public long id;
    public long questionBaseId;
    public long questionDetectionTempletItemId;
    public String toItem;
    public long questionToItemId;
}

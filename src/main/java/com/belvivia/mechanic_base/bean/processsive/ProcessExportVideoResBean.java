/*
 * Parsed from the data part of the getSyntheticVideoInfo reply. dataList gives one ProcessNewBean
 * per service item, and the remaining strings are shared header details of the work order.
 */
package com.belvivia.mechanic_base.bean.processsive;

import java.util.List;

/**
 * Work order data for the video export, as returned by getSyntheticVideoInfo.
 */
public class ProcessExportVideoResBean {
    public List<ProcessNewBean> dataList;
    public String brandUrl;
    public String carBrandName;
    public String carStyleName;
    public String storeBaseName;
    public String reportUrl;
    public String storeBaseMobile;
    public String storeBaseAddress;
    public String completeTime;
}

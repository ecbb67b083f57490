/*
 * Plain public-field carrier with no logic. Its header fields mirror those of
 * ProcessExportVideoResBean, but serviceBaseNameList holds only item names, not the full media of
 * each item.
 */
package com.belvivia.mechanic_base.bean.processsive;

import java.util.List;

/**
 * EventBus summary of a finished work order, for the video export.
 */
public class ProcessCompleteWorkBean {
    public String brandUrl;
    public String carBrandName;
    public String carStyleName;
    public String storeBaseName;
    public String reportUrl;
    public String storeBaseMobile;
    public String storeBaseAddress;
    public String completeTime;
    public List<String> serviceBaseNameList;
    public boolean isOld;
}

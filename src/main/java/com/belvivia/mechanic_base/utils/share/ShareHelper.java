/*
 * Groups the string constants that a page's share request uses as its type, plus one source key
 * for the work-report share dialog. The class has no state and no methods. Code elsewhere compares
 * request types against these values, so changing a value changes which requests match.
 */
package com.belvivia.mechanic_base.utils.share;

/**
 * The kinds of report a page can ask to share (the "type" of its share request).
 * All values differ, also ignoring case.
 */
public class ShareHelper {

    /** 初检: first inspection */
    public static final String First_Check = "first";
    /** 进场拍照: entry photos */
    public static final String Approach_Licence = "approach";
    /** 检测报告: detection report */
    public static final String Report_Detection = "check";
    /** 车损报价单: damage quote */
    public static final String Quote_Order = "quote";
    /** 质保质检单: quality check */
    public static final String Quality_Check = "quality";
    /** the work report */
    public static final String Report_Work = "work";
    public static final String Used_Car = "usedCar";
    public static final String Battery_Check = "battery";

    /**
     * Source of the work-report share dialog when the new H5 work report opens it.
     */
    public static final String WORK_NEW_H5_REPORT_SHARE = "WORK_NEW_H5_REPORT_SHARE";
}

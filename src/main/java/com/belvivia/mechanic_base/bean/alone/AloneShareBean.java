/*
 * Only holds ShareType, the four share actions: link, image, report to phone and video export.
 */
package com.belvivia.mechanic_base.bean.alone;

/**
 * Holder of the share item types offered by the share dialogs.
 */
public class AloneShareBean {

    public enum ShareType {
        LINK,
        IMAGE,
        REPORT_TO_PHONE,
        EXPORT_VIDEO
    }
}

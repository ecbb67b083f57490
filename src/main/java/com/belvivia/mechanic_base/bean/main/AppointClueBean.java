/*
 * Public fields plus setMobile, which only assigns mobile; carOwnerUserId and carId are longs that
 * read 0 until they are set.
 */
package com.belvivia.mechanic_base.bean.main;

/**
 * Appointment clue built by the appointment dialogs and saved with saveForAppointClue.
 */
public class AppointClueBean {
    public long carOwnerUserId;
    public long carId;
    public String carNum;
    public String appointTime;
    public String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

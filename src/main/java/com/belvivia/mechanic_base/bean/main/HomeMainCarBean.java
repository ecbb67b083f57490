/*
 * Public car fields of the receive base, plus one private flag, detectionFirstOrNot, read through
 * isDetectionFirstOrNot. Nothing in the class sets the flag, so it is false unless filled from
 * outside.
 */
package com.belvivia.mechanic_base.bean.main;

/**
 * A receive base (car at the shop); also the page's "update car" request (id = receive base id).
 */
public class HomeMainCarBean {
    public long id;
    public String carNum;
    public long carBrandId;
    public String carBrandName;
    public String carStyleId;
    public String carStyleName;
    public String carVin;
    public String estimateCurrentMiles;
    public String carProductionDate;
    public long colorId;
    public long carPicTempletId;
    private boolean detectionFirstOrNot;

    public boolean isDetectionFirstOrNot() {
        return detectionFirstOrNot;
    }
}

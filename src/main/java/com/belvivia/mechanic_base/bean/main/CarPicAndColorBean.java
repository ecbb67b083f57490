/*
 * Describes one picture or colour choice for a car: colour id, template id, type, rgb, and the
 * URLs of the move animation, tyre, brake and picture resources. Apart from the waiting flag,
 * which has a setter, every value is filled from outside the class. toString converts the whole
 * object to JSON with Gson, so every non-null field reaches the page, and the primitive
 * waitingForCarPicTemplet is always included.
 */
package com.belvivia.mechanic_base.bean.main;

import com.google.gson.Gson;

/**
 * Car picture template and colour. toString() is the JSON handed to the page.
 */
public class CarPicAndColorBean {
    private boolean waitingForCarPicTemplet;
    private String carNum;
    private long colorId;
    private long carPicTempletId;
    private String type;
    /**
     * Empty or missing for the car's own photo; X3BottomHomeCarAndColorAdapter then draws a light
     * grey swatch and the own-photo label.
     */
    private String colourRgb;
    private String moveJsonResourceUrl;
    private String tyreResourceUrl;
    private String brakeResourceUrl;
    private String picUrl;

    public void setWaitingForCarPicTemplet(boolean waitingForCarPicTemplet) {
        this.waitingForCarPicTemplet = waitingForCarPicTemplet;
    }

    public String getCarNum() {
        return carNum;
    }

    public long getColorId() {
        return colorId;
    }

    public long getCarPicTempletId() {
        return carPicTempletId;
    }

    public String getType() {
        return type;
    }

    public String getColourRgb() {
        return colourRgb;
    }

    public String getMoveJsonResourceUrl() {
        return moveJsonResourceUrl;
    }

    public String getTyreResourceUrl() {
        return tyreResourceUrl;
    }

    public String getBrakeResourceUrl() {
        return brakeResourceUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

/*
 * Fields are private with getters only, so a message never changes after it is built. The
 * one-argument constructor sets only type, leaving imgPath and carNum null and carId at 0; the
 * four-argument constructor fills all four.
 */
package com.belvivia.mechanic_base.bean.even;

/**
 * Generic EventBus message told apart by its type; "CarCut" also carries the cropped image of a car.
 */
public class DeleteFriends {
    private String type;
    private String imgPath;
    private long carId;
    private String carNum;

    /**
     * Used for plain signals, where readers should rely on getType alone.
     */
    public DeleteFriends(String type) {
        this.type = type;
    }

    public DeleteFriends(String type, String imgPath, long carId, String carNum) {
        this.type = type;
        this.imgPath = imgPath;
        this.carId = carId;
        this.carNum = carNum;
    }

    public String getType() {
        return type;
    }

    public String getImgPath() {
        return imgPath;
    }

    public long getCarId() {
        return carId;
    }

    public String getCarNum() {
        return carNum;
    }
}

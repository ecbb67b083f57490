/*
 * Request body with two ids: the car and the gallery resource to use as its cover.
 */
package com.belvivia.mechanic_base.bean.usedcar;

/**
 * Request body of setCover.
 */
public class UsedCarEntity {
    public long id;
    public long coverResourceId;
}

/*
 * Holds only UsedCarBean, a serializable pair of id and status that can travel in an Intent extra.
 */
package com.belvivia.mechanic_base.bean.main;

import java.io.Serializable;

/**
 * Used cars of the home list.
 */
public class HomeUsedCarBean {

    public static class UsedCarBean implements Serializable {
        public long id;
        public String status;
    }
}

/*
 * Holds the due-date fields as plain strings, and toString serializes every public field through
 * Gson, which leaves out fields that are null.
 */
package com.belvivia.mechanic_base.bean.plan;

import com.google.gson.Gson;

/**
 * Page request to pick when a plan item is next due. toString() is the JSON handed back to the page.
 */
public class DueDateBean {
    public String currentMiles;
    public String perMiles;
    public String nextReplaceCycleKm;
    public String reductionType;
    public String date;
    public String nextMile;

    @Override
    public String toString() {
        // Field names become the JSON keys.
        return new Gson().toJson(this);
    }
}

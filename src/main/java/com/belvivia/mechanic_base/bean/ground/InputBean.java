/*
 * Gson serialises the public fields, so toString gives {"type":"a","value":"b","limit":5}; type
 * and value are left out when null.
 */
package com.belvivia.mechanic_base.bean.ground;

import com.google.gson.Gson;

/**
 * Page request for native text input. toString() is the JSON handed back to the page.
 */
public class InputBean {
    public String type;
    public String value;
    public long limit;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

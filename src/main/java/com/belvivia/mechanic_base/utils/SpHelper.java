/*
 * Stores and reads settings in the private x3_settings SharedPreferences file, choosing the typed
 * put or get call from the runtime type of the value or default.
 */
package com.belvivia.mechanic_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvivia.mechanic_base.app.X3MyApp;

/**
 * Settings kept in SharedPreferences, typed by the default value.
 */
public class SpHelper {

    private static SharedPreferences sp() {
        return X3MyApp.getInstance().getSharedPreferences("x3_settings", Context.MODE_PRIVATE);
    }

    public static void saveData(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // Boolean, Integer, Long and Float keep their types. Anything else, e.g. a Double 1.5, is
        // stored as its text 1.5, and null removes the key.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object getData(String key, Object defValue) {
        SharedPreferences sp = sp();
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // Any default that is not one of the four types above must be a String or null, or the
        // cast throws ClassCastException.
        return sp.getString(key, (String) defValue);
    }
}

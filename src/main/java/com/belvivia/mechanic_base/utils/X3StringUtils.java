/*
 * Null-tolerant checks on strings and collections, plus URL building against the API host and
 * string lookup through the application.
 */
package com.belvivia.mechanic_base.utils;

import androidx.annotation.StringRes;

import com.belvivia.mechanic_base.app.X3Constent;
import com.belvivia.mechanic_base.app.X3MyApp;

import java.util.Collection;

/**
 * String and list checks.
 */
public class X3StringUtils {

    private static final X3StringUtils INSTANCE = new X3StringUtils();

    public static X3StringUtils getInstance() {
        return INSTANCE;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Digits only, so the caller can parse it as a number.
     */
    public static boolean isNum(String s) {
        // matches requires the whole string to be ASCII digits: "42" passes, while "-1", "1.5" and
        // "" fail. A long run of digits still passes and can overflow when parsed.
        return !isEmpty(s) && s.matches("\\d+");
    }

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * A resource path as a full URL on the API host; full URLs stay as they are.
     */
    public static String getImageUrl(String path) {
        // Null and empty paths come back unchanged.
        if (isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // A leading "/" is dropped and no separator is added, so "/img/a.png" and "img/a.png" both
        // become the base followed by "img/a.png".
        return X3Constent.getApiBaseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    public String getResourcesString(@StringRes int id) {
        return X3MyApp.getInstance().getString(id);
    }
}

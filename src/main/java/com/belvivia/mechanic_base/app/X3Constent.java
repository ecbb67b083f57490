/*
 * Holds the preference keys and an action string, and reads the two server base URLs from
 * SpHelper, falling back to a local address when nothing is stored.
 */
package com.belvivia.mechanic_base.app;

import com.belvivia.mechanic_base.utils.SpHelper;

import java.util.Locale;

/**
 * App-wide constants and the two server settings.
 */
public class X3Constent {

    /**
     * Setting: base URL of the API, ending in "/".
     */
    public static final String API_BASE_URL = "api_base_url";

    /**
     * Setting: base URL of the H5 pages, ending in "/".
     */
    public static final String H5_BASE_URL = "h5_base_url";

    public static final String IS_OPEN_SDK = "is_open_sdk";

    /**
     * Local broadcast that starts exporting the work video.
     */
    public static final String EXPORT_BROADCAST_URI = "com.belvivia.mechanic.EXPORT_VIDEO";

    public static String getApiBaseUrl() {
        // The cast expects a String to be stored under this key; when the key is unset, the
        // default is returned.
        return (String) SpHelper.getData(API_BASE_URL, "http://127.0.0.1:8080/");
    }

    public static String getH5BaseUrl() {
        return (String) SpHelper.getData(H5_BASE_URL, "http://127.0.0.1:8080/h5/");
    }

    public static boolean isChina() {
        // Compares the default locale's country ignoring case, so both "CN" and "cn" give true;
        // the network location plays no part.
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    public interface CameraRequestCode {
        int USED_CAR_COVER_REQUEST = 1780;
    }
}

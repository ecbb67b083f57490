/*
 * Reads the first locale of the app's resource configuration and returns true only for language zh
 * with country CN, so zh-TW or a plain zh locale give false.
 */
package com.belvivia.mechanic_base.utils;

import java.util.Locale;

import com.belvivia.mechanic_base.app.X3MyApp;

/**
 * The app's language.
 */
public class LanguageUtiles {

    /**
     * Whether the app's locale is Simplified Chinese (zh-CN).
     */
    public static boolean isZhRCN() {
        Locale locale = X3MyApp.getInstance().getResources().getConfiguration().getLocales().get(0);
        return "zh".equals(locale.getLanguage()) && "CN".equals(locale.getCountry());
    }
}

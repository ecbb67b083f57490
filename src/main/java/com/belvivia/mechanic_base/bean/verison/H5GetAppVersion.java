/*
 * An integer version code paired with a readable version name string.
 */
package com.belvivia.mechanic_base.bean.verison;

/**
 * App version handed to the page.
 */
public class H5GetAppVersion {
    public int versionCode;
    public String versionName;
}

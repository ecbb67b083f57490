package com.hjq.permissions;

/**
 * STAND-IN for XXPermissions' permission names (see XXPermissions): the ones the app asks for.
 */
public final class Permission {

    /**
     * This stub has five names; XXPermissions' Permission has many more.
     */
    public static final String CAMERA = "android.permission.CAMERA";
    public static final String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";
    public static final String READ_MEDIA_VIDEO = "android.permission.READ_MEDIA_VIDEO";
    public static final String READ_MEDIA_AUDIO = "android.permission.READ_MEDIA_AUDIO";
    public static final String SYSTEM_ALERT_WINDOW = "android.permission.SYSTEM_ALERT_WINDOW";

    private Permission() {
    }
}

package com.hjq.permissions;

import java.util.List;

/**
 * STAND-IN for XXPermissions' callback (see XXPermissions).
 */
public interface OnPermissionCallback {

    /**
     * @param permissions the granted permissions
     * @param allGranted  whether every requested permission was granted
     */
    void onGranted(List<String> permissions, boolean allGranted);

    /**
     * @param permissions   the denied permissions
     * @param doNotAskAgain whether the user chose not to be asked again (never known here: false)
     */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}

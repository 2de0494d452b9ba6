/*
 * Supplies Android permission names: an array holding only READ_PHONE_STATE, and the CAMERA
 * permission string.
 */
package com.liulishuo.lingodarwin.center.util;

import android.Manifest;

public class PermissionUtil {

    public static String[] getPhonePermissions() {
        return new String[] {Manifest.permission.READ_PHONE_STATE};
    }

    public static String getCameraPermission() {
        return Manifest.permission.CAMERA;
    }

}

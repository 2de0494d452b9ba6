package com.liulishuo.lingodarwin.center;

/**
 * Build switches of the sign-in screens. requestDevicePermissions: the first sign-in screen
 * (RussellActivity) asks once for the device permissions (DeviceInfo.requiredPermissions) before
 * it goes on.
 */
public final class AppFlags {
    public static final boolean requestDevicePermissions = true;

    private AppFlags() {
    }
}

package com.liulishuo.lingodarwin.center.util

/**
 * What the app needs to read the device's identity (IMEI, for the device info that
 * ProcessInfo uploads).
 */
object DeviceInfo {
    /** The permissions asked for before the device info is read: the phone state. */
    fun requiredPermissions(): Array<String> = PermissionUtil.getPhonePermissions()
}

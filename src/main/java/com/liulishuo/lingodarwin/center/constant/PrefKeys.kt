package com.liulishuo.lingodarwin.center.constant

/**
 * Keys of the app-wide preferences ([com.liulishuo.lingodarwin.center.storage.GlobalStorage]).
 */
object PrefKeys {
    /** Set once the device permissions have been asked for, so they are asked only once. */
    fun permissionRequestedKey(): String = "key.device_permission_requested"
}

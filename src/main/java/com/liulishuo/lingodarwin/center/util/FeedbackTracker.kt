package com.liulishuo.lingodarwin.center.util

import android.os.Build

/**
 * Whether a recording must be checked for audio data before its result is trusted: on some
 * devices a withheld microphone gives no error, only an empty recording.
 */
object FeedbackTracker {

    /** Makers whose own permission managers can withhold the microphone without telling the app. */
    private val silentPermissionMakers = setOf("xiaomi", "huawei", "honor", "oppo", "vivo", "meizu", "oneplus", "realme")

    /** True on a device whose maker's permission manager can withhold the microphone silently. */
    fun needPermissionDataCheck(): Boolean =
        Build.MANUFACTURER?.toLowerCase(java.util.Locale.ROOT) in silentPermissionMakers

    /** True before runtime permissions (Android 6), when a denied microphone records silence. */
    fun needRecordDataCheck(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
}

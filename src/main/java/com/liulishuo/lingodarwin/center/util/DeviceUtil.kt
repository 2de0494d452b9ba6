package com.liulishuo.lingodarwin.center.util

/**
 * The device's vendor, for the few views that work around one vendor's models (the road map skips
 * its hardware layer on two of them).
 */
object DeviceUtil {

    /** True on the vendor whose ROM sets `ro.smartisan.version` (the same check as statusbar's RomChecker). */
    @JvmStatic
    fun isVendorDevice(): Boolean = SystemPropertyUtil.get("ro.smartisan.version", "").isNotEmpty()
}

/*
 * Reports whether the device is a Samsung SM-N9006 on Lollipop, lower-casing maker and model
 * before comparing them.
 */
package com.liulishuo.overlord.corecourse.util

import android.os.Build

object DeviceQuirks {

    fun isBuggySamsung(): Boolean {
        return Build.MANUFACTURER.toLowerCase() == "samsung" &&
                Build.MODEL.toLowerCase() == "sm-n9006" &&
                Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
    }
}

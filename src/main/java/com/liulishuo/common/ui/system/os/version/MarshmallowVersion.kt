package com.liulishuo.common.ui.system.os.version

import android.os.Build

object MarshmallowVersion {
    /** Android 6.0 (M, API 23) or later. */
    @JvmStatic
    fun isAfterM(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}

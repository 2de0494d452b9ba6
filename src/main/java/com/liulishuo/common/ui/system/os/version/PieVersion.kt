package com.liulishuo.common.ui.system.os.version

import android.os.Build

object PieVersion {
    /** Android 9 (P, API 28) or later. */
    @JvmStatic
    fun isAfterPie(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
}

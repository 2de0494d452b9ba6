package com.liulishuo.lingodarwin.center.app

import android.content.Context
import com.liulishuo.lingodarwin.center.util.AppUtil

/** Which process of the app this is. */
object ProcessUtil {

    /** Whether this process is the one named [processName]. */
    @JvmStatic
    fun isCurrentProcess(context: Context, processName: String): Boolean =
        AppUtil.getProcessName(context) == processName
}

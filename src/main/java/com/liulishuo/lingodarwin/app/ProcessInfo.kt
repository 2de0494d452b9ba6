/*
 * Records whether the given context runs in the main process and what its process name is.
 */
package com.liulishuo.lingodarwin.app

import android.content.Context
import com.liulishuo.lingodarwin.center.util.AppUtil

class ProcessInfo(context: Context) {
    /**
     * Both values are read once at construction and never refreshed.
     */
    private val mainProcess: Boolean = AppUtil.isMainProcess(context)
    val processName: String = AppUtil.getProcessName(context)

    fun isMainProcess(): Boolean {
        return mainProcess
    }
}

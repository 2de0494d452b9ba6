package com.liulishuo.lingodarwin.app

import android.content.Context
import com.liulishuo.lingodarwin.center.util.AppUtil

class ProcessInfo(context: Context) {
    val isMainProcess: Boolean = AppUtil.isMainProcess(context)
    private val processName = AppUtil.getProcessName(context)

    fun getProcessName(): String {
        return processName
    }
}

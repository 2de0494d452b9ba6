package com.liulishuo.lingodarwin.center.tinker

import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.app.AppContext
import com.tencent.tinker.lib.tinker.Tinker

/** The app's hot-patch (Tinker) chores. */
object DWOkTinkerHelper {

    /** Removes the installed patch, when Tinker is installed in this process. */
    @JvmStatic
    fun cleanPatch() {
        val app = AppContext.getApp() ?: return
        if (Tinker.isTinkerInstalled()) {
            Tinker.with(app).cleanPatch()
        } else {
            AppLogger.info("DWOkTinkerHelper", "tinker is not installed, no patch to clean")
        }
    }
}

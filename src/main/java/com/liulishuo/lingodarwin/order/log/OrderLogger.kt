package com.liulishuo.lingodarwin.order.log

import com.liulishuo.lingodarwin.app.AppLog

/**
 * The order module's log: each line goes to the app's log under the caller's tag, marked as this
 * module's.
 */
object OrderLogger {
    private const val PREFIX = "Order."

    @JvmStatic
    fun d(tag: String, message: String) {
        AppLog.d(PREFIX + tag, message)
    }
}

/*
 * A fallback error consumer that only writes the Throwable to the app log under a fixed tag.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import com.liulishuo.lingodarwin.center.AppLogger
import io.reactivex.functions.Consumer

/**
 * @desc 仅用于写日志。
 */
object RxErrorLogger : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        AppLogger.error("RxExtensions", it, "Single2.onError")
    }
}

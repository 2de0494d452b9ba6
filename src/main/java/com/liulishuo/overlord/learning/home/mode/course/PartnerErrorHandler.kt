/*
 * Logs any throwable it receives to AppLogger with the "RxExtensions" tag and "Single2.onError".
 */
package com.liulishuo.overlord.learning.home.mode.course

import com.liulishuo.lingodarwin.center.AppLogger

import io.reactivex.functions.Consumer

object PartnerErrorHandler : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        AppLogger.exception("RxExtensions", e, "Single2.onError")
    }
}

/*
 * Logs errors from the overlord CDN config fetch, under the same tag and message as the main
 * fetch's logger.
 */
package com.liulishuo.lingodarwin.app

import com.liulishuo.lingodarwin.center.AppLogger

object OverlordCdnHostErrorConsumer : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(t: Throwable) {
        AppLogger.error("RxExtensions", t, "Single2.onError")
    }
}

/*
 * Logs a failed dislike-reason submission as a warning; the companion holds one shared instance
 * for doOnError.
 */
package com.liulishuo.lingodarwin.center.dialog.virtualteacher

import com.liulishuo.lingodarwin.center.AppLogger
import rx.functions.Action1

internal class ErrorLogger : Action1<Throwable> {
    companion object {
        val errorLogger = ErrorLogger()
    }

    override fun call(e: Throwable) {
        AppLogger.warn("VirtualTeacherMultipleChoiceView", "submitDislikeReason error:$e")
    }
}

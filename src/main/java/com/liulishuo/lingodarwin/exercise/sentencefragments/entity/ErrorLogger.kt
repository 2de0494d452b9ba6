package com.liulishuo.lingodarwin.exercise.sentencefragments.entity

import com.liulishuo.lingodarwin.app.AppLog
import rx.functions.Action1

/**
 * Logs with the throwable itself; the type parameter is unused, so one shared
 * instance serves every stream.
 */
internal class ErrorLogger<T> : Action1<Throwable> {

    override fun call(throwable: Throwable) {
        AppLog.e("SentenceFragmentsEntity", throwable.message, throwable)
    }

    companion object {
        val LOG_ERROR = ErrorLogger<Any>()
    }
}

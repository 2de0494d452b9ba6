package com.liulishuo.lingodarwin.center.base

import android.content.Context
import com.liulishuo.lingodarwin.center.AppLogger
import rx.Subscriber

/**
 * The app's RxJava 1 subscriber: callers override what they need. An error that the subclass does
 * not handle is logged, not thrown (rx would otherwise raise OnErrorNotImplementedException).
 */
open class BaseSubscriber<T>() : Subscriber<T>() {

    /** For screens that name themselves as the subscriber's owner; the context is not kept. */
    @Suppress("UNUSED_PARAMETER")
    constructor(context: Context?) : this()

    override fun onCompleted() {
    }

    override fun onError(e: Throwable) {
        AppLogger.exception("BaseSubscriber", e, "unhandled error in %s", javaClass.name)
    }

    override fun onNext(t: T) {
    }
}

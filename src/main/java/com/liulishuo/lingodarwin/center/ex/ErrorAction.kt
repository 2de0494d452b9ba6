package com.liulishuo.lingodarwin.center.ex

import rx.functions.Action1

/**
 * An RxJava 1 error handler that can start the stream again: [retryByTrigger] hands each error to
 * [call] and resubscribes when the handler calls [retry] (e.g. from a retry button).
 */
abstract class ErrorAction : Action1<Throwable> {
    @Volatile
    private var onRetry: (() -> Unit)? = null

    /** What [retry] does; set by [retryByTrigger] for the error being handled. */
    fun setOnRetry(onRetry: () -> Unit) {
        this.onRetry = onRetry
    }

    /** Resubscribes the stream that failed; nothing happens before an error has been handled. */
    fun retry() {
        onRetry?.invoke()
    }
}

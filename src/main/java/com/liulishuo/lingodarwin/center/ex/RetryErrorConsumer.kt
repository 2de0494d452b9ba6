package com.liulishuo.lingodarwin.center.ex

import io.reactivex.functions.Consumer

/**
 * The RxJava 2 form of [ErrorAction]: [retryByTrigger] hands each error to [accept] and
 * resubscribes when the handler calls [retry].
 */
abstract class RetryErrorConsumer : Consumer<Throwable> {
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

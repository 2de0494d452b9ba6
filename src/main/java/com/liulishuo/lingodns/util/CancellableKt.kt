/*
 * stateful adds a once-only cancel flag to a Cancellable. retry wraps a callback-style task so
 * that errors restart it. All attempts share one CancellableList, which holds only the current
 * attempt's cancellable, so cancelling it stops whichever attempt is running.
 */
package com.liulishuo.lingodns.util

import java.util.concurrent.atomic.AtomicInteger

internal fun Cancellable.stateful(): CancelableTask {
    return StatefulCancellableImpl(this)
}

@Suppress("NAME_SHADOWING")
fun <In, Out> ((In, ResultCallback2<Out>) -> Cancellable).retry(
    times: Int,
): (In, ResultCallback2<Out>) -> Cancellable {
    return { input, callback1 ->
        val cancellableList = CancellableList()
        val counter = AtomicInteger(0)

        @Suppress("NAME_SHADOWING")
        fun attempt(): Boolean {
            // A fast unlocked check followed by a locked recheck, so that a concurrent cancel is
            // never replaced by a new attempt.
            if (cancellableList.cancellables == CancellableList.CancelledMarker) {
                return false
            }
            synchronized(cancellableList) {
                if (cancellableList.cancellables == CancellableList.CancelledMarker) {
                    return false
                }
                cancellableList.cancellables = listOf(
                    this@retry.invoke(input, object : ResultCallback2<Out> {
                        override fun onError(error: Throwable) {
                            // counter counts errors. With times = 2, the first and second errors
                            // retry and the third (3 > 2) is delivered, so there are at most times
                            // + 1 attempts. An error is also delivered when attempt refuses
                            // because the list was cancelled.
                            if (counter.incrementAndGet() > times || !attempt()) {
                                callback1.onError(error)
                            }
                        }

                        override fun onSuccess(value: Out) {
                            callback1.onSuccess(value)
                        }
                    }),
                )
            }
            return true
        }
        attempt()
        cancellableList
    }
}

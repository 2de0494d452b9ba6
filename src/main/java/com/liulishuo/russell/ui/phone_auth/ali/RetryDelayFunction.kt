/*
 * Retry policy that allows a single retry, one second after the first error.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import java.util.concurrent.TimeUnit

internal object RetryDelayFunction : io.reactivex.functions.Function<io.reactivex.Flowable<Throwable>, io.reactivex.Flowable<Throwable>> {
    override fun apply(it: io.reactivex.Flowable<Throwable>): io.reactivex.Flowable<Throwable> {
        return it.take(1L).delay(1L, TimeUnit.SECONDS)
    }
}

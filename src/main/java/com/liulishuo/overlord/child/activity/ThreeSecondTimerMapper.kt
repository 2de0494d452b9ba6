/*
 * Maps any incoming value to a new one-shot three-second timer that emits 0L once and ignores the
 * input.
 */
package com.liulishuo.overlord.child.activity

import io.reactivex.functions.Function
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

object ThreeSecondTimerMapper : Function<Long, Observable<Long>> {
    override fun apply(it: Long): Observable<Long> {
        return Observable.timer(3, TimeUnit.SECONDS)
    }
}

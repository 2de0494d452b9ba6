package com.liulishuo.overlord.child.activity

import io.reactivex.functions.Function
import io.reactivex.q
import java.util.concurrent.TimeUnit

/**
 * Maps any incoming value to a single three-second timer, discarding the input value.
 */
object ThreeSecondTimerMapper : Function<Long, q<Long>> {
    override fun apply(it: Long): q<Long> {
        return q.timer(3, TimeUnit.SECONDS)
    }
}

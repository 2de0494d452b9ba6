/*
 * Turns elapsed ticks into time left by subtracting them from a fixed total. For example, a total
 * of 10 and tick 3 give 7.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import rx.functions.Func1

internal class RemainTimeMapper(private val remainTime: Long) : Func1<Long, Long> {

    override fun call(elapsed: Long): Long {
        return computeRemaining(elapsed)
    }

    fun computeRemaining(elapsed: Long): Long {
        return remainTime - elapsed
    }
}

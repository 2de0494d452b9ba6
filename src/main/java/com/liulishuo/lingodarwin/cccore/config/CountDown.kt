/*
 * Counts await calls without blocking and runs goAction once the count reaches exactly zero; reset
 * rearms it.
 */
package com.liulishuo.lingodarwin.cccore.config

import com.liulishuo.lingodarwin.center.crash.CrashReporter2

/**
 * 提供类似 [java.util.concurrent.CountDownLatch] 的方式的实现。
 * 不会使用任何阻塞进程的方式来实现这样的功能。
 */
class CountDown(count: Int, private val goAction: () -> Unit) {

    private val initialCount = count

    private var count: Int = count

    /**
     * **消耗当前的计数器 1**
     *
     * 当且仅当计数器为0时，触动回调 [goAction]
     * 如果触动之前，计数器到达小于 0 的数（为一种非法逻辑），
     * 则会报出 [RuntimeException] 表示这是一种非法的业务逻辑
     */
    fun await() {
        // With count 2, the first await leaves 1, the second hits 0 and fires, and a third drops
        // to -1 and is reported, not fired.
        count--
        when {
            count == 0 -> fire()
            count < 0 -> CrashReporter2.reportRuntime(IllegalStateException("call await greater than count!"))
        }
    }

    /**
     * 使用与初始阶段相同的计数器，来重置当前的计数器。
     */
    fun reset() {
        count = initialCount
    }

    private fun fire() {
        goAction()
    }
}

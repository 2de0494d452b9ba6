package com.liulishuo.lingodarwin.cccore.util

/**
 * Counts down from [count] on the calling thread: the await call that brings it to zero runs
 * [action] (once); reset starts the count again.
 */
class LocalCountDownLatch(private val count: Int, private val action: () -> Unit) {

    private var remaining = count

    fun await() {
        if (remaining > 0) {
            remaining--
            if (remaining == 0) {
                action()
            }
        }
    }

    fun reset() {
        remaining = count
    }
}

/*
 * Counts API calls that are in progress with an atomic counter. Each time a decrement brings the
 * count to zero, it runs an optional idle callback.
 */
package com.liulishuo.thanossdk

import com.liulishuo.thanossdk.utils.ThanosSelfLog
import java.util.concurrent.atomic.AtomicInteger

object ApiCallCounter {
    private val callCount = AtomicInteger()

    private var idleCallback: Runnable? = null

    fun setIdleCallback(idleCallback: Runnable?) {
        ApiCallCounter.idleCallback = idleCallback
    }

    fun increment() {
        val newValue = callCount.incrementAndGet()
        ThanosSelfLog.d(TAG) {
            "ApiCallCounter.increase is called, newValue = $newValue"
        }
    }

    fun decrement() {
        val newValue = callCount.decrementAndGet()
        ThanosSelfLog.d(TAG) {
            "ApiCallCounter.decrease is called, newValue = $newValue"
        }
        // Only an exact zero runs the callback, and it runs on the thread that decremented. Going
        // from 0 to -1 does not run it.
        if (newValue == 0) {
            idleCallback?.run()
        }
    }

    fun isZero(): Boolean {
        return callCount.get() == 0
    }
}

private const val TAG = "ApiCallCounter"

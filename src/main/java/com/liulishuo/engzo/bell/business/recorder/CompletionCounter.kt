/*
 * Runs the callback on every second call to awaitBoth(). The first call leaves the count at 1, and
 * the second raises it to 2, resets it to 0 and runs onSuccess, so a third call starts a new pair.
 */
package com.liulishuo.engzo.bell.business.recorder

import java.util.concurrent.atomic.AtomicInteger

class CompletionCounter {

    private var counter = AtomicInteger(0)

    fun awaitBoth(onSuccess: () -> Unit) {
        counter.incrementAndGet()
        if (counter.compareAndSet(2, 0)) {
            onSuccess()
        }
    }

    companion object
}

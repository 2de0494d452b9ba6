/*
 * Wraps a Cancellable so that only the first cancel reaches the delegate, through the inherited
 * AtomicBoolean's compareAndSet. isCancelled reports that flag.
 */
package com.liulishuo.lingodns.util

import java.util.concurrent.atomic.AtomicBoolean

internal class StatefulCancellableImpl(
    val delegate: Cancellable
) : AtomicBoolean(), CancelableTask {
    override var isCancelled: Boolean = get()
        get() {
            return field || get()
        }

    override fun cancel() {
        if (compareAndSet(false, true)) {
            delegate.cancel()
        }
    }
}

package com.liulishuo.lingodns.util

/**
 * A [Cancellable] that can tell whether it has been cancelled.
 */
interface Cancelable : Cancellable {
    val isCancelled: Boolean
}

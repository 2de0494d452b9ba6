/*
 * Keeps the cancellables of in-flight work in one volatile field that holds either a List or the
 * CancelledMarker object, so cancellation is one-way. Writers recheck for the marker under this
 * object's lock before replacing the list. cancel swaps in the marker under the same lock, then
 * cancels the captured list outside it.
 */
package com.liulishuo.lingodns.util

import kotlin.jvm.Volatile

class CancellableList : CancelableTask {
    @Volatile
    var cancellables: Any = emptyList<Cancellable>()

    /**
     * The unlocked read is the fast path, and the locked read confirms a negative answer.
     */
    override val isCancelled: Boolean
        get() = cancellables == CancelledMarker || synchronized(this) { cancellables == CancelledMarker }

    object CancelledMarker

    /**
     * Replaces the pending calls by those the block starts, unless the list was cancelled; returns
     * null (and runs nothing) when it was.
     */
    fun updateIfNotCancelled(block: () -> List<Cancellable>): List<Cancellable>? = synchronized(this) {
        if (cancellables == CancelledMarker) null else block().also { cancellables = it }
    }

    override fun cancel() {
        @Suppress("UNCHECKED_CAST")
        val list = if (cancellables == CancelledMarker) {
            null as List<Cancellable>?
        } else {
            synchronized(this) {
                if (cancellables == CancelledMarker) {
                    null as List<Cancellable>?
                } else {
                    val list = cancellables as List<Cancellable>
                    cancellables = CancelledMarker
                    list
                }
            }
        }
        // A second cancel finds the marker and gets null, so no registered cancellable is
        // cancelled twice.
        list?.forEach {
            it.cancel()
        }
    }
}

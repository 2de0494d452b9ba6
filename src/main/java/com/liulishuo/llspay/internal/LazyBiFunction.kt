/*
 * Caches a two-argument computation: the first successful invoke stores compute's result in the
 * inherited value, and later calls return it whatever their arguments.
 */
package com.liulishuo.llspay.internal

import com.liulishuo.llspay.internal.LazyValue.LazyValueUninitializedMarker.INSTANCE as UninitializedMarker

abstract class LazyBiFunction<P1, P2, R> constructor() : LazyValue<R>(), (P1, P2) -> R {

    // Computed once on the first call; later calls return the cached value whatever the arguments.
    override fun invoke(p1: P1, p2: P2): R {
        var result = value
        if (result == UninitializedMarker) {
            synchronized(this) {
                // Checked again under the lock, since another thread may have stored a result
                // while this one was waiting.
                result = value
                if (result == UninitializedMarker) {
                    result = this.compute(p1, p2)
                    value = result
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        return result as R
    }

    abstract fun compute(p1: P1, p2: P2): R

    companion object
}

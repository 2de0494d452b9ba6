package com.liulishuo.russell.api.generic

import com.liulishuo.russell.internal.Either

/**
 * Encapsulate a place where the result is expected
 */
interface ResultListener<in R> {
    /**
     * Will send the result of type [R] to the listener.
     */
    public fun onResult(result: Either<Throwable, R>) {
        // No-op in default implementation
    }
}

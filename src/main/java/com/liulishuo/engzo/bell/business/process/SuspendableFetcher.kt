/*
 * A T produced by a suspend call, so callers must run in a coroutine.
 */
package com.liulishuo.engzo.bell.business.process

interface SuspendableFetcher<T> {
    suspend fun fetch(): T
}

package com.liulishuo.engzo.bell.business.process;

import kotlin.coroutines.Continuation;

@kotlin.Metadata
public interface SuspendableFetcher<T> {
    /**
     * Follows the coroutine calling shape: returns either the fetched value or the coroutine
     * suspension marker.
     */
    Object fetch(Continuation<? super T> continuation);
}

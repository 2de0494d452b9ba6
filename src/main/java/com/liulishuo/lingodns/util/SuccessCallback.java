package com.liulishuo.lingodns.util;

import kotlin.Metadata;

@Metadata
public interface SuccessCallback<T> {

    /**
     * Receives the result of a successful asynchronous operation.
     */
    void onSuccess(T combinedResult);
}

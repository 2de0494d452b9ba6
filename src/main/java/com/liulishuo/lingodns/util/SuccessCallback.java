package com.liulishuo.lingodns.util;

public interface SuccessCallback<T> {

    /**
     * Receives the result of a successful asynchronous operation.
     */
    void onSuccess(T combinedResult);
}

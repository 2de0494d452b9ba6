/*
 * Outcome of a payment: success, an error carrying a T, or a cancel.
 */
package com.liulishuo.lingopay.library.callback;

public interface PayCallback<T> {

    void onSuccess();

    void onError(T t);

    void cancel();
}

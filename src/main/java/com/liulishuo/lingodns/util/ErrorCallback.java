/*
 * Receives the failure of an operation as a Throwable.
 */
package com.liulishuo.lingodns.util;

public interface ErrorCallback {

    void onError(Throwable t);
}

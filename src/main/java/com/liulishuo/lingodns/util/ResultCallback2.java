package com.liulishuo.lingodns.util;

/**
 * One callback receiving either a success result or an error.
 */
public interface ResultCallback2<T> extends ErrorCallback, SuccessCallback<T> {
}

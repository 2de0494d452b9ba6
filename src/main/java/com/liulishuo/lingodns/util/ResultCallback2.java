package com.liulishuo.lingodns.util;

import kotlin.Metadata;

/**
 * One callback receiving either a success result or an error.
 */
@Metadata
public interface ResultCallback2<T> extends ErrorCallback, SuccessCallback<T> {
}

/*
 * RxJava error consumer that logs each throwable through AppLogger under the RxExtensions tag. The
 * shared INSTANCE holds no state, so any subscriber can use it.
 */
package com.liulishuo.engzo.bell;

import com.liulishuo.lingodarwin.center.AppLogger;

import io.reactivex.functions.Consumer;

public final class ErrorLogConsumer<T> implements Consumer<Throwable> {
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer<>();

    @Override
    public final void accept(Throwable throwable) {
        AppLogger.exception("RxExtensions", throwable, "Observable2.onError");
    }
}

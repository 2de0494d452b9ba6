/*
 * Swallows every Throwable given to it; one shared no-op error handler for RxJava subscriptions.
 */
package com.liulishuo.overlord.course.adapter;

import io.reactivex.functions.Consumer;

final class ErrorConsumer<T> implements Consumer<Throwable> {
    public static final ErrorConsumer instance = new ErrorConsumer();

    @Override
    public final void accept(Throwable it) {
    }
}

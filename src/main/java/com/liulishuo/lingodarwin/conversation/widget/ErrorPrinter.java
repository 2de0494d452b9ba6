package com.liulishuo.lingodarwin.conversation.widget;

import io.reactivex.c.g;

import kotlin.Metadata;

/**
 * Error consumer for Rx subscriptions that only prints the stack trace and swallows the error.
 */
@Metadata
final class ErrorPrinter<T> implements g<Throwable> {
    public static final ErrorPrinter instance = new ErrorPrinter<>();

    ErrorPrinter() {
    }

    @Override // io.reactivex.c.g
    public final void accept(Throwable throwable) {
        throwable.printStackTrace();
    }
}

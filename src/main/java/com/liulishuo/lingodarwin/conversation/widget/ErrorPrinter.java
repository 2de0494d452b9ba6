/*
 * RxJava error consumer that only prints each throwable's stack trace, shared through one static
 * instance.
 */
package com.liulishuo.lingodarwin.conversation.widget;

import io.reactivex.functions.Consumer;

final class ErrorPrinter<T> implements Consumer<Throwable> {
    public static final ErrorPrinter instance = new ErrorPrinter<>();

    ErrorPrinter() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Throwable throwable) {
        throwable.printStackTrace();
    }
}

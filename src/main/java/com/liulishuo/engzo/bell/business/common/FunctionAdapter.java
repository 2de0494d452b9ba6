package com.liulishuo.engzo.bell.business.common;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

/**
 * Lets a Kotlin Function1 serve as an RxJava Function. apply forwards its argument to invoke and
 * casts the result unchecked to R.
 */
final class FunctionAdapter<T, R> implements Function<T, R> {
    private final Function1 function;

    FunctionAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final R apply(T t) {
        return (R) this.function.invoke(t);
    }
}

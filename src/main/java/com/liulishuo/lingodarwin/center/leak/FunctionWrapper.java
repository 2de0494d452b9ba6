/*
 * Adapts a Kotlin one-argument function to RxJava's Func1 interface; call simply forwards its
 * input to the wrapped function and returns that result unchanged.
 */
package com.liulishuo.lingodarwin.center.leak;

import kotlin.jvm.functions.Function1;

import rx.functions.Func1;

/**
 * 将 Kotlin 的函数包装为 Java 的接口对象
 */
public final class FunctionWrapper implements Func1 {
    private final Function1 transform;

    @Override
    public final Object call(Object input) {
        return this.transform.invoke(input);
    }

    public FunctionWrapper(Function1 transform) {
        this.transform = transform;
    }
}

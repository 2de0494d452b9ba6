/*
 * Turns a Kotlin Function0 into a Callable. call invokes the supplier on each use and returns its
 * value, cast unchecked to T.
 */
package com.liulishuo.engzo.bell.business.common;

import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function0;

final class SupplierCallable<T> implements Callable<T> {
    private final Function0 supplier;

    SupplierCallable(Function0 supplier) {
        this.supplier = supplier;
    }

    @Override
    public final T call() {
        return (T) this.supplier.invoke();
    }
}

/*
 * Disposable that maps one Single into another, with a retry flag passed alongside each call.
 */
package com.liulishuo.russell.ui.phone_auth.ali;

public abstract interface RetryableTransformer<T extends java.lang.Object> extends io.reactivex.disposables.Disposable {
    
    @org.jetbrains.annotations.NotNull()
    public abstract io.reactivex.Single<T> transform(@org.jetbrains.annotations.NotNull()
    io.reactivex.Single<T> delegate, boolean retry);
}

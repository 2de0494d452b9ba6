/*
 * Adapts an RxJava Disposable into the zero-argument cancel function that CompositeDisposable
 * collects.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.disposables.Disposable

internal class DisposeReference(private val disposable: Disposable) : () -> (Unit) {
    override fun invoke() {
        disposable.dispose()
    }
}

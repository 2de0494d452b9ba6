/*
 * Observer whose three callbacks do nothing, so subclasses override only the ones they need;
 * without an override, errors are dropped.
 */
package com.liulishuo.overlord.corecourse.pt

import io.reactivex.observers.DisposableObserver

open class SilentObserver<T> : DisposableObserver<T>() {
    override fun onComplete() {
    }

    override fun onNext(o: T) {
    }

    override fun onError(e: Throwable) {
    }
}

package com.liulishuo.overlord.corecourse.pt

import io.reactivex.observers.c

/**
 * Observer that ignores every event, including errors, so subscribers override only what they
 * need.
 */
open class SilentObserver<T> : c<T>() {
    override fun onComplete() {
    }

    override fun onNext(o: T) {
    }

    override fun onError(e: Throwable) {
    }
}

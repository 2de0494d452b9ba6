/*
 * Completable observer base that only logs errors through BellLogger and ignores completion, so
 * subclasses override just the callbacks they need.
 */
package com.liulishuo.engzo.bell.business.process

import com.liulishuo.engzo.bell.BellLogger
import io.reactivex.observers.DisposableCompletableObserver

abstract class BaseCompletableObserver : DisposableCompletableObserver() {
    override fun onError(e: Throwable) {
        BellLogger.error("DefaultCompletableObserver", e, "error in process")
    }

    override fun onComplete() {

    }

    companion object
}

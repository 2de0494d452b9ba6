/*
 * Observes the background release of the detection lib: completion and subscription are ignored,
 * and only an error is logged under a release message.
 */
package com.liulishuo.engzo.bell.business.ai.detect

import com.liulishuo.engzo.bell.business.logging.BellMouthHelperTag
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

class ReleaseObserver : CompletableObserver {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onError(e: Throwable) {
        BellMouthHelperTag.instance.logThrowable(e, "release lib")
    }

}

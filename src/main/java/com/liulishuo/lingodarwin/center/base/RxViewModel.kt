/*
 * A ViewModel base that gathers RxJava 1 subscriptions and RxJava 2 disposables in a
 * DefaultRxManager and releases them when the ViewModel is cleared.
 */
package com.liulishuo.lingodarwin.center.base

import androidx.lifecycle.ViewModel
import com.liulishuo.lingodarwin.center.base.RxManager.DefaultRxManager
import io.reactivex.disposables.Disposable
import rx.Subscription

open class RxViewModel : ViewModel(), RxManager {
    private val rxManager = DefaultRxManager()

    /**
     * DO NOT Override
     */
    override fun onCleared() {
        // An override that skips super.onCleared also skips this release.
        releaseRx()
        super.onCleared()
    }

    override fun addDisposable(dispose: Disposable) {
        rxManager.addDisposable(dispose)
    }

    override fun addSubscription(s: Subscription) {
        rxManager.addSubscription(s)
    }

    override fun releaseRx() {
        rxManager.releaseRx()
    }

    override fun removeSubscription(s: Subscription) {
        rxManager.removeSubscription(s)
    }
}

/*
 * Collects RxJava 1 subscriptions and RxJava 2 disposables so an owner can release them together
 * through releaseRx. The default implementation creates each container lazily on its first add or
 * remove.
 */
package com.liulishuo.lingodarwin.center.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import rx.Subscription
import rx.subscriptions.CompositeSubscription

interface RxManager {

    fun addSubscription(subscription: Subscription)

    fun addDisposable(dispose: Disposable)

    fun removeSubscription(subscription: Subscription)

    fun releaseRx()

    class DefaultRxManager: RxManager {

        // Created on first use
        private var subscriptions: CompositeSubscription? = null

        private var disposables: CompositeDisposable? = null

        override fun addSubscription(subscription: Subscription) {
            if (subscriptions == null) {
                subscriptions = CompositeSubscription()
            }
            subscriptions?.add(subscription)
        }

        override fun removeSubscription(subscription: Subscription) {
            if (subscriptions == null) {
                subscriptions = CompositeSubscription()
            }
            // Removing through CompositeSubscription also unsubscribes the removed subscription.
            subscriptions?.remove(subscription)
        }

        override fun addDisposable(dispose: Disposable) {
            if (disposables == null) {
                disposables = CompositeDisposable()
            }
            disposables?.add(dispose)
        }

        override fun releaseRx() {
            // Unsubscribing terminates the composite, and the field is kept, so later
            // addSubscription calls are unsubscribed at once; clear() below leaves the disposable
            // container reusable.
            subscriptions?.unsubscribe()

            disposables?.clear()
        }

    }
}

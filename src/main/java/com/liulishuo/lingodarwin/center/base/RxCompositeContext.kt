/*
 * Bridges Activity/Fragment lifecycles and RxJava 1 and 2 subscriptions. Default lazily builds one
 * composite per Rx version on the first add and releases both in releaseRx, which it binds to
 * ON_DESTROY when registered as a lifecycle observer.
 */
package com.liulishuo.lingodarwin.center.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * Activity/Fragment 和 Rx1/2 体系间的桥梁:
 * 1> 保障 Activity/Fragment 上 订阅 和 Activtiy/Fragment 销毁的安全性
 * 2> 同时支持 Rx1/2
 */
interface RxCompositeContext {
    @Deprecated(message = "remove it when rxjava2 migration finished")
    fun addSubscription(subscription: Subscription?)

    @Deprecated(message = "remove it when rxjava2 migration finished")
    fun removeSubscription(subscription: Subscription?)

    fun addDisposable(dispose: Disposable)

    /**
     * The interface default does nothing, so implementers that hold subscriptions must override it
     * to release them.
     */
    fun releaseRx() {}

    /**
     * 这是标准的解决 Activity / Fragment 和 Rx 订阅安全的实现; 使用的时候,使用者应该委托给它;
     */
    class Default : RxCompositeContext, LifecycleObserver {
        @Deprecated(message = "Use rx2 instead")
        private var rx1Comp: CompositeSubscription? = null
        private var rx2Comp: CompositeDisposable? = null

        override fun addSubscription(subscription: Subscription?) {
            if (rx1Comp == null) {
                rx1Comp = CompositeSubscription()
            }
            rx1Comp?.add(subscription)
        }

        override fun removeSubscription(subscription: Subscription?) {
            // Removing before any add still creates an empty composite, so rx1Comp is non-null
            // after this call.
            if (rx1Comp == null) {
                rx1Comp = CompositeSubscription()
            }
            rx1Comp?.remove(subscription)
        }

        override fun addDisposable(dispose: Disposable) {
            if (rx2Comp == null) {
                rx2Comp = CompositeDisposable()
            }
            rx2Comp?.add(dispose)
        }

        /**
         * This runs automatically only if the instance has been added as an observer of a
         * Lifecycle.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        override fun releaseRx() {
            // In RxJava 1, unsubscribe also marks the composite unsubscribed, so later adds are
            // unsubscribed at once; RxJava 2 clear disposes current items but accepts new ones.
            rx1Comp?.also { it.unsubscribe() }
            rx2Comp?.also { it.clear() }
        }
    }
}

/*
 * Adapts a CompositeDisposable to an RxJava 1 Subscription: unsubscribing invokes it, and its
 * disposed flag reports unsubscription.
 */
package com.liulishuo.russell.api.rxjava1

import com.liulishuo.russell.internal.CompositeDisposable
import rx.Subscription

internal class DisposableSubscription(private val wrapped: CompositeDisposable) : Subscription {
  override fun isUnsubscribed(): Boolean = wrapped.isDisposed()

  override fun unsubscribe() {
    wrapped()
  }
}

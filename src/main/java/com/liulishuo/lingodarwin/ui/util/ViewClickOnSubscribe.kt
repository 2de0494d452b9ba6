/*
 * Turns a view's clicks into an Observable. Each subscription installs its own
 * SubscriberClickListener as the view's click listener, and unsubscribing removes the view's click
 * listener on the main thread.
 */
package com.liulishuo.lingodarwin.ui.util

import android.view.View
import rx.Observable
import rx.Subscriber
import rx.android.MainThreadSubscription

class ViewClickOnSubscribe(private val view: View) : Observable.OnSubscribe<Void> {

    override fun call(subscriber: Subscriber<in Void>) {
        // Throws if called off the main thread, because views may only be touched there.
        MainThreadSubscription.verifyMainThread()
        val onClickListener = SubscriberClickListener(subscriber)
        subscriber.add(object : MainThreadSubscription() {
            override fun onUnsubscribe() {
                // A view holds a single click listener, so this clears whatever listener is set at
                // that moment, even one installed later.
                view.setOnClickListener(null)
            }
        })
        view.setOnClickListener(onClickListener)
    }
}

/*
 * Feeds a view's clicks into an RxJava 1 subscriber: each click emits an item while still
 * subscribed and is always reported to the behavior tracker.
 */
package com.liulishuo.lingodarwin.ui.util

import android.view.View
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import rx.Subscriber

class SubscriberClickListener(private val subscriber: Subscriber<in Void>) : View.OnClickListener {

    override fun onClick(view: View) {
        if (!subscriber.isUnsubscribed) {
            // Void has no instances, so null is the only item that can be emitted.
            subscriber.onNext(null)
        }
        BehaviorTracker.trackClick(view)
    }
}

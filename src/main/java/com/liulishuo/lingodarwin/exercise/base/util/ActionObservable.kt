/*
 * Wraps an action in an RxJava 1 Observable that runs it on each subscription, then emits true
 * once and completes.
 */
package com.liulishuo.lingodarwin.exercise.base.util

import rx.Observable
import rx.Subscriber

class ActionObservable {
    companion object {
        fun fromAction(action: () -> Unit) =
            Observable.unsafeCreate<Boolean> { subscriber: Subscriber<in Boolean> ->
                subscriber.onStart()
                action.invoke()
                subscriber.onNext(true)
                subscriber.onCompleted()
            }
    }
}

package com.liulishuo.lingodarwin.center.base

import rx.Subscriber

/** An RxJava 1 subscriber that ignores every event; subclasses override the ones they need. */
open class ActionSubscriber : Subscriber<Any>() {
    override fun onCompleted() {}

    override fun onError(e: Throwable?) {}

    override fun onNext(t: Any?) {}
}

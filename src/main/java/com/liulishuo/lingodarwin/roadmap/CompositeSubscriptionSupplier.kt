/*
 * Creates a new, empty RxJava CompositeSubscription each time it is invoked as a zero-argument
 * function.
 */
package com.liulishuo.lingodarwin.roadmap

import rx.subscriptions.CompositeSubscription

private object CompositeSubscriptionSupplier : Function0<CompositeSubscription> {
    override operator fun invoke(): CompositeSubscription = CompositeSubscription()
}

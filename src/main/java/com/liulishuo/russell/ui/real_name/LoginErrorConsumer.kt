/*
 * Handles a login stream's error by recording a login_error tracking event, then passing the
 * fragment and the throwable to the given Login.ErrorHandler.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.Flowable
import io.reactivex.functions.Consumer

internal class LoginErrorConsumer<T>(
    private val handler: Login.ErrorHandler,
    private val flow: Flowable<*>,
    private val observer: ThirdPartyLoginObserver,
    private val source: io.reactivex.Observable<*>
) : Consumer<Throwable> {

    override fun accept(t: Throwable) {

        // The platform is always sent as "0" here, whereas the success path derives it from
        // nextType.
        observer.parent.fragment.tracker.track("login_error", mapOf(Pair("login_platform", "0")))
        handler.handle(observer.parent.fragment, t)
    }
}

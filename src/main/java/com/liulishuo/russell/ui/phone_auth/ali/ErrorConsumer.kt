package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.functions.Consumer
import io.reactivex.Single

/**
 * Forwards every error to the handler with the activity; the single and disposable are kept but
 * never read here.
 */
internal class ErrorConsumer(
    private val handler: PhoneAuthActivity.Handler,
    private val single: Single<*>,
    private val disposable: io.reactivex.disposables.CompositeDisposable,
    private val activity: PhoneAuthActivity
) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        handler.onError(activity, error)
    }
}

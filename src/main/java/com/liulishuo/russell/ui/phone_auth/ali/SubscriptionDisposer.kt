/*
 * Adapts an Rx Disposable to a plain cancel function that disposes it.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.disposables.Disposable

internal class SubscriptionDisposer(
    private val subscription: Disposable
) : () -> Unit {

    override fun invoke() {
        subscription.dispose()
    }

}

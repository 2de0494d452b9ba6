/*
 * Builds the dialog listener. It forwards state changes to the host, and when the dialog reports a
 * payment choice, it runs the interceptor before the real payment request. If the interceptor
 * fails, the dialog's cached completed flag is cleared and the host gets a Left result tagged with
 * the interceptor path. If the interceptor succeeds, the flag is set and the dialog is dismissed
 * on the main thread. The payment is then requested, and its result is tagged the same way before
 * it reaches the host.
 */
package com.liulishuo.llspay.ui

import android.app.Activity
import com.liulishuo.llspay.EventTracker
import com.liulishuo.llspay.Payway
import com.liulishuo.llspay.PaymentDetail
import com.liulishuo.llspay.PaymentRequester
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Right
import com.liulishuo.llspay.internal.noop
import com.liulishuo.llspay.withPath

internal class PaymentListenerFactory(
    private val requester: PaymentRequester
) : (PaymentDialogHost, PaymentDialogInterceptor, Activity) -> PaymentDialogListener {

    override fun invoke(
        host: PaymentDialogHost,
        action: PaymentDialogInterceptor,
        activity: Activity
    ): PaymentDialogListener = object : PaymentDialogListener {
        override fun onStateChanged(dialog: PaymentDialog, state: Int) {
            host.onStateChanged(dialog, state)
        }

        override fun onPaymentFinished(
            dialog: PaymentDialog,
            payway: Payway,
            paymentDetail: PaymentDetail
        ) {
            host.onShow(dialog)
            // The handle returned by the interceptor goes to the host, so the host can cancel the
            // chain.
            host.onAction(
                dialog,
                action(requester, dialog, payway, paymentDetail) { _dialog, error: Throwable?  ->
                    if (error != null) {
                        _dialog.withCachedConfig { completed.value = false }
                        host.onResult(
                            _dialog,
                            Left(error).withPath(listOf("paymentInterceptor"))
                        )
                        // No further work was started, so there is nothing to cancel.
                        noop
                    } else {
                        requester.launcherFactory.runOnMainThread {
                            // The completed flag is set to true here and reset to false once a
                            // payment result arrives.
                            _dialog.withCachedConfig { completed.value = true }
                            host.onDismiss(_dialog)
                        }
                        // The value returned by requestPayment becomes this callback's return
                        // value, and the interceptor receives it as the handle for cancelling the
                        // payment.
                        requester.requestPayment(
                            activity,
                            payway,
                            paymentDetail
                        ) {
                            // Only a Right result sends the success event, keyed by the order id.
                            if (it.value is Right) {
                                EventTracker.action(
                                    eventDefId = "normal_purchase_succeed_with_ui",
                                    params = mapOf("orderId" to paymentDetail.order.orderId)
                                )
                            }
                            _dialog.withCachedConfig { completed.value = false }
                            host.onResult(
                                _dialog,
                                it.copy(path = listOf("paymentInterceptor") + it.path)
                            )
                        }
                    }
                }
            )
        }
    }
}

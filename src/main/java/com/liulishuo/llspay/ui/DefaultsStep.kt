package com.liulishuo.llspay.ui

import com.liulishuo.llspay.PaymentDetail
import com.liulishuo.llspay.PaymentRequester
import com.liulishuo.llspay.Payway

/**
 * Default step: hands the dialog straight on to the next step without an error.
 */
internal object DefaultsStep : (
    PaymentRequester, PaymentDialog, Payway, PaymentDetail,
    (PaymentDialog, Throwable?) -> () -> Unit
) -> () -> Unit {
    /**
     * Requester, payway and paymentDetail are never read. The null error tells the next step this
     * one succeeded.
     */
    override fun invoke(
        requester: PaymentRequester,
        fragment: PaymentDialog,
        payway: Payway,
        paymentDetail: PaymentDetail,
        next: (PaymentDialog, Throwable?) -> () -> Unit
    ): () -> Unit {
        // Calls next right away and returns whatever function it builds.
        return next(fragment, null)
    }
}

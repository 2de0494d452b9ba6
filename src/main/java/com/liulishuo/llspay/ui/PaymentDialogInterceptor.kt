package com.liulishuo.llspay.ui

import com.liulishuo.llspay.PaymentDetail
import com.liulishuo.llspay.PaymentRequester
import com.liulishuo.llspay.Payway

/**
 * A step run before the payment is requested from the dialog: it hands the dialog on to `next`,
 * with an error to stop the payment, and returns what cancels it.
 */
internal typealias PaymentDialogInterceptor = (
    PaymentRequester, PaymentDialog, Payway, PaymentDetail,
    (PaymentDialog, Throwable?) -> () -> Unit
) -> () -> Unit

/*
 * Chains two payment dialog interceptors. The second runs only after the first reports success
 * through its callback. The cleanup handles from both steps are collected in one composite, and
 * that composite is what the caller receives.
 */
package com.liulishuo.llspay.ui

import com.liulishuo.llspay.Payway
import com.liulishuo.llspay.PaymentDetail
import com.liulishuo.llspay.PaymentRequester
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.noop

/**
 * @param first 先执行的action，返回值支持在整体被dispose时一并dispose。若它通过next传出错误，
 * 则不再执行 [second]，错误直接交给next。
 * @param second 此action是在 [first] 之后执行
 */
internal class AndThenAction(
    private val first: PaymentDialogInterceptor,
    private val second: PaymentDialogInterceptor
): PaymentDialogInterceptor {

    override fun invoke(
        requester: PaymentRequester,
        dialog: PaymentDialog,
        payway: Payway,
        detail: PaymentDetail,
        next: (dialog: PaymentDialog, error: Throwable?) -> () -> Unit
    ): () -> Unit {
        // Disposing the returned composite cancels whichever step is currently running, because
        // both handles end up in it.
        val composite = CompositeDisposable()
        composite.add(first(requester, dialog, payway, detail) { _dialog, error ->
            if (composite.isDisposed)
                noop //若已被dispose，无需发起后续的动作
            else if (error != null) {
                next(_dialog, error)
            }
            else {
                // The second step receives the dialog passed back by the first step, not the
                // original dialog. Its handle is added after the first call has already returned.
                second(requester, _dialog, payway, detail, next).apply { composite.add(this) }
            }
        })
        return composite
    }
}

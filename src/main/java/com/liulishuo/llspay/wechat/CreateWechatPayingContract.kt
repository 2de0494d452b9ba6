/*
 * Creates a WeChat paying-contract order and then, once the order succeeds, starts the signing
 * request for it. The handle first tracks the order request. On success, safeClose swaps in the
 * signing request, so one handle cancels whichever step is running. The two paths are
 * concatenated: an order path O and a request path R reach the caller as O followed by R.
 */
package com.liulishuo.llspay.wechat

import android.content.Context
import com.liulishuo.llspay.PathResult
import com.liulishuo.llspay.PaymentRequester
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.Right

class CreateWechatPayingContract(private val requester: PaymentRequester) :
    (Context, WechatPayingContractInput, (PathResult<Result2<Throwable, WechatPayRequestResponse>>) -> Unit) -> Function0<Unit> {

    override fun invoke(
        context: Context,
        input: WechatPayingContractInput,
        callback: (PathResult<Result2<Throwable, WechatPayRequestResponse>>) -> Unit
    ): Function0<Unit> {
        val disposable = CompositeDisposable()
        val createOrder: (Context, WechatPayingContractOrderInput, (PathResult<Result2<Throwable, WechatPayingContractOrder>>) -> Unit) -> () -> Unit =
            createWechatPayingContractOrder(requester)
        disposable.add(
            createOrder(context, input.toOrderInput,
                { order: PathResult<Result2<Throwable, WechatPayingContractOrder>> ->
                    val resultCallback = callback
                    // A failed order is forwarded without consulting isDisposed. Only the success
                    // branch checks for disposal before starting the next step.
                    if (order.value is Left) {
                        // The cast only relabels the success type; a Left carries just the
                        // Throwable, so no order value is reinterpreted.
                        @Suppress("UNCHECKED_CAST")
                        resultCallback(order as PathResult<Result2<Throwable, WechatPayRequestResponse>>)
                    } else if (!disposable.isDisposed) {
                        // The signing request replaces the tracked disposables.
                        disposable.safeClose { _ ->
                            listOf(
                                createWechatPayingContractRequest(requester)(
                                    context,
                                    (order.value as Right<WechatPayingContractOrder>).value,
                                    input.toContractInput,
                                    { result: PathResult<Result2<Throwable, WechatPayRequestResponse>> ->
                                        resultCallback(result.copy(path = order.path + result.path))
                                    }
                                )
                            )
                        }
                    }
                }
            )
        )

        // This handle covers order creation at first and the signing request after safeClose
        // replaces its contents.
        return disposable
    }
}

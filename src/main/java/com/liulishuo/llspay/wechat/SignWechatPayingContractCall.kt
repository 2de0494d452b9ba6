/*
 * Runs the contract-deleted check for the input's upc and then starts
 * createWechatPayingContractCall with the same input. Only a failed check stops the flow; its
 * error and path go straight to the caller. Both Right(true) and Right(false) continue to the
 * call. The final path is the check's path followed by the call's path.
 */
package com.liulishuo.llspay.wechat

import android.content.Context
import com.liulishuo.llspay.PathResult
import com.liulishuo.llspay.PaymentRequester
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.Right

class SignWechatPayingContractCall(private val requester: PaymentRequester) :
    (Context, WechatPayingContractInput, (PathResult<Result2<Throwable, WechatPayResponse>>) -> Unit) -> Function0<Unit> {

    override fun invoke(
        context: Context,
        input: WechatPayingContractInput,
        callback: (PathResult<Result2<Throwable, WechatPayResponse>>) -> Unit
    ): Function0<Unit> {
        // Both the check request and the contract creation started after it succeeds are added
        // here, so disposing this handle cancels whichever is running.
        return CompositeDisposable().also { disposable: CompositeDisposable ->
            disposable.add(
                checkWechatContractDeleted(requester)(
                    context,
                    input.upc,
                    { deleted: PathResult<Result2<Throwable, Boolean>> ->
                        val resultCallback = callback
                        // The Boolean inside Right is never inspected, so the contract call is
                        // made whether or not the contract was reported as deleted. The call is
                        // also not guarded by an isDisposed check here.
                        when (val value = deleted.value) {
                            is Left -> resultCallback(PathResult(path = deleted.path, value = Left(value = value.value)))
                            is Right -> disposable.add(createWechatPayingContractCall(requester)(
                                context,
                                input,
                                { result: PathResult<Result2<Throwable, WechatPayResponse>> ->
                                    resultCallback(result.copy(path = deleted.path + result.path))
                                }
                            ))
                        }
                    }
                )
            )
        }
    }
}

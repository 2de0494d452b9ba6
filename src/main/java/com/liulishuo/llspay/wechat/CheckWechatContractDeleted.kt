/*
 * Asks the payment backend, through a GET, whether the WeChat contract for a given upc has been
 * deleted, and reports the answer to the caller as a Boolean inside a PathResult. The upc is
 * URL-encoded into the query string. The response is decoded as RawWechatPayingContractCheck and
 * converted by fromResponse. The returned CompositeDisposable serves only as a cancel flag: if it
 * is disposed before the response arrives, the callback is skipped.
 */
package com.liulishuo.llspay.wechat

import android.content.Context
import com.liulishuo.llspay.PathResult
import com.liulishuo.llspay.PaymentRequester
import com.liulishuo.llspay.get
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.Right
import com.liulishuo.llspay.network.fromResponse
import com.liulishuo.llspay.withPath
import java.net.URLEncoder

class CheckWechatContractDeleted(private val requester: PaymentRequester) :
    (Context, String, (PathResult<Result2<Throwable, Boolean>>) -> Unit) -> Function0<Unit> {

    override fun invoke(
        context: Context,
        upc: String,
        callback: (PathResult<Result2<Throwable, Boolean>>) -> Unit
    ): Function0<Unit> {
        return CompositeDisposable().also { disposable: CompositeDisposable ->
            // The request's own disposable is not tracked; only the dispose flag gates the callback.
            requester.get(
                context,
                "/laixpay/v1/wechat_contract_delete_check?upc=${URLEncoder.encode(upc, "UTF-8")}",
                emptyMap(),
                { result: Result2<Throwable, RawWechatPayingContractCheck> ->
                    if (!disposable.isDisposed) {
                        // Delivery goes through the requester's launcherFactory, so the callback
                        // runs wherever launch schedules it rather than on the network callback's
                        // thread.
                        requester.launcherFactory.launch {
                            // A failure keeps the path produced by withPath. A success appends the
                            // step name once more, so the path also records the parsing step.
                            val pathResult = result.withPath(listOf("createWechatPayingContractDeleteCheck"))
                            callback(
                                when (val value = pathResult.value) {
                                    is Left -> PathResult(path = pathResult.path, value = Left(value = value.value))
                                    is Right -> PathResult(
                                        path = pathResult.path + "createWechatPayingContractDeleteCheck",
                                        value = try {
                                            // Only a result exactly equal to "SUCCESS" yields
                                            // true; any other value yields false. A Left from
                                            // fromResponse is passed on unchanged.
                                            when (val response = fromResponse(value.value)) {
                                                is Right -> Right(response.value.result == "SUCCESS")
                                                is Left -> response
                                            }
                                        } catch (e: Throwable) {
                                            // Exceptions thrown while converting the response
                                            // become a Left, so the callback still receives an
                                            // outcome instead of the exception escaping the
                                            // launched block.
                                            Left(value = e)
                                        }
                                    )
                                }
                            )
                        }
                    }
                },
                RawWechatPayingContractCheck::class.java)
        }
    }
}

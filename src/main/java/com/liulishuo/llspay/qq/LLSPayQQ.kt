/*
 * Sends a QQ wallet payment through the Tencent open-pay SDK and reports the outcome to a
 * callback. pay subscribes to QPayResultHandler's result signal, fills a PayApi from the request
 * and passes it to IOpenApi.execApi, and the SDK's answer later arrives on that signal. Failures
 * before sending are reported at once. Each reported outcome disposes the shared
 * CompositeDisposable, which pay also returns as a cancel function.
 */
package com.liulishuo.llspay.qq

import android.content.Context
import com.liulishuo.llspay.PathResult
import com.liulishuo.llspay.PaymentRequester
import com.liulishuo.llspay.withPath
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.LazyBiFunction
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result2
import com.tencent.mobileqq.openpay.api.IOpenApi
import com.tencent.mobileqq.openpay.api.OpenApiFactory

object LLSPayQQ {

    /**
     * Builds the IOpenApi for a context and app id through OpenApiFactory.getInstance, and the
     * appId overload of pay calls it.
     */
    private val apiFactory: LazyBiFunction<Context, String, IOpenApi> =
        object : LazyBiFunction<Context, String, IOpenApi>() {
            override fun compute(
                context: Context,
                appId: String
            ): IOpenApi =
                OpenApiFactory.getInstance(context, appId)
        }

    fun pay(
        api: IOpenApi,
        input: QPayPayRequestResponse,
        callbackScheme: String,
        androidContext: Context,
        context: PaymentRequester,
        callback: (PathResult<Result2<Throwable, QPayResponse>>) -> Unit
    ): () -> Unit {
        // Holds the result subscription. Invoking it ends the subscription, and pay returns this
        // same object as the cancel function.
        val disposable = CompositeDisposable()
        val path = listOf("createQPayNativeRequest")
        disposable
            .addOrDispose(
                QPayResultHandler.INSTANCE.result.asSignal().subscribe {
                    it?.let {
                        callback(withPath(it, path + "parseQPayNativeRequest"))
                        disposable()
                    }
                }
            )
        try {
            val resp = com.tencent.mobileqq.openpay.data.pay.PayApi()
        .apply {
                appId = input.appId
                serialNumber = input.serialNumber
                this.callbackScheme = callbackScheme
                tokenId = input.tokenId
                pubAcc = input.pubAcc
                pubAccHint = input.pubAccHint
                nonce = input.nonce
                timeStamp = input.timeStamp
                bargainorId = input.bargainorId.toString()
                sig = input.sig
                sigType = input.sigType
            }
                // only requests whose parameters pass the SDK's own check are sent
                .takeIf {
                    it.checkParams()
                }

            if (resp != null) api.execApi(resp)
            else {
                // Disposed before the callback so that no subscription stays open for a request
                // that was never sent.
                disposable()
                callback(
                    withPath(
                        Left(IncompletedQPayApiException(input, callbackScheme)),
                        path
                    )
                )
            }
        } catch (t: Exception) {
            // Any exception while building or sending the request is reported as a Left under the
            // creation path alone.
            disposable()
            callback(withPath(Left(t), path))
        }
        return disposable
    }

    fun pay(
        appId: String,
        input: QPayPayRequestResponse,
        callbackScheme: String,
        androidContext: Context,
        context: PaymentRequester,
        callback: (PathResult<Result2<Throwable, QPayResponse>>) -> Unit
    ): () -> Unit =
        pay(
            apiFactory(androidContext, appId),
            input,
            callbackScheme,
            androidContext,
            context,
            callback
        )

    class IncompletedQPayApiException(
        response: QPayPayRequestResponse,
        callbackScheme: String
    ) : Exception(
        "Incomplete QPay Api " +
            "$response $callbackScheme"
    )
}

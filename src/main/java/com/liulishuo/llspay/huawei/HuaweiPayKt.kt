/*
 * Fetches signed Huawei pay parameters for an order from the pay server and hands the caller a
 * parsed result tagged with a step path. requestHuaweiPayParams builds a POST that carries device
 * identifiers plus the order id, runs it through the network client, and routes the raw response
 * into a wrapper callback. The wrapper records the request step, and narrow then checks that every
 * field is present. Once the returned disposable is disposed, the wrapper stops forwarding
 * results.
 */
package com.liulishuo.llspay.huawei

import android.content.Context
import com.liulishuo.llspay.Order2
import com.liulishuo.llspay.PathResult
import com.liulishuo.llspay.PaymentRequester
import com.liulishuo.llspay.PostRequestCallback
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.Right
import com.liulishuo.llspay.internal.flatten
import com.liulishuo.llspay.network.PayRequester
import com.liulishuo.llspay.network.fromResponse
import com.liulishuo.llspay.withPath

/**
 * flatten merges the nested Result, so an error from fromResponse and a parse error both come out
 * as one single Left.
 */
internal fun RawHuaweiPayRequestResponse.narrow(): Result2<Throwable, HuaweiPayRequestResponse> =
    this.fromResponse().map {
        // a missing field turns into a malformed-response error; errors from fromResponse pass through
        Result2.catching {
            HuaweiPayRequestResponse(
                it.merchantName!!,
                it.merchantId!!,
                it.applicationId!!,
                it.amount!!,
                it.productName!!,
                it.productDesc!!,
                it.requestId!!,
                it.sign!!,
                it.sdkChannel!!,
                it.urlver!!,
                it.signType!!
            )
        }.mapError {
            // The error holds the whole raw response in place of the NullPointerException thrown
            // by !!.
            MalformedHuaweiPayRequestResponse(this@narrow)
        }
    }.flatten()

internal fun requestHuaweiPayParams(
    order: Order2,
    androidContext: Context,
    context: PaymentRequester,
    callback: (PathResult<Result2<Throwable, HuaweiPayRequestResponse>>) -> Unit
): () -> Unit {
    // Outer handle returned to the caller; the wrapper callback checks it before it forwards
    // anything.
    val disposable = CompositeDisposable()
    val path = "/api/payway/huawei/${order.orderId}/params_with_sign"
    val params = mapOf("orderId" to order.orderId)

    // Wraps the caller's callback so that a disposed request delivers nothing, and so that every
    // result carries the createHuaweiPayRequest step in its path.
    @Suppress("NAME_SHADOWING") val callback = { result: Result2<Throwable, RawHuaweiPayRequestResponse> ->
        if (!disposable.isDisposed) {
            val created = result.withPath(listOf("createHuaweiPayRequest"))
            val requestResult = created.value
            // parsing only happens when the request itself succeeded
            val parsed: PathResult<Result2<Throwable, HuaweiPayRequestResponse>> = when (requestResult) {
                is Left -> PathResult(created.path, Left(requestResult.value))
                is Right -> PathResult(
                    created.path + "parseHuaweiPayRequest",
                    Result2.catching { requestResult.value.narrow() }.flatten()
                )
            }
            callback(parsed)
        }
    }
    // Separate handle for the network call; it is passed to PostRequestCallback and joined into
    // disposable only after the try.
    val requestDisposable = CompositeDisposable()
    try {
        val deviceInfo = context.createPayContext(androidContext)
        var baseParams = mapOf(
            "appId" to deviceInfo.appId,
            "sDeviceId" to deviceInfo.sDeviceId,
            "deviceId" to deviceInfo.deviceId
        )
        if (listOf("GET", "HEAD").contains("POST")) {
            baseParams += params.mapValues { it.value.toString() }
        }
        val apiRequester = PayRequester.Params(
            "POST",
            context.urlScheme + path,
            baseParams,
            if ("POST" != "GET" && "POST" != "HEAD") {
                // The body merges the order id with the device fields; with map plus, a key in
                // baseParams would replace the same key in params.
                params + baseParams
            } else {
                null
            }, RawHuaweiPayRequestResponse::class.java
        )
        requestDisposable += context.networkClient.execute(
            apiRequester,
            androidContext,
            PostRequestCallback(
                requestDisposable,
                context,
                androidContext,
                "POST",
                params,
                path,
                callback
            )
        )
    } catch (t: Exception) {
        // Setup failures, such as from createPayContext, reach the wrapper as a Left with only the
        // request step in the path, unless the handle is already disposed.
        callback(Left(t))
        requestDisposable()
    }
    // This is linked after the try, so the returned handle covers the request even when setup
    // failed.
    disposable += requestDisposable
    return disposable
}

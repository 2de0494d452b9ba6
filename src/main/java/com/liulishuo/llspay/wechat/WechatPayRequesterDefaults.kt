/*
 * Sends WeChat SDK requests for payment and contract signing, then reports the outcome
 * asynchronously through a callback. Each send first subscribes to WechatPayResultHandler's shared
 * result signal and only then builds and dispatches the request. The first non-null result reaches
 * the callback tagged with both path steps, and the subscription is then disposed. If building or
 * sending throws, the subscription is disposed and the error is reported with only the first path
 * step. The returned disposer lets callers stop waiting.
 */
package com.liulishuo.llspay.wechat

import android.content.Context
import com.liulishuo.llspay.PathResult
import com.liulishuo.llspay.PaymentRequester
import com.liulishuo.llspay.withPath
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.LazyBiFunction
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WechatPayRequesterDefaults {

    /**
     * Creates the SDK API with signature checking off (the false argument) and registers the app
     * id before returning it.
     */
    val apiFactory: LazyBiFunction<Context, String, IWXAPI> =
        object : LazyBiFunction<Context, String, IWXAPI>() {
            override fun compute(androidContext: Context, appId: String): IWXAPI =
                WXAPIFactory.createWXAPI(androidContext, appId, false)
                    .also { it.registerApp(appId) }
        }

    fun sendPayRequest(
        api: IWXAPI,
        input: WechatPayRequestResponse,
        androidContext: Context,
        context: PaymentRequester,
        callback: (PathResult<Result<Throwable, WechatPayResponse>>) -> Unit
    ): () -> Unit {
        // Disposing this cancels the result subscription; it is also what the caller receives to
        // cancel.
        val disposable = CompositeDisposable()
        val paths = listOf("createWechatPayNativeRequest")
        // Subscribing before sendReq means a result that arrives quickly after sending cannot be
        // missed.
        disposable.addOrDispose(
            WechatPayResultHandler.INSTANCE.result.asSignal()
                .subscribe {
                    // Null values on the signal are skipped; only a real result completes the
                    // request.
                    if (it != null) {
                        callback(it.withPath(paths + "parseWechatPayNativeRequest"))
                        // Disposing after the first result keeps any later result from reaching
                        // the callback again.
                        disposable()
                    }
                }
        )
        try {
            val req = PayReq()
            req.run {
                appId = input.appId
                // PayReq takes the partner id as a string, so the value is converted to its string
                // form.
                partnerId = input.partnerId.toString()
                prepayId = input.prepayId
                packageValue = input.packageValue
                nonceStr = input.nonceStr
                timeStamp = input.timeStamp
                sign = input.sign
            }
            // A false return from sendReq is turned into an exception so it follows the same
            // failure path as a thrown error.
            if (!api.sendReq(req)) throw IllegalStateException("Pay request was not sent")
        } catch (e: Exception) {
            // Dispose before reporting so a late result cannot reach the callback as well.
            disposable()
            callback(Left(e).withPath(paths))
        }

        return disposable
    }

    /**
     * Returns a Context-receiver function that sends a business-webview request built from input.
     * Unlike sendPayRequest, it delivers the result on the main thread.
     */
    fun PaymentRequester.signContract(): Context.(IWXAPI, Map<String, Any?>, (PathResult<Result<Throwable, WechatPayResponse>>) -> Unit) -> () -> Unit {
        return { api, input, callback ->
            val disposable = CompositeDisposable()
            val paths = listOf("createWechatPayNativeRequest")
            disposable.addOrDispose(
                WechatPayResultHandler.INSTANCE.result.asSignal()
                    .subscribe {
                        if (it != null) {
                            // Both the callback and the disposal are posted to the main thread
                            // through the requester's launcher factory.
                            this@signContract.launcherFactory.runOnMainThread {
                                callback(it.withPath(paths + "parseWechatPayNativeRequest"))
                                disposable()
                            }
                        }
                    }
            )
            try {
                val req = WXOpenBusinessWebview.Req()
                req.businessType = 12
                // Each value becomes its string or null, and the map is copied into a HashMap; for
                // example, "plan" to 3 gives "plan"="3".
                req.queryInfo = input.mapValues { it.value?.toString() }.let { hashMapOf(*it.toList().toTypedArray()) }
                if (!api.sendReq(req)) throw IllegalStateException("Sign contract request was not sent")
            } catch (e: Exception) {
                disposable()
                callback(Left(e).withPath(paths))
            }

            disposable
        }
    }

    /**
     * Overload that obtains the API from apiFactory for this app id and delegates to the version
     * above.
     */
    fun sendPayRequest(
        appId: String,
        input: WechatPayRequestResponse,
        androidContext: Context,
        context: PaymentRequester,
        callback: (PathResult<Result<Throwable, WechatPayResponse>>) -> Unit
    ): () -> Unit = sendPayRequest(apiFactory.invoke(androidContext, appId), input, androidContext, context, callback)

}

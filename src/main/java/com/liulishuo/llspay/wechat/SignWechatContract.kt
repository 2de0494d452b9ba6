/*
 * Signs a WeChat contract in two stages and returns a disposer for the work that has started.
 * First it runs the request built by wechatContractSigner, and any failure goes straight to the
 * callback. On success it gets an IWXAPI, either from obtainApiHolder or from the "appid" entry of
 * the sign response. It then passes the response map to WechatApi.bindSign. Both disposables go
 * into one CompositeDisposable, and the path segments from each stage are joined in order.
 */
package com.liulishuo.llspay.wechat

import android.content.Context
import com.liulishuo.llspay.PayPlatform
import com.liulishuo.llspay.PaymentRequester
import com.liulishuo.llspay.WithPath
import com.liulishuo.llspay.applyPath
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Either
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Right
import com.tencent.mm.opensdk.openapi.IWXAPI

@Suppress("UNCHECKED_CAST")
val PaymentRequester.signWechatContract: Context.(input: WechatContractInput, callback: (WithPath<Either<Throwable, WechatContractSignResult>>) -> Unit) -> () -> Unit
    get() = { input, callback ->
        val output = CompositeDisposable()
        val contractRequest = wechatContractSigner(this@signWechatContract)
        output += contractRequest(this, input) { signResult ->
            if (signResult.value is Left) {
                // The cast changes only the Right type parameter, and since the value is a Left,
                // no success payload is ever read.
                callback(signResult as WithPath<Either<Throwable, WechatContractSignResult>>)
            } else {
                // An exception from obtainApiHolder becomes a Left instead of escaping, which
                // selects the fallback that reads the app id from the response.
                val outcomes: Either<Throwable, PayPlatform.ApiHolder> = try {
                    Right(this@signWechatContract.obtainApiHolder(this))
                } catch (t: Throwable) {
                    Left(t)
                }
                // If no API holder is available, build one from the app id in the sign response
                val appResult: WithPath<Either<Throwable, PayPlatform.ApiHolder>> = try {
                    val appIdValue = when (outcomes) {
                        is Left -> PayPlatform.ApiHolder(Left((signResult.value as Right<Map<String, *>>).value["appid"].toString()))
                        is Right -> outcomes.value
                    }
                    Right(appIdValue)
                } catch (t: Throwable) {
                    // A failure here, such as a failed cast, is tagged by adding
                    // "retrieveWechatAppId" to the sign path.
                    Left(t)
                }.applyPath(signResult.path + "retrieveWechatAppId")
                if (appResult.value is Left) {
                    callback(appResult as WithPath<Either<Throwable, WechatContractSignResult>>)
                } else {
                    val appId = (appResult.value as Right<PayPlatform.ApiHolder>).value.api
                    // A Left holder carries only an app id string, so a new IWXAPI is created from
                    // it, while a Right already holds an instance.
                    val wxApi: IWXAPI = when (appId) {
                        is Left -> WechatApi.wxApiFactory(this, appId.value)
                        is Right -> appId.value
                    }
                    // The bind path is added after appResult.path, so the result lists the sign
                    // steps, then retrieveWechatAppId, then the bind steps.
                    output += WechatApi.bindSign(this@signWechatContract).invoke(
                        this,
                        wxApi,
                        (signResult.value as Right<Map<String, *>>).value
                    ) { bindResult ->
                        callback(bindResult.copy(path = appResult.path + bindResult.path))
                    }
                }
            }
        }
        output
    }

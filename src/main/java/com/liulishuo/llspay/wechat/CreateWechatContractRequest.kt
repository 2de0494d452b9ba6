/*
 * Sends a POST to the entrust endpoint built from a WechatContractInput and hands the parsed
 * response map to the caller on the main thread. The request's own disposable is added to the
 * returned CompositeDisposable, so disposing the handle reaches the request. A response that
 * arrives after disposal is also dropped by the isDisposed check. Outcomes carry a path: a
 * transport failure is tagged with the request step, and a success also names the parsing step.
 */
package com.liulishuo.llspay.wechat

import android.content.Context
import com.liulishuo.llspay.PathResult
import com.liulishuo.llspay.PaymentRequester
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.Right
import com.liulishuo.llspay.network.fromMap
import com.liulishuo.llspay.request
import com.liulishuo.llspay.withPath

class CreateWechatContractRequest(private val requester: PaymentRequester) :
    (Context, WechatContractInput, (PathResult<Result2<Throwable, Map<String, *>>>) -> Unit) -> Function0<Unit> {

    override fun invoke(
        context: Context,
        input: WechatContractInput,
        callback: (PathResult<Result2<Throwable, Map<String, *>>>) -> Unit
    ): Function0<Unit> {
        // The fold skips every pair whose value is null. For example, with openId null the params
        // hold only sign_type, user_name and upc, so absent fields are omitted rather than sent
        // empty.
        return CompositeDisposable().also { disposable: CompositeDisposable ->
            listOf(
                "open_id" to input.openId,
                "sign_type" to input.signType.stringValue,
                "user_name" to input.login,
                "upc" to input.upc
            ).fold(emptyMap()) { r: Map<String, String>, p: Pair<String, String?> ->
                p.second?.let { second ->
                    r + mapOf(p.first to second)
                } ?: r
            }.let { params: Map<String, String> ->
                disposable.add(
                    requester.request<Map<String, *>>(
                        context,
                        "POST",
                        "/laixpay/v1/entrust",
                        params,
                        { result: Result2<Throwable, Map<String, *>> ->
                            if (!disposable.isDisposed) {
                                // The callback is posted to the main thread, so callers may touch
                                // UI directly.
                                requester.launcherFactory.runOnMainThread {
                                    val pathResult = result.withPath(listOf("createWechatContractRequest"))
                                    callback(
                                        when (val value = pathResult.value) {
                                            is Left -> PathResult(path = pathResult.path, value = Left(value = value.value))
                                            is Right -> PathResult(
                                                path = pathResult.path + "parseWechatContractRequest",
                                                value = try {
                                                    // fromMap turns the raw map into a Result2, so a
                                                    // parse problem can arrive either as a returned Left
                                                    // or as a thrown exception.
                                                    value.value.fromMap()
                                                } catch (e: Throwable) {
                                                    // Thrown parse errors are folded into a Left
                                                    // carrying the parsing path, so the caller sees
                                                    // where the failure happened.
                                                    Left(value = e)
                                                }
                                            )
                                        }
                                    )
                                }
                            }
                        })
                )
            }
        }
    }
}

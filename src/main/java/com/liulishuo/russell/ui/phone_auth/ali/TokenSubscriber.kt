/*
 * Bridges the OneLogin token callback into a Single. A json status of 200 emits a TokenRet holding
 * the token, auth code and process id. Any other status, a null json or a thrown exception emits
 * GeeTestPhoneAuthGetLoginTokenFailed. Nothing is emitted once the emitter is disposed, for
 * example after the timeout set in getTokenWithTimeout.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.geetest.onelogin.OneLoginHelper
import com.geetest.onelogin.listener.AbstractOneLoginListener
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import org.json.JSONObject

internal object TokenSubscriber : SingleOnSubscribe<TokenRet> {
    override fun subscribe(emitter: SingleEmitter<TokenRet>) {
        OneLoginHelper.with().requestToken(object : AbstractOneLoginListener() {
            override fun onResult(json: JSONObject?) {
                try {
                    // A null json gives a null status, which falls into the failure branch.
                    when (json?.optInt("status")) {
                        200 -> {
                            // 成功
                            if (!emitter.isDisposed) {
                                val token: String? = json.optString("token")
                                // getString throws JSONException when process_id is absent, and
                                // the catch below turns that into a token failure carrying the
                                // exception message.
                                val processId: String? = json.getString("process_id")
                                val authCode: String? = json.optString("authcode")

                                if (token != null) {
                                    val retValue = TokenRet()
                                        .setToken(token)
                                        .also { it.authCode = authCode }
                                        .also { it.processId = processId }
                                    emitter.onSuccess(retValue)
                                } else {
                                    val error = GeeTestPhoneAuthGetLoginTokenFailed(
                                        TokenRet(),
                                        "malformed TokenRet:[$json]"
                                    )
                                    emitter.onError(error)
                                }
                            }
                        }

                        else -> {
                            // 失败
                            if (!emitter.isDisposed) {
                                TokenRet()
                                    .setCode(json?.optString("errorCode"))
                                    .let {
                                        // The failure carries errorCode inside TokenRet and
                                        // metadata as its message, falling back to an empty
                                        // message when json is null.
                                        GeeTestPhoneAuthGetLoginTokenFailed(it, json?.optString("metadata") ?: "")
                                    }
                                    .let {
                                        emitter.onError(it)
                                    }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception thrown while parsing or emitting is reported as a token
                    // failure unless the emitter is already disposed.
                    e.printStackTrace()
                    if (!emitter.isDisposed) {
                        val error = GeeTestPhoneAuthGetLoginTokenFailed(
                            TokenRet(),
                            e.message ?: ""
                        )
                        emitter.onError(error)
                    }
                }
            }
        })
    }
}

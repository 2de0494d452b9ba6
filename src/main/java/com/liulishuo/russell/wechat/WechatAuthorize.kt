/*
 * Runs the WeChat authorize step of an auth flow. It subscribes to the shared auth-result state,
 * sends the auth request through WechatApi, and passes the first non-null result to the callback.
 * The returned function disposes the subscription.
 */
package com.liulishuo.russell.wechat

import android.content.Context
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.ProcessStep
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.observable
import com.liulishuo.russell.internal.Left
import com.tencent.mm.opensdk.openapi.IWXAPI

data class WechatAuthorize(
    val scope: String,
    val state: String
) {
    internal companion object : ProcessStep<Pair<IWXAPI, WechatAuthorize>, SendAuthResp>() {
        object WechatAuthorizeDescriptor: Descriptor

        override val descriptor: Descriptor
            get() = WechatAuthorizeDescriptor

        override fun AuthFlow.invoke(
            input: Pair<IWXAPI, WechatAuthorize>,
            android: Context,
            callback: (Either<Throwable, SendAuthResp>) -> Unit
        ): () -> Unit =
            CompositeDisposable().also{d ->
                // Listen for the WeChat response before sending the auth request
                d.addOrDispose(
                    WechatAuthHandler.authResult.observable()
                        .subscribe { result -> if (!d.isDisposed() && result != null) {
                            callback.invoke(result)
                            // Disposing right after delivery means the callback sees only one
                            // result per authorize call.
                            d.invoke()
                            // Resetting the shared state means a later authorize call does not
                            // start out holding this result.
                            WechatAuthHandler.authResult.value = null
                        }}
                )

                try {
                    WechatApi.sendAuthRequest(input)
                } catch (t: Exception) {
                    // A send failure goes to the callback as Left, and the subscription is
                    // disposed so that no later response is delivered as well.
                    callback(Left(t))
                    d.invoke()
                }
            }
    }
}

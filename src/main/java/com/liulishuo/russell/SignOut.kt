/*
 * Signs a session out by POSTing the SignOut value itself, holding the app id, token and refresh
 * token, to the sign-out endpoint under the flow's base URL. The companion is the processing step:
 * its invoke forwards to send, and send calls sendRequest, which hands the request to the flow's
 * network sender and returns a cancel handle. A network error reaches the callback unchanged,
 * while a received response first goes through verifyResponse.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.BaseResponse
import com.liulishuo.russell.network.RequestSender
import com.liulishuo.russell.network.verifyResponse

/**
 * Delegates ProcessorSource to a processor built from SignOutCompanion, so every instance is
 * processed by that companion step.
 */
@Keep
data class SignOut(
    val appId: AppIdKind,
    val token: String,
    val refreshToken: String
) : ProcessorSource<SignOut, BaseResponse> by ProcessorSource.DEFAULT.fromProcessor(SignOut.SignOutCompanion) {

    @Keep
    data class Params(val signOutParams: SignOut)

    object SignOutDescriptor : Descriptor {
        override fun toString(): String = "Processor for at ${SignOutCompanion.api}"
    }

    companion object SignOutCompanion : ProcessStep<SignOut, BaseResponse>() {
        val api: String = Endpoints.ApiEndpoints.INSTANCE.signOut
        override val descriptor: SignOutDescriptor =
            SignOutDescriptor

        /**
         * JvmOverloads gives Java callers an overload without refreshToken, in which case the
         * empty string is sent.
         */
        @JvmStatic
        @JvmOverloads
        fun params(appId: AppIdKind, token: String, refreshToken: String = ""): Params =
            Params(SignOut(appId, token, refreshToken))

        override fun AuthFlow.invoke(
            input: SignOut,
            android: Context,
            callback: (Either<Throwable, BaseResponse>) -> Unit
        ): () -> Unit {
            return send(this, input, android, callback)
        }

        fun send(
            authFlow: AuthFlow,
            input: SignOut,
            context: Context,
            callback: (Either<Throwable, BaseResponse>) -> Unit
        ): () -> Unit {
            // The header map passed here is empty, and the body is the whole input, so all three
            // fields are serialized.
            return sendRequest(
                authFlow,
                "POST",
                api,
                emptyMap<String, String>(),
                input,
                BaseResponse::class.java,
                context
            ) {
                // errors pass through, successful responses are checked for a server-side failure
                callback(
                    when (it) {
                        is Left -> it
                        is Right -> verifyResponse(it.value)
                    }
                )

            }
        }
    }
}

fun SignOut.SignOutCompanion.sendRequest(
    authFlow: AuthFlow,
    method: String,
    api: String,
    headers: Map<String, String>,
    params: SignOut,
    clazz: Class<out BaseResponse>,
    context: Context,
    callback: (Either<Throwable, BaseResponse>) -> Unit
): () -> Unit {
    // The sender's handle is added to a CompositeDisposable, and that composite is returned as the
    // () -> Unit the caller invokes to cancel the request.
    val dispose = CompositeDisposable()
    // The URL is plain string concatenation of baseURL and api, so any separating slash must
    // already be in one of them.
    dispose.addOrDispose(
        authFlow.network.send(
            RequestSender.RequestParams(
                method,
                authFlow.baseURL + api,
                emptyMap<String, String>(),
                headers,
                params,
                clazz
            ),
            context,
            callback
        )
    );
    return dispose;
}

/*
 * Unbinds a third-party provider from the account by POSTing a body that holds only the provider
 * name, with the caller's headers sent alongside it. Control runs from the companion's invoke to
 * send and then to sendRequest, which builds the request against the flow's base URL and hands it
 * to the flow's network sender. Errors reach the callback unchanged, responses are first checked
 * by verifyResponse, and the returned function is the request's cancel handle.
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
 * Delegates ProcessorSource to a processor built from UnBindAccountCompanion; the headers ride
 * with each call and are not part of the request body.
 */
@Keep
data class UnBindAccount(
    val provider: String,
    val headers: Map<String, String>
) : ProcessorSource<UnBindAccount, BaseResponse> by ProcessorSource.DEFAULT.fromProcessor(UnBindAccountCompanion) {
    object UnBindAccountDescriptor : Descriptor {
        override fun toString(): String = "Processor for at ${UnBindAccountCompanion.api}"
    }

    /**
     * The request body: because only provider is copied in, the headers in UnBindAccount never
     * enter the serialized body.
     */
    @Keep
    data class Params(val provider: String)


    companion object UnBindAccountCompanion : ProcessStep<UnBindAccount, BaseResponse>() {
        val api: String = Endpoints.ApiEndpoints.INSTANCE.unbindAccount
        override val descriptor: UnBindAccountDescriptor = UnBindAccountDescriptor

        override fun AuthFlow.invoke(
            input: UnBindAccount,
            android: Context,
            callback: (Either<Throwable, BaseResponse>) -> Unit
        ): () -> Unit {
            return send(this, input, android, callback)
        }


        fun send(
            authFlow: AuthFlow,
            input: UnBindAccount,
            context: Context,
            callback: (Either<Throwable, BaseResponse>) -> Unit
        ): () -> Unit {
            // Unlike the sign-out request, the body is rebuilt as Params from the provider, and
            // the input's headers become the request headers.
            return sendRequest(
                authFlow,
                "POST",
                api,
                Params(input.provider),
                input.headers,
                BaseResponse::class.java,
                context
            ) {
                // errors pass through, successful responses are checked for a server-side failure
                callback(when (it) {
                    is Left -> it
                    is Right -> verifyResponse(it.value)
                })

            }
        }
    }
}

fun UnBindAccount.UnBindAccountCompanion.sendRequest(
    authFlow: AuthFlow,
    method: String,
    api: String,
    params: UnBindAccount.Params,
    headers: Map<String, String>,
    clazz: Class<out BaseResponse>,
    context: Context,
    callback: (Either<Throwable, BaseResponse>) -> Unit
): () -> Unit {
    // The sender's handle goes into a CompositeDisposable, which is returned as the cancel
    // function, so invoking it releases the request.
    val dispose = CompositeDisposable()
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
    )
    return dispose
}

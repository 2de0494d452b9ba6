/*
 * Confirms an account bind by posting the input session string to the confirm-bind endpoint. The
 * request body combines the session, a fixed challenge type and base fields built by
 * RequestBuilders. The response goes to bindConfirmCallback, which reports through the caller's
 * callback. The function it returns is the same CompositeDisposable that holds the send, and it is
 * also passed to the callback as disposableList.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.network.RequestSender

object BindConfirmStep : ProcessStep<String, AuthResponse>(), Descriptor {

    override fun AuthFlow.invoke(
        input: String,
        android: Context,
        callback: (Either<Throwable, AuthResponse>) -> Unit
    ): () -> Unit {
        val apiPath = ApiEndpoints.confirmBind
        val bodyJSON = Params(
            session = input,
            base = RequestBuilders.createRussellRequest(this, true, android)
        )
        // The same empty header map goes into both the request and the callback, so the two always
        // agree.
        val headers = emptyMap<String, String>()
        val disposable = CompositeDisposable()
        disposable.add(
            network.send(
                RequestSender.RequestParams(
                    "POST",
                    baseURL + apiPath,
                    emptyMap(),
                    headers,
                    bodyJSON,
                    AuthResponse::class.java
                ),
                android,
                bindConfirmCallback(
                    disposableList = disposable,
                    auth = this,
                    apiPath = apiPath,
                    headers = headers,
                    bodyJSON = bodyJSON,
                    execContext = android,
                    callback = callback
                )
            )
        )
        return disposable
    }

    /**
     * The object acts as its own descriptor.
     */
    override val descriptor: Descriptor
        get() = this

    @Keep
    class Params(
        val session: String,
        base: RussellRequest
    ) : RussellRequest.Impl(base) {
        val challengeType = "BIND_CONFIRM"
    }
}

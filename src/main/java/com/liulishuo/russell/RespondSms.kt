package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.network.RequestSender

@Keep data class RespondSms(
    val mobile: String,
    val isSignup: Boolean,
    val session: String,
    val code: String
) {
    @Keep class Params(
        val session: String,
        val smsResp: Resp,
        base: RussellRequest
    ) : RussellRequest.Impl(base) {
        /**
         * Same value as the companion's challengeType; kept on the instance so it is part of the
         * request object.
         */
        val challengeType = "SMS_CODE"

        data class Resp (
            val code: String,
            val mobile: String
        )
    }

    companion object : ProcessStep<RespondSms, AuthResponse>() {
        const val challengeType = "SMS_CODE"

        /**
         * Evaluated once when the companion is initialised; the descriptor text and every request
         * use this same path.
         */
        val api = Endpoints.ApiEndpoints.respondChallenge()

        private object StepDescriptor : Descriptor {
            override fun toString(): String = "StepProcessor for $challengeType at $api"
        }

        override val descriptor: Descriptor = StepDescriptor

        override fun AuthFlow.invoke(
            input: RespondSms,
            android: Context,
            callback: Callback<AuthResponse>
        ): () -> Unit {
            val path = api
            val body = toRespondSmsParams(this, input, android)
            // Returned as the cancel handle, so disposing it stops the pending request.
            val disposable = CompositeDisposable()
            // If the disposable has already been disposed, the new request is disposed at once
            // rather than kept.
            disposable.addOrDispose(
                network.send(
                    RequestSender.RequestParams(
                        method = "POST",
                        url = baseURL + path,
                        headers = mapOf(),
                        params = mapOf(),
                        body = body,
                        valueType = AuthResponse::class.java
                    ),
                    android,
                    RespondSmsCallback(
                        disposables = disposable,
                        authFlow = this,
                        api = path,
                        params = mapOf(),
                        body = body,
                        android = android,
                        listener = callback
                    )
                )
            )
            return disposable
        }
    }
}

/*
 * Carries the user's SMS code together with the mobile number, signup flag and session. Its
 * companion is the processing step that sends them. The step builds a request body with
 * RequestBuilders.toRespondSmsParams and posts it to the respondToAuthChallenge endpoint. It
 * reports the outcome through the callback and returns whatever post returns.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either

@Keep data class RespondSms(
    val mobile: String,
    val isSignup: Boolean,
    val session: String,
    val code: String
) {
    /**
     * Request parameters that copy the shared fields from another RussellRequest and fix
     * challengeType to SMS_CODE.
     */
    @Keep class Params(
        val session: String,
        val smsResp: Resp,
        base: RussellRequest
    ) : RussellRequest.Impl(base) {
        val challengeType = "SMS_CODE"

        data class Resp (
            val code: String,
            val mobile: String
        )
    }

    companion object : ProcessStep<RespondSms, AuthResponse>() {
        const val challengeType = "SMS_CODE"

        val api = Endpoints.ApiEndpoints.INSTANCE.respondToAuthChallenge

        private object StepDescriptor : Descriptor {
            override fun toString(): String = "StepProcessor for $challengeType at $api"
        }

        override val descriptor: Descriptor = StepDescriptor

        override fun AuthFlow.invoke(
            input: RespondSms,
            android: Context,
            callback: (Either<Throwable, AuthResponse>) -> Unit
        ): () -> Unit {
            val path = api
            val body = RequestBuilders.toRespondSmsParams(this, input, android)
            return post(path, body, android, callback)
        }
    }
}

/*
 * Starts an OAuth authorization-code sign-in or sign-up as one step of an AuthFlow. The data class
 * holds the provider, app id, code and signup flag. The companion object acts as the ProcessStep:
 * it builds request parameters with initiateOAuthCodeParams and posts them to the initiateAuth
 * endpoint. The result reaches the callback as an Either of a Throwable or an AuthResponse.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either

data class InitiateOAuthCode(
    val provider: String,
    val appId: String,
    val code: String,
    val isSignup: Boolean) {

    @Keep
    class Params(
        val oauthCodeParams: OAuthCodeParams,
        base: RussellRequest):RussellRequest.Impl(base) {

        @Keep
        data class OAuthCodeParams(val provider:String,
            val appId:String,
            val code:String,
            val sig:String,
            val timestampSec: Int)

        /**
         * Fixed flow tag for this request type; InitiateOAuthImplicit posts to the same
         * initiateAuth path but with OAUTH_IMPLICIT.
         */
        val authFlow : String = "OAUTH_AUTH_CODE"

    }
    object AuthCodeProcessor : Descriptor {
        override fun toString() = "Processor for OAUTH_AUTH_CODE at ${api}"
    }
    companion object : ProcessStep<InitiateOAuthCode, AuthResponse>() {
        override val descriptor: Descriptor
            get() = authCodeProcessor

        private val authCodeProcessor = AuthCodeProcessor

        /**
         * Read once when the companion object is initialized, so this keeps the first endpoint
         * value even if it changes later.
         */
        val api: String = Endpoints.ApiEndpoints.INSTANCE.initiateAuth

        /**
         * ProcessStep calls this with the AuthFlow as receiver, which is passed on explicitly as
         * flow.
         */
        override fun AuthFlow.invoke(
            input: InitiateOAuthCode,
            android: Context,
            callback: (Either<Throwable, AuthResponse>) -> Unit
        ): () -> Unit = sendRequest(this, input = input, context = android, callback = callback)

        internal fun sendRequest(
            flow: AuthFlow,
            input: InitiateOAuthCode,
            context: Context,
            callback: (Either<Throwable, AuthResponse>) -> Unit
        ): () -> Unit {
            val path = api
            // The parameters depend on the flow and the Context as well as the input.
            val params = initiateOAuthCodeParams(flow, input, context)
            return flow.post(path, params, context, callback)

        }

    }


}

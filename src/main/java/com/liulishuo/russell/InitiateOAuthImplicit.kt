/*
 * Starts an OAuth implicit sign-in or sign-up, where the client already holds an access token and
 * uid from the provider. The companion object is the ProcessStep: invoke hands the AuthFlow
 * receiver to sendRequest, which builds parameters with createParams and posts them to
 * initiateAuth. The callback gets either a Throwable or an AuthResponse. Params pairs the token,
 * uid, signature and timestamp with a base RussellRequest.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either

data class InitiateOAuthImplicit(
    val provider: String,
    val appId: String,
    val accessToken: String,
    val uid: String,
    val isSignup: Boolean) {

    @Keep
    class Params(
        val oauthImplicitParams: OAuthImplicitParams,
        base: RussellRequest) : RussellRequest.Impl(base) {

        @Keep
        data class OAuthImplicitParams(val provider: String,
            val appId: String,
            val accessToken: String,
            val uid: String,
            val sig: String,
            val timestampSec: Int)

        /**
         * Flow tag for this variant; it shares the initiateAuth endpoint with InitiateOAuthCode,
         * which uses OAUTH_AUTH_CODE.
         */
        val authFlow: String = "OAUTH_IMPLICIT"

    }

    /**
     * This string includes the api value, so descriptions of this step show the endpoint it posts
     * to.
     */
    object ImplicitProcessor : Descriptor {
        override fun toString() = "Processor for OAUTH_IMPLICIT at ${api}"
    }

    companion object : ProcessStep<InitiateOAuthImplicit, AuthResponse>() {
        override val descriptor: Descriptor
            get() = implicitProcessor

        private val implicitProcessor = ImplicitProcessor

        /**
         * Evaluated once at companion initialization; later reads return this first value.
         */
        val api: String = Endpoints.ApiEndpoints.INSTANCE.initiateAuth

        override fun AuthFlow.invoke(
            input: InitiateOAuthImplicit,
            android: Context,
            callback: (Either<Throwable, AuthResponse>) -> Unit
        ): () -> Unit = sendRequest(this, input = input, context = android, callback = callback)

        internal fun sendRequest(
            flow: AuthFlow,
            input: InitiateOAuthImplicit,
            context: Context,
            callback: (Either<Throwable, AuthResponse>) -> Unit
        ): () -> Unit {
            val path = api
            // createParams uses the flow and the Context together with the input, so all three are
            // needed before posting.
            val params = createParams(flow, input, context)
            // Returns whatever function flow.post gives back, unchanged, as the result of the
            // step.
            return flow.post(path, params, context, callback)

        }
    }
}

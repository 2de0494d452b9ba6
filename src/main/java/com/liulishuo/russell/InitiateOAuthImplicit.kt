package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.network.RequestSender

/**
 * Input for the OAuth implicit step, where the client already holds an access token and uid.
 * isSignup is not read in this file.
 */
internal data class InitiateOAuthImplicit(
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
         * Sent with the body so the shared endpoint selects the implicit flow.
         */
        val authFlow: String = "OAUTH_IMPLICIT"

    }

    object ImplicitProcessor : Descriptor {
        override fun toString() = "Processor for OAUTH_IMPLICIT at ${api}"
    }

    companion object : ProcessStep() {
        override val descriptor: Descriptor
            get() = processor

        val processor: ImplicitProcessor
            get() = implicitProcessor

        private val implicitProcessor = ImplicitProcessor

        /**
         * Same endpoint as the authorization-code step; only the body, including authFlow, tells
         * the two flows apart.
         */
        val api: String = Endpoints.ApiEndpoints.oauthEndpoint.url()

        override operator fun invoke(
            flow: AuthFlow,
            input: Any?,
            context: Context,
            callback: (Either<Throwable, AuthResponse>) -> Unit
        ): Disposable {

            // The cast throws ClassCastException for any other input type, so the flow must pair
            // this step with InitiateOAuthImplicit.
            return sendRequest(flow, input = input as InitiateOAuthImplicit,
                context = context,
                callback = callback)
        }

        internal fun sendRequest(
            flow: AuthFlow,
            input: InitiateOAuthImplicit,
            context: Context,
            callback: (Either<Throwable, AuthResponse>) -> Unit
        ): Disposable {
            val path = api
            val params = createImplicitParams(flow, input, context)
            // Kept empty because all parameters go in the body, yet it is still handed to the
            // callback.
            val queryParams: Map<String, String> = mapOf()

            // Created before sending so the callback can add follow-up requests to the handle the
            // caller cancels.
            val disposable = CompositeDisposable()
            disposable.addOrDispose(flow.network.send(
                value = RequestSender.RequestParams(
                    method = "POST",
                    url = flow.baseURL + path,
                    headers = mapOf(),
                    queryParams = queryParams,
                    bodyParams = params,
                    cls = AuthResponse::class.java
                ),
                context = context,
                callback = implicitCallback(disposable, flow, path, queryParams, params, context, callback)))
            // the composite itself is handed back so the caller can cancel the pending request
            return disposable

        }
    }
}

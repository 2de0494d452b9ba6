package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.network.RequestSender

/**
 * Input for the OAuth authorization-code step. Only provider, appId and code feed the request
 * body; isSignup is not read in this file.
 */
internal data class InitiateOAuthCode(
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
         * Sent with the body so the server can tell this flow apart from OAUTH_IMPLICIT, which
         * posts to the same endpoint.
         */
        val authFlow : String = "OAUTH_AUTH_CODE"

    }
    object AuthCodeProcessor : Descriptor {
        override fun toString() = "Processor for OAUTH_AUTH_CODE at ${api}"
    }
    companion object : ProcessStep() {
        override val descriptor: Descriptor
            get() = processor

        val processor : AuthCodeProcessor
            get() = authCodeProcessor

        private val authCodeProcessor = AuthCodeProcessor

        /**
         * Read once when the companion is initialised; the full URL is flow.baseURL plus this
         * path.
         */
        val api: String = Endpoints.ApiEndpoints.oauthEndpoint.url()

        override operator fun invoke(
            flow: AuthFlow,
            input: Any?,
            context: Context,
            callback: (Either<Throwable, AuthResponse>) -> Unit
        ): Disposable {

            // The cast throws ClassCastException when input is not an InitiateOAuthCode, so the
            // flow must pass this step exactly that type.
            return sendRequest(flow, input = input as InitiateOAuthCode,
                context = context,
                callback = callback)
        }

        internal fun sendRequest(
            flow: AuthFlow,
            input: InitiateOAuthCode,
            context: Context,
            callback: (Either<Throwable, AuthResponse>) -> Unit
        ): Disposable {
            val path = api
            val params = OAuthCodeParamsFactory.initiateOAuthCodeParams(flow, input, context)
            // Everything travels in the POST body; the query map stays empty but is still passed
            // on to the callback.
            val queryParams: Map<String, String> = mapOf()

            // The composite is created before sending so the response callback can receive it and
            // attach follow-up work to the same cancel handle.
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
                callback = authCodeCallback(disposable, flow, path, queryParams, params, context, callback)))
            // the composite itself is handed back so the caller can cancel the pending request
            return disposable

        }

    }


}

/*
 * Sends the last step of a password reset or signup: the session from the code step plus the new
 * password, posted as a SET_PASSWORD challenge reply. ResetPassword is the input, and the Api
 * companion is the step that runs it inside an AuthFlow. Params holds the session, the PWDResp and
 * the base request fields. The network send is tracked by a CompositeDisposable, which is returned
 * to the caller as the step's () -> Unit result.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.network.RequestSender

data class ResetPassword(
    val session: String,
    val password: String,
    val isSignup: Boolean
) {
    companion object Api : ProcessStep<ResetPassword, AuthResponse>() {
        val api: String = Endpoints.ApiEndpoints.INSTANCE.respondToAuthChallenge

        /**
         * Shares RespondSms's descriptor, so this step reports as the SMS processor.
         */
        override val descriptor: Descriptor = RespondSms.descriptor

        // Posts the new password for the session; the callback gets the AuthResponse
        override fun AuthFlow.invoke(
            input: ResetPassword,
            android: Context,
            callback: (Either<Throwable, AuthResponse>) -> Unit
        ): () -> Unit {
            val params = createParams(this, input, android)
            val tag = api

            val disposable = CompositeDisposable()

            val endpoint = "$baseURL$tag"
            val request = RequestSender.RequestParams(
                "POST", endpoint, emptyMap(),
                emptyMap(), params, AuthResponse::class.java
            )
            // The same disposable is both handed to authResponseCallback and returned, so the
            // response handler and the caller share one disposal point.
            disposable.addOrDispose(
                network.send(request, android, authResponseCallback(
                    disposable, this, tag, emptyMap(),
                    params, android, callback
                ))
            )
            return disposable
        }
    }

    @Keep
    data class PWDResp(val password: String)

    @Keep
    internal class Params(
        val session: String,
        val pwdResp: PWDResp,
        base: RussellRequest
    ) : RussellRequest.Impl(base) {
        /**
         * Constant challenge type carried by every request object built from this class.
         */
        val challengeType = "SET_PASSWORD"
    }
}

/*
 * Runs the verification-code step of a password reset. The user's code and uid are posted with the
 * session as a VERIFY_CODE challenge reply. verifyResponse checks the server's RawResponse, and
 * narrowing then succeeds only when the reply asks for SET_PASSWORD and includes a session. That
 * session, together with the input's isSignup flag, becomes the ResetWithoutPassword that feeds
 * the password step, and any failure travels as a Left instead. The request is tracked in a
 * CompositeDisposable that is returned as the step's () -> Unit result.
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

data class ResetPasswordCode(
    val session: String,
    val uid: String,
    val code: String,
    val isSignup: Boolean
) {
    companion object Api : ProcessStep<ResetPasswordCode, ResetWithoutPassword>() {

        val api: String = Endpoints.ApiEndpoints.INSTANCE.respondToAuthChallenge

        override val descriptor: Descriptor = VerifyCodeProcessor

        // Posts the verification code; on success the callback gets the input for setting the password
        override fun AuthFlow.invoke(
            input: ResetPasswordCode,
            android: Context,
            callback: (Either<Throwable, ResetWithoutPassword>) -> Unit
        ): () -> Unit {
            val params = createParams(this, input, android)
            val tag = api

            // Wraps the caller's callback so that network errors and narrowing errors both arrive
            // as Left. Only a validated reply becomes a Right.
            val callbackReLocation: (Either<Throwable, RawResponse>) -> Unit = { response ->
                val sessionResp: Either<Throwable, Response> = when (response) {
                    is Left -> response
                    is Right -> response.value.narrow
                }
                val either: Either<Throwable, ResetWithoutPassword> = when (sessionResp) {
                    is Right -> {
                        // Takes the session from the server reply, not input.session, because the
                        // password step must use the session the server issued.
                        val (session) = sessionResp.value
                        val resetWithoutPassword =
                            ResetWithoutPassword(session, input.isSignup)
                        Right(resetWithoutPassword)
                    }
                    is Left -> sessionResp
                }
                callback(either)
            }

            val disposable = CompositeDisposable()

            val endpoint = "$baseURL$tag"
            val request = RequestSender.RequestParams(
                "POST", endpoint, emptyMap(),
                emptyMap(), params, RawResponse::class.java
            )
            // rawResponseCallback gets callbackReLocation, not the caller's callback, so a result
            // reaches the caller only after it has been narrowed.
            disposable.addOrDispose(
                network.send(request, android, rawResponseCallback(
                    disposable, this, tag, emptyMap(),
                    params, android, callbackReLocation
                ))
            )
            return disposable
        }
    }

    @Keep
    data class CodeResp(val code: String, val uid: String)

    @Keep
    internal class Params(
        val codeResp: CodeResp,
        val session: String,
        base: RussellRequest
    ) : RussellRequest.Impl(base) {
        val challengeType = "VERIFY_CODE"
    }

    data class Response(internal val session: String)

    @Keep
    class RawResponse(
        val challengeType: String,
        val session: String?
    ) : BaseResponse() {
        // Accepts only a SET_PASSWORD challenge that carries a session
        val narrow: Either<Throwable, Response>
            get() = when (val result = verifyResponse(this)) {
                is Left -> result
                is Right -> {
                    val value = result.value
                    val session = value.session
                    // For example, challengeType SET_PASSWORD with session "s2" gives
                    // Right(Response("s2")). SET_PASSWORD with a null session, or any other type
                    // such as VERIFY_CODE, gives a Left holding an IllegalArgumentException.
                    if (value.challengeType == "SET_PASSWORD" && session != null) Right(Response(session))
                    else Left(
                        IllegalArgumentException("Malformed response at ResetPasswordCode $value")
                    )
                }
            }

    }

    /**
     * Descriptor for this step; its toString text is what names the VERIFY_CODE processor.
     */
    object VerifyCodeProcessor : Descriptor {
        override fun toString(): String = "Processor for ResetPasswordCode VERIFY_CODE"
    }

}

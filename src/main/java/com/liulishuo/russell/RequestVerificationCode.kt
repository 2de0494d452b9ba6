/*
 * Requests a verification challenge from the server for a mobile number or email address. The
 * companion step builds a request payload from a RequestVerificationCode, posts it to the path
 * held by the input's Api, and narrows the raw reply into a typed Challenge before handing it to
 * the callback. The Api hierarchy only picks the endpoint path, while RawResponse.narrow maps the
 * server's challenge type string onto one Challenge variant. The parameter classes wrap a base
 * RussellRequest and add a fixed flow tag plus per-flow fields.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.BaseResponse
import com.liulishuo.russell.network.verifyResponse

/**
 * Client sends request to server with user's identity (mobile number or email address) as parameter.
 *
 * Response from server is a different type than regular success response: [RequestVerificationCode.Challenge].
 */
open class RequestVerificationCode(open val target: String,
                                   open val api: Api,
                                   open val isSignup: Boolean) {

    companion object : ProcessStep<RequestVerificationCode, RequestVerificationCode.Challenge>() {
        /**
         * Returns the () -> Unit that post returns. A transport failure reaches the callback
         * unchanged as Left, while a RawResponse is passed through narrow, so a malformed or
         * failed reply also arrives as Left.
         */
        override fun AuthFlow.invoke(input: RequestVerificationCode, android: Context, callback: (Either<Throwable, Challenge>) -> Unit): () -> Unit {
            val endpoint = input.api.api2

            val rawPayload = RequestBuilders.toRussellRequest(input, this, android)

            return post(endpoint, rawPayload, android) { response: Either<Throwable, RawResponse> ->
                callback(response.flatMap { it.narrow })
            }
        }

        override val descriptor: com.liulishuo.russell.Descriptor = Descriptor
    }

    object Descriptor : com.liulishuo.russell.Descriptor {
        override fun toString() = "Processor for RequestVerificationCode"
    }

    /**
     * Each subclass passes its path to this constructor, so all BindApi variants share bindPath
     * and VerifyMobile uses verifyMobilePath; the path is read from ApiEndpoints.instance when the
     * instance is constructed.
     */
    sealed class Api constructor(private val api: String) {
        sealed class BindApi : Api(ApiEndpoints.instance.bindPath()) {
            object Unbound : BindApi()

            data class BindEmail protected constructor(val token: String? = null) : BindApi()

            data class BindMobile(val token: String) : BindApi()
        }

        sealed class VerifyMobileApi : Api(ApiEndpoints.instance.verifyMobilePath()) {
            data class VerifyMobile(val session: String) : VerifyMobileApi()
        }

        /**
         * Public read-only view of the private path; invoke uses it as the post endpoint.
         */
        val api2: String
            get() = api
    }

    /**
     * Every variant carries the session string from the reply.
     */
    sealed class Challenge {
        abstract val session: String

        data class GeetestChallenge(val challengeParams: RawResponse.GeetestChallengeParams,
                           override val session: String) : Challenge() {
            companion object
        }

        data class VerifyCodeChallenge(override val session: String,
                              val challengeInfo: Map<String, Any>?) : Challenge() {
            companion object
        }

        data class SmsChallenge(override val session: String,
                           val challengeInfo: Map<String, Any>?) : Challenge() {
            companion object
        }
    }

    @Keep
    @Suppress("unused")
    class RawResponse(val challengeType: String?,
                      val challengeParams: GeetestChallengeParams?,
                      val challengeInfo: Map<String, Any>?,
                      val session: String?) : BaseResponse() {

        @Keep
        data class GeetestChallengeParams(val challenge: String,
                                          val gt: String)

        /**
         * Converts the raw response into a typed [Challenge] according to its challenge type.
         */
        val narrow: Either<Throwable, Challenge>
            get() = verifyResponse(this).flatMap { value ->
                when (value.challengeType) {
                    "GEETEST" -> try {
                        // GEETEST needs both challengeParams and session. requireNotNull throws
                        // IllegalArgumentException with the given message, which the catch turns
                        // into Left; for example, a null challengeParams yields Left with "null
                        // challenge param for Geetest".
                        Right(Challenge.GeetestChallenge(requireNotNull(value.challengeParams, {
                            "null challenge param for Geetest"
                        }), requireNotNull(value.session, {
                            "null session param for Geetest"
                        })))
                    } catch (e: Throwable) {
                        Left(e)
                    }
                    "VERIFY_CODE" -> try {
                        // VERIFY_CODE requires only the session; challengeInfo may be null and is
                        // passed through as is.
                        Right(Challenge.VerifyCodeChallenge(requireNotNull(value.session, {
                            "null session param for VerifyCode"
                        }), challengeInfo))
                    } catch (e: Throwable) {
                        Left(e)
                    }
                    "SMS_CODE" -> try {
                        // For example, challengeType "SMS_CODE" with session "s1" yields
                        // Right(SmsChallenge("s1", challengeInfo)), and a null session yields
                        // Left.
                        Right(Challenge.SmsChallenge(requireNotNull(value.session, {
                            "null session param for SmsCode"
                        }), challengeInfo))
                    } catch (e: Throwable) {
                        Left(e)
                    }
                    else ->
                        Left(IllegalArgumentException("Malformed response $this"))
                }
            }
    }

    /**
     * Request body for the SMS code flow: copies the base request through RussellRequest.Impl and
     * adds the flow tag and the mobile, timestamp and signature parameters.
     */
    @Keep
    class SmsParams(smsCodeParams: SMSCodeParams,
                    base: RussellRequest) : RussellRequest.Impl(base) {
        @Keep
        data class SMSCodeParams(val mobile: String,
                                 val timestampSec: Int,
                                 val sig: String)

        val authFlow = "SMS_CODE"

        val smsCodeParams = smsCodeParams
    }

    @Keep
    class EmailParams(codeParams: CodeParams,
                      token: String,
                      base: RussellRequest) : RussellRequest.Impl(base) {
        data class CodeParams(val email: String,
                              val timestampSec: Int,
                              val sig: String)

        /**
         * Constant tag for the email binding flow, carried next to the code parameters and token.
         */
        val authFlow = "BIND_EMAIL"
        val codeParams = codeParams
        @Suppress("unused")
        val token = token
    }

    @Keep
    class BindMobileParams(smsCodeParams: SmsParams.SMSCodeParams,
                           @Suppress("unused")
                           val token: String,
                           base: RussellRequest) : RussellRequest.Impl(base) {
        /**
         * Constant tag for the mobile binding flow; reuses SMSCodeParams for the mobile, timestamp
         * and signature.
         */
        val authFlow = "BIND_MOBILE"

        @Suppress("unused")
        val smsCodeParams = smsCodeParams
    }

    @Keep
    class VerifyMobileParams(session: String,
                             mobile: String,
                             base: RussellRequest) : RussellRequest.Impl(base) {
        /**
         * Unlike the other parameter classes, this one carries a challengeType rather than an
         * authFlow, together with the session and mobile.
         */
        val challengeType = "VERIFY_MOBILE"

        @Suppress("unused")
        val session = session

        @Suppress("unused")
        val mobile = mobile
    }
}

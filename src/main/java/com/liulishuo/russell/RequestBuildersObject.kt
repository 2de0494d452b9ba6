package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.sha1

/**
 * Builds the request bodies of the code requests from the flow's settings and the device.
 */
object RequestBuilders {
    /**
     * The shared part of every request; the signup flag comes from the request itself.
     */
    @JvmStatic
    fun createRussellRequest(authFlow: AuthFlow, isSignup: Boolean, android: Context): RussellRequest.Impl =
        RussellRequest.Impl(
            authFlow.poolId,
            authFlow.clientPlatform,
            authFlow.getDeviceId(android),
            isSignup,
            authFlow.appIdKind
        )

    /**
     * The answer to an SMS code challenge: the session it answers, the code and the mobile it was
     * sent to.
     */
    @JvmStatic
    fun toRespondSmsParams(authFlow: AuthFlow, smsResp: RespondSms, android: Context): RespondSms.Params =
        RespondSms.Params(
            smsResp.session,
            RespondSms.Params.Resp(smsResp.code, smsResp.mobile),
            createRussellRequest(authFlow, smsResp.isSignup, android)
        )

    /**
     * A password sign-in: the account and password, with the account signed together with the
     * pool id like the code requests' targets.
     */
    @JvmStatic
    fun toLoginByPasswordParams(authFlow: AuthFlow, login: LoginByPassword, android: Context): LoginByPassword.Params {
        val (ts, sig) = signWithTimestamp(login.uid, authFlow.poolId)
        return LoginByPassword.Params(
            LoginByPassword.PwdParams(login.uid, login.pwd, ts, sig),
            createRussellRequest(authFlow, false, android)
        )
    }

    /**
     * Picks the params shape from the api: bind variants carry their token, an unbound request
     * sends plain SMS params, verify-mobile sends the session with the mobile as is.
     */
    @JvmStatic
    fun toRussellRequest(code: RequestVerificationCode, authFlow: AuthFlow, android: Context): RussellRequest {
        val base = createRussellRequest(authFlow, code.isSignup, android)
        return when (val api = code.api) {
            RequestVerificationCode.Api.BindApi.Unbound ->
                RequestVerificationCode.SmsParams(smsTarget(authFlow, code.target), base)
            is RequestVerificationCode.Api.BindApi.BindMobile ->
                RequestVerificationCode.BindMobileParams(smsTarget(authFlow, code.target), api.token, base)
            is RequestVerificationCode.Api.BindApi.BindEmail -> {
                // the target is signed together with the pool id; the timestamp goes along
                val (ts, sig) = signWithTimestamp(code.target, authFlow.poolId)
                RequestVerificationCode.EmailParams(
                    RequestVerificationCode.EmailParams.CodeParams(code.target, ts, sig),
                    api.token.orEmpty(),
                    base
                )
            }
            is RequestVerificationCode.Api.VerifyMobileApi.VerifyMobile ->
                RequestVerificationCode.VerifyMobileParams(api.session, code.target, base)
        }
    }

    private fun smsTarget(authFlow: AuthFlow, mobile: String): RequestVerificationCode.SmsParams.SMSCodeParams {
        val (ts, sig) = signWithTimestamp(mobile, authFlow.poolId)
        return RequestVerificationCode.SmsParams.SMSCodeParams(mobile, ts, sig)
    }

    /**
     * The Unix time in seconds with a chain of SHA-1 digests over the args and that time:
     * for a, b and t the sign is sha1("a" + sha1("b" + "t")).
     */
    private fun signWithTimestamp(vararg args: String): Pair<Int, String> {
        val ts = (System.currentTimeMillis() / 1000).toInt()
        val items = mutableListOf(*args)
        items.add(ts.toString())
        return ts to items.reduceRight { it, acc -> sha1("$it$acc") }
    }
}

package com.liulishuo.russell

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import kotlin.Pair

/**
 * The Handler is created lazily, on first access, so it is only constructed once something needs
 * to post work to the main thread.
 */
internal val mainLooperHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

/**
 * The default runner posts the action to the main looper's queue, so it runs later on the UI
 * thread instead of inline. The setter is private, so only code in this file can replace the
 * runner.
 */
internal var mainThreadRunner: (() -> Unit) -> Unit = { action -> mainLooperHandler.post { action() } }
    private set

fun toSmsParams(authFlow: AuthFlow, code: RequestVerificationCode, android: Context) =
    buildSmsParams(authFlow, code, android)

fun toGeetestParams(authFlow: AuthFlow, geetestResp: RespondGeetest, android: Context) =
    buildRespondGeetestParams(authFlow, geetestResp, android)

fun toRespondSmsParams(authFlow: AuthFlow, smsResp: RespondSms, android: Context) =
    buildRespondSmsParams(authFlow, smsResp, android)

fun toRussellRequest(code: RequestVerificationCode, authFlow: AuthFlow, android: Context): RussellRequest =
    buildRequest(code, authFlow, android)

fun toBindMobileParams(authFlow: AuthFlow, code: RequestVerificationCode, token: String, android: Context) =
    buildBindMobileParams(authFlow, code, token, android)

fun buildEmailParams(authFlow: AuthFlow, code: RequestVerificationCode, token: String, android: Context) =
    buildEmailParamsInternal(authFlow, code, token, android)

/**
 * Every params builder in this file calls this, so all requests built for one flow and context
 * share the same pool, platform, device id and app id kind. Only isSignup varies between calls.
 */
fun createRussellRequest(authFlow: AuthFlow, isSignup: Boolean, android: Context): RussellRequest.Impl {
    return RussellRequest.Impl(
        authFlow.poolId,
        authFlow.clientPlatform,
        authFlow.getDeviceId(android),
        isSignup,
        authFlow.appIdKind
    )
}

// Wire name of the challenge kind.
val RequestVerificationCode.Challenge.challengeType: String
    get() = when (this) {
        is RequestVerificationCode.Challenge.SmsChallenge -> "SMS_CODE"
        is RequestVerificationCode.Challenge.GeetestChallenge -> "GEETEST"
        is RequestVerificationCode.Challenge.VerifyCodeChallenge -> "VERIFY_CODE"
    }

private fun buildRespondSmsParams(
    authFlow: AuthFlow,
    respond: RespondSms,
    android: Context
): RespondSms.Params = RespondSms.Params(
    challengeSession = respond.session,
    smsResp = RespondSms.Params.SmsResp(
        respond.code,
        respond.mobile
    ),
    request = createRussellRequest(authFlow, respond.isSignup, android)
)

private fun buildRespondGeetestParams(
    authFlow: AuthFlow,
    resp: RespondGeetest,
    android: Context
) = RespondGeetest.Params(
    challengeSession = resp.session,
    request = createRussellRequest(authFlow, resp.isSignup, android),
    geetestResp = RespondGeetest.Params.Resp(
        mobile = resp.mobile,
        geetestChallenge = resp.resp.challenge,
        geetestValidate = resp.resp.validate,
        geetestSeccode = resp.resp.seccode
    )
)

/**
 * The api kind chooses the params shape. For example, BindMobileApi with token "t" yields
 * BindMobileParams whose authToken is "t". Unbound falls back to plain SMS params. Because this
 * when is an expression without an else branch, adding a new Api subtype stops compilation here
 * until that subtype is handled.
 */
private fun buildRequest(
    code: RequestVerificationCode,
    authFlow: AuthFlow,
    android: Context
): RussellRequest = when (val api = code.api) {
    is RequestVerificationCode.Api.BindApi.BindEmailApi ->
        buildEmailParams(authFlow, code, api.token, android)
    is RequestVerificationCode.Api.BindApi.BindMobileApi ->
        buildBindMobileParams(authFlow, code, api.token, android)
    // Unbound is matched by equality rather than with is, because it is a single object.
    RequestVerificationCode.Api.BindApi.Unbound ->
        buildSmsParams(authFlow, code, android)
    is RequestVerificationCode.Api.VerifyMobileApi2.Session ->
        buildVerifyMobileParamsInternal(authFlow, code, api.session, android)
}

private fun buildSmsParams(
    authFlow: AuthFlow,
    code: RequestVerificationCode,
    android: Context
): RequestVerificationCode.SmsParams {
    // The mobile target is signed with the current timestamp, and the signup flag is taken from
    // the code request.
    return RequestVerificationCode.SmsParams(
        target = buildSmsTarget(authFlow, code.target),
        request = createRussellRequest(authFlow, code.isSignup, android)
    )
}

private fun buildBindMobileParams(
    authFlow: AuthFlow,
    code: RequestVerificationCode,
    token: String,
    android: Context
): RequestVerificationCode.BindMobileParams {
    return RequestVerificationCode.BindMobileParams(
        authToken = token,
        target = buildSmsTarget(authFlow, code.target),
        request = createRussellRequest(authFlow, code.isSignup, android)
    )
}

private fun buildEmailParamsInternal(
    authFlow: AuthFlow,
    code: RequestVerificationCode,
    token: String,
    android: Context
): RequestVerificationCode.EmailParams {
    // The email target is signed in the same way as SMS targets, but the result is an email
    // CodeParams.
    val target = buildEmailTarget(authFlow, code.target)
    return RequestVerificationCode.EmailParams(
        target = target,
        authToken = token,
        request = createRussellRequest(authFlow = authFlow, isSignup = code.isSignup, android = android)
    )
}

private fun buildVerifyMobileParamsInternal(
    authFlow: AuthFlow,
    code: RequestVerificationCode,
    session: String,
    android: Context
): RequestVerificationCode.VerifyMobileParams {
    // Unlike the SMS and email builders, this one passes the target through unsigned and relies on
    // the session from the api instead.
    return RequestVerificationCode.VerifyMobileParams(
        session = session,
        target = code.target,
        request = createRussellRequest(authFlow, code.isSignup, android)
    )
}

private fun buildEmailTarget(authFlow: AuthFlow, target: String): RequestVerificationCode.EmailParams.CodeParams {
    // signWithTimestamp returns a pair of timestamp and signature, keyed by the pool id. The
    // timestamp is passed through toInt because the params field takes an Int.
    val (timeStamp, sign) = signWithTimestamp(target, authFlow.poolId)
    return RequestVerificationCode.EmailParams.CodeParams(
        email = target,
        timestamp = timeStamp.toInt(),
        sign = sign
    )
}

private fun buildSmsTarget(authFlow: AuthFlow, target: String):
        RequestVerificationCode.SmsParams.SMSCodeParams {
    // This uses the same signing as for email, with the mobile number as the signed text.
    val (timeStamp, sign) = signWithTimestamp(target, authFlow.poolId)
    return RequestVerificationCode.SmsParams.SMSCodeParams(
        mobile = target,
        timestamp = timeStamp.toInt(),
        sign = sign
    )
}

/**
 * The pipeline is composed once, when the property is initialized. Calling the result starts the
 * chain and returns a function that cancels it.
 */
val smsWithGeetestFlow: (
    ProcessorSuccess<GeetestValue<RequestVerificationCode>>,
    AuthFlow,
    Context,
    (Either<Throwable, ProcessorSuccess<Pair<RequestVerificationCode, RequestVerificationCode.Challenge>>>) -> Unit
) -> () -> Unit = run {
    // This request step is created once and shared by every invocation of the flow.
    val requestStep = asProcessor(RequestVerificationCode)
    // Unwraps the Geetest value before requesting the code; a failure is reported with the step's descriptors.
    val unwrapValue = { value: ProcessorSuccess<GeetestValue<RequestVerificationCode>>,
                        authFlow: AuthFlow,
                        android: Context,
                        callback: (Either<Throwable, ProcessorSuccess<Pair<RequestVerificationCode, RequestVerificationCode.Challenge>>>) -> Unit ->
        val onError: (Either<Throwable, Nothing>) -> () -> Unit = { callback(it); {} }
        var unwrapped: Either<Throwable, RequestVerificationCode> = try {
            // Reading the wrapped value can throw. Any throwable is captured as a Left instead of
            // escaping to the caller.
            Right(value.result.value)
        } catch (e: Throwable) {
            // On failure the callback fires immediately and a no-op canceller is returned, since
            // no request was started.
            Left(e)
        }
        unwrapped = when (unwrapped) {
            is Right -> unwrapped
            is Left -> Left(ProcessorException.wrap(unwrapped.value, value.descriptors))
        }
        when (unwrapped) {
            is Left -> onError(Left(unwrapped.value))
            is Right -> requestStep(value.withResult(unwrapped.value), authFlow, android, callback)
        }
    }
    // unwrapValue is wrapped by guarded before it becomes a processor, and followedBy then feeds
    // its result into GeetestChallengeStep.
    followedBy(asProcessor(guarded(unwrapValue)), GeetestChallengeStep)
}

/**
 * This is the same request step without the Geetest unwrap. pairWithRequest gives it the same
 * callback type as smsWithGeetestFlow, pairing the request with its challenge.
 */
val smsCodeFlow: (
    ProcessorSuccess<RequestVerificationCode>,
    AuthFlow,
    Context,
    (Either<Throwable, ProcessorSuccess<Pair<RequestVerificationCode, RequestVerificationCode.Challenge>>>) -> Unit
) -> () -> Unit = pairWithRequest(asProcessor(guarded(RequestVerificationCode)))

/**
 * The layers run from the inside out: smsWithGeetestFlow is wrapped by geetestInputStep, which is
 * wrapped by geetestOutputStep.
 */
val smsWithGeetestStep: Processor<GeetestValue<SmsWithoutCodeRequest>, RespondSMSWithoutCode> =
    object : Processor<GeetestValue<SmsWithoutCodeRequest>, RespondSMSWithoutCode> {
        override val tag: String = "SmsWithGeetest"

        override fun build() =
            geetestOutputStep(asProcessor(geetestInputStep(asProcessor(smsWithGeetestFlow))))
    }

/**
 * This has the same layering as smsWithGeetestStep, but uses the SMS-only flow and the sms input
 * and output steps.
 */
private val smsStep: Processor<SmsWithoutCodeRequest, RespondSMSWithoutCode> =
    object : Processor<SmsWithoutCodeRequest, RespondSMSWithoutCode> {
        override val tag: String = "Sms"

        override fun build() =
            smsOutputStep(asProcessor(smsInputStep(asProcessor(smsCodeFlow))))
    }

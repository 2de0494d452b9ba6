package com.liulishuo.russell.ui.real_name

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.AuthScope
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.BindMobileSession
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.Processor
import com.liulishuo.russell.ProcessorKey
import com.liulishuo.russell.ProcessorRegistry
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.RealName
import com.liulishuo.russell.RespondSMSWithoutCode
import com.liulishuo.russell.VerifyMobileApi
import com.liulishuo.russell.VerifyMobileWithoutCode
import com.liulishuo.russell.inherit
import com.liulishuo.russell.liftProcessor
import com.liulishuo.russell.withSuccess
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.ui.EnvFactory
import com.liulishuo.russell.ui.EnvTracker
import com.liulishuo.russell.ui.EnvTrackerImpl
import com.liulishuo.russell.ui.setCategory
import com.liulishuo.russell.ui.setCurrentStatus
import com.liulishuo.russell.ui.setSource
import com.liulishuo.russell.ui.phone_auth.ali.AliLoginPhoneInfo
import com.liulishuo.russell.ui.phone_auth.ali.getSdk
import com.liulishuo.russell.ui.phone_auth.ali.phoneAuthIntent
import io.reactivex.Single

internal val authLogger: EnvTracker = run {
    val internalLogger = EnvTrackerImpl().apply {
        setCategory("russell_sdk_user_authentication")
    }
    EnvFactory.instance.wrap(internalLogger)
}

internal val usingMobileProperty = ArgsDelegate<String?>(
    { getString(it) },
    { k, value -> putString(k, value) }
)

internal val popConfirmedProperty = ArgumentDelegate<Boolean>(
    false,
    { k, defaultValue -> getBoolean(k, defaultValue) },
    { k, value -> putBoolean(k, value) }
)

internal var Fragment.usingMobile: String? by usingMobileProperty
private var Fragment.popConfirmed: Boolean by popConfirmedProperty

internal fun <P : Parcelable> parcelableProperty(): ArgsDelegate<P?> = ArgsDelegate<P?>(
    { getParcelable<P>(it) },
    { k, value -> putParcelable(k, value) }
)

/**
 * Maps the bind-mobile result step to its Intent, flagging the login as finished.
 */
internal val realNameFinishProcessor: (ProcessorSuccess<Outcomes>, AuthScope, Context, (Either<Throwable, ProcessorSuccess<Intent>>) -> Unit) -> () -> Unit = run {
    val lifted = liftProcessor(BindMobileResultStep)
    val processor: (ProcessorSuccess<Outcomes>, AuthScope, Context, (Either<Throwable, ProcessorSuccess<Intent>>) -> Unit) -> () -> Unit =
        { success, scope, android, callback ->
            val disposable = CompositeDisposable()
            disposable.addOrDispose(lifted(success, scope, android) { inner ->
                // results arriving after cancellation are dropped
                if (!disposable.isDisposed) {
                    val mapped: Either<Throwable, Intent> = try {
                        when (inner) {
                            is Right -> Right(inner.value.result.putExtra("loginFinish", true))
                            is Left -> inner
                        }
                    } catch (e: Throwable) {
                        Left(e)
                    }
                    callback(
                        when (mapped) {
                            is Left -> mapped
                            is Right -> inner.withSuccess(mapped.value)
                        }
                    )
                }
            })
            disposable
        }
    processor
}

private fun RealName.Status.wrapStatus(real: String): Either<Outcomes, AuthenticationResult> =
    Left(Outcomes(this, real))

private fun RespondSMSWithoutCode.wrapSmsResponse(): Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>> =
    Right(Right(this))

private fun VerifyMobileWithoutCode.wrapVerifyResponse(): Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>> =
    Right(Left(this))

private fun BindMobileSession.wrapBindSession(): Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>> =
    Left(this)

private fun AuthenticationResult.wrapAuthResult(): Either<Outcomes, AuthenticationResult> = Right(this)

private fun packPair(pair: Pair<Parcelable, Long>): Bundle {
    return Bundle().apply {
        putParcelable("first", pair.first)
        putLong("second", pair.second)
    }
}

private fun <P : Parcelable> Bundle.unpackPair(): Pair<P, Long>? {
    return getParcelable<P>("first")?.let { it to getLong("second", -1L) }
}

@Suppress("UNCHECKED_CAST")
internal val Intent.authenticationResult: AuthenticationResult?
    get() = (getSerializableExtra(AuthenticationResult::class.java.canonicalName) as? Map<String, Any?>)?.let { map ->
        AuthenticationResult(map)
    }

/**
 * 构建跳转实名认证页的 Intent
 */
internal fun MaybeAuthenticationResult.VerifyMobile.asIntent(context: Context, platform: String): Intent {
    val intent: Intent = if (challengeType == "ONETAP_VERIFY_MOBILE") {
        val info = phoneInfo as? AliLoginPhoneInfo
        if (info != null) {
            getSdk().setCurrentStatus("0")
            info.phoneAuthIntent(context, "realNamePhoneAuthUI", platform)
                .putExtra("verifyMobileSession", session)
        } else {
            authLogger.setSource("8")
            NavigationActivity.Launcher.create(
                null,
                session,
                RealNameUI.of(false),
                platform,
                context
            )
        }
    } else {
        authLogger.setSource(
            if (VerifyMobileApi.Challenge.Info(challengeInfo).isNewRegister != true) "1" else ""
        )
        NavigationActivity.Launcher.create(
            null,
            session,
            RealNameUI.of(false),
            platform,
            context
        )
    }

    return intent
        .putExtra("rs_key_defaultUser", defaultUser)
        .putExtra("rs_key_backEnabled", defaultUser != null)
}

internal val String.platformId: String
    get() = when (this) {
        "one_tap" -> "6"
        "huawei" -> "4"
        "mobile" -> "0"
        "wechat" -> "1"
        "qq" -> "2"
        "weibo" -> "3"
        "password" -> "5"
        else -> this
    }

internal fun ProcessorRegistry.bindMobileResult(intent: (Context, Outcomes) -> Single<Intent>): () -> Unit {
    val key: ProcessorKey = BindMobileResultStep
    processorFor(key)
    val processor: AuthScope.(Outcomes, Context, (Either<Throwable, Intent>) -> Unit) -> () -> Unit =
        { input, android, callback ->
            val disposable = intent(android, input).subscribe(
                { callback(Right(it)) },
                { callback(Left(it)) }
            )
            val cancel: () -> Unit = { disposable.dispose() }
            cancel
        }
    return register(key, object : Processor<Outcomes, Intent> {
        override fun invoke(
            scope: AuthScope,
            input: Outcomes,
            android: Context,
            callback: (Either<Throwable, Intent>) -> Unit
        ): () -> Unit = scope.processor(input, android, callback)
    })
}

internal fun AuthFlow.bindMobileResult(intent: (Context, Outcomes) -> Single<Intent>): AuthFlow {
    return inherit { fork, _ ->
        fork { bindMobileResult(intent) }
    }
}

internal val String.asRussellJWT: String get() = asRussellJwt()

internal fun Context.userSkippedRealNameForId(id: String): Boolean =
    getSharedPreferences("Russell.RealName.Skipped", 0).getBoolean(id, false)

internal fun Context.setUserSkippedRealNameForId(id: String, skipped: Boolean = true) {
    getSharedPreferences("Russell.RealName.Skipped", 0).edit().putBoolean(id, skipped).apply()
}

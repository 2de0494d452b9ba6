/*
 * Builds the glue between the real-name and bind-mobile screens and the auth processor pipeline.
 * It covers fragment argument delegates, Bundle and Intent packing helpers, and Either wrappers
 * that tag each server response for its screen. It also builds the Intent that opens the
 * verify-mobile page and registers the bind-mobile result step on a processor registry or a forked
 * AuthFlow. A per-user preference records that real-name was skipped. The bind-mobile step must be
 * registered, through either `bindMobileResult`, before `realNameFinishProcessor` can resolve it.
 */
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
import com.liulishuo.russell.ProcessorRegistry
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.RealName
import com.liulishuo.russell.RespondSMSWithoutCode
import com.liulishuo.russell.VerifyMobileApi
import com.liulishuo.russell.VerifyMobileWithoutCode
import com.liulishuo.russell.asProcessor
import com.liulishuo.russell.replaceResult
import com.liulishuo.russell.ProcessorStep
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

/**
 * Created once when the file's class loads; the category is set on the inner tracker before
 * `EnvFactory` wraps it, so the wrapped tracker starts with it.
 */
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

/**
 * Reads fall back to false when the argument Bundle has no value under the key.
 */
internal val popConfirmedProperty = ArgumentDelegate<Boolean>(
    false,
    { k, defaultValue -> getBoolean(k, defaultValue) },
    { k, value -> putBoolean(k, value) }
)

internal var Fragment.usingMobile: String? by usingMobileProperty
internal var Fragment.popConfirmed: Boolean by popConfirmedProperty

/**
 * Each call returns a new delegate, so each Parcelable-typed fragment property gets its own
 * instance.
 */
internal fun <P : Parcelable> parcelableProperty(): ArgsDelegate<P?> = ArgsDelegate<P?>(
    { getParcelable<P>(it) },
    { k, value -> putParcelable(k, value) }
)

/**
 * Maps the bind-mobile result step to its Intent, flagging the login as finished.
 */
internal val realNameFinishProcessor: (ProcessorSuccess<Outcomes>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<Intent>>) -> Unit) -> () -> Unit = run {
    // The lifted step is resolved through the scope passed in at call time, so it only works where
    // `BindMobileResultStep` has been registered.
    val lifted = asProcessor(BindMobileResultStep)
    val processor: (ProcessorSuccess<Outcomes>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<Intent>>) -> Unit) -> () -> Unit =
        { success, scope, android, callback ->
            val disposable = CompositeDisposable()
            disposable.addOrDispose(lifted(success, scope, android) { inner ->
                // results arriving after cancellation are dropped
                if (!disposable.isDisposed()) {
                    // `putExtra` runs inside the try, so an exception while tagging the Intent
                    // reaches the callback as a Left instead of escaping into the step's thread.
                    val mapped: Either<Throwable, Intent> = try {
                        when (inner) {
                            is Right -> Right(inner.value.result.putExtra("loginFinish", true))
                            is Left -> inner
                        }
                    } catch (e: Throwable) {
                        Left(e)
                    }
                    // A Right is rebuilt with `replaceResult` on the inner success, so everything
                    // but the result is kept and only the Intent is swapped for the tagged one.
                    callback(
                        when (mapped) {
                            is Left -> mapped
                            is Right -> inner.replaceResult(mapped.value)
                        }
                    )
                }
            })
            disposable
        }
    // The composite doubles as the cancel function handed back to the caller.
    processor
}

/**
 * A status outcome is the Left side; a finished authentication is the Right side (see
 * `wrapAuthResult`).
 */
private fun RealName.Status.wrapStatus(real: String): Either<Outcomes, AuthenticationResult> =
    Left(Outcomes(this, real))

/**
 * Three-way encoding: Left holds a bind session, Right(Left) a verify response, Right(Right) an
 * SMS response.
 */
internal fun RespondSMSWithoutCode.wrapSmsResponse(): Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>> =
    Right(Right(this))

internal fun VerifyMobileWithoutCode.wrapVerifyResponse(): Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>> =
    Right(Left(this))

internal fun BindMobileSession.wrapBindSession(): Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>> =
    Left(this)

private fun AuthenticationResult.wrapAuthResult(): Either<Outcomes, AuthenticationResult> = Right(this)

/**
 * `unpackPair` reads the same two keys back.
 */
internal fun packPair(pair: Pair<Parcelable, Long>): Bundle {
    return Bundle().apply {
        putParcelable("first", pair.first)
        putLong("second", pair.second)
    }
}

/**
 * Returns null when "first" is missing; a missing "second" gives -1 instead.
 */
internal fun <P : Parcelable> Bundle.unpackPair(): Pair<P, Long>? {
    return getParcelable<P>("first")?.let { it to getLong("second", -1L) }
}

/**
 * The extra key is the class's canonical name; a missing extra or a non-Map value yields null.
 */
@Suppress("UNCHECKED_CAST")
internal val Intent.authenticationResult: AuthenticationResult?
    get() = (getSerializableExtra(AuthenticationResult::class.java.canonicalName) as? Map<String, Any?>)?.let { map ->
        AuthenticationResult(map)
    }

/**
 * 构建跳转实名认证页的 Intent
 */
internal fun MaybeAuthenticationResult.VerifyMobile.asIntent(context: Context, platform: String): Intent {
    // A one-tap challenge opens the phone-auth screen only when its params are
    // `AliLoginPhoneInfo`; otherwise it falls back to the plain verify-mobile page.
    val intent: Intent = if (challengeType == "ONETAP_VERIFY_MOBILE") {
        val info = challengeParams as? AliLoginPhoneInfo
        if (info != null) {
            getSdk().setCurrentStatus("0")
            info.phoneAuthIntent(context, "realNamePhoneAuthUI", platform)
                .putExtra("verifyMobileSession", session)
        } else {
            authLogger.setSource("8")
            NavigationActivity.IntentFactory.verifyMobileIntent(
                null,
                session,
                RealNameUI.ofVerified(false),
                platform,
                context
            )
        }
    } else {
        // The source is "1" unless the challenge info reports `isNewRegister == true`; a null flag
        // also gives "1".
        authLogger.setSource(
            if (VerifyMobileApi.Challenge.Info(challengeInfo).isNewRegister != true) "1" else ""
        )
        NavigationActivity.IntentFactory.verifyMobileIntent(
            null,
            session,
            RealNameUI.ofVerified(false),
            platform,
            context
        )
    }

    // Both branches get these extras; back is enabled only when there is a default user.
    return intent
        .putExtra("rs_key_defaultUser", defaultUser)
        .putExtra("rs_key_backEnabled", defaultUser != null)
}

/**
 * Known names map to fixed codes; any other string passes through unchanged, e.g. "apple" stays
 * "apple".
 */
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
    val key = BindMobileResultStep
    key.swizzled()
    // Each run subscribes to the caller's Single; success goes to the callback as Right and error
    // as Left, and the returned function disposes the subscription.
    val processor: AuthScope.(Outcomes, Context, (Either<Throwable, Intent>) -> Unit) -> () -> Unit =
        { input, android, callback ->
            val disposable = intent(android, input).subscribe(
                { callback(Right(it)) },
                { callback(Left(it)) }
            )
            val cancel: () -> Unit = { disposable.dispose() }
            cancel
        }
    // The ProcessorStep adapter runs the lambda with this registry as its AuthScope receiver.
    return register(key, object : ProcessorStep<Outcomes, Intent> {
        override fun invoke(
            flow: AuthFlow,
            input: Outcomes,
            android: Context,
            callback: (Either<Throwable, Intent>) -> Unit
        ): () -> Unit = this@bindMobileResult.processor(input, android, callback)
    })
}

internal fun AuthFlow.bindMobileResult(intent: (Context, Outcomes) -> Single<Intent>): AuthFlow {
    // A fork of this flow whose scope has the bind-mobile result step registered.
    val fork = ProcessorRegistry(emptyMap())
    fork.bindMobileResult(intent)
    // AuthFlow calls go to the original flow, while AuthScope calls go to the fork that holds the
    // new step.
    return object : AuthFlow by this, AuthScope by fork {}
}

internal val String.asRussellJWT: RussellJWT get() = RussellJWT(this)

/**
 * An id with no stored value reads as not skipped.
 */
internal fun Context.userSkippedRealNameForId(id: String): Boolean =
    getSharedPreferences("Russell.RealName.Skipped", 0).getBoolean(id, false)

internal fun Context.setUserSkippedRealNameForId(id: String, skipped: Boolean = true) {
    // `apply` writes asynchronously, so an immediate read in another process may not see it.
    getSharedPreferences("Russell.RealName.Skipped", 0).edit().putBoolean(id, skipped).apply()
}

/**
 * The user skipped the real-name screens with the sign-in of [accessToken]: remembered for the
 * user of the token (its user_id claim), so the screens are not forced on them again.
 */
internal fun handleSkip(context: Context, accessToken: String?) {
    // Returns without recording anything when the token is null, when no user id parses from it,
    // or when the id is empty.
    val userId = accessToken?.asRussellJWT?.parseUserId()?.takeIf { it.isNotEmpty() } ?: return
    context.setUserSkippedRealNameForId(userId)
}

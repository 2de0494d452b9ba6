/*
 * Runs the one-tap mobile verification screen used in the real-name flow and wires its steps into
 * the processor pipeline. `realNamePhoneAuthUI` builds the screen's views and a
 * `RealNamePhoneAuthHandler`. `respondToVerifyMobileChallenge` sends each carrier token to the
 * `OneTapVerifyMobile` processor and routes the outcome to one of four places:
 * `realNamePhoneAuthOnSuccess`, a follow-up `RussellDialog`, `cancelIfFatal`, or the `onError`
 * callback. Along the way the tracker's `reportedTargetStatus` is overwritten as results arrive.
 * The `enable*` registry functions each wrap whatever processor is currently registered under a
 * key, so the order of those calls decides how the steps nest.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.AuthProvider
import com.liulishuo.russell.AuthenticationStep
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.OneTapVerifyMobile
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.ProcessorFunction
import com.liulishuo.russell.ProcessorRegistry
import com.liulishuo.russell.RealName
import com.liulishuo.russell.VerifyMobileApi
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.RussellException
import com.liulishuo.russell.rootCause
import com.liulishuo.russell.ui.EnvTracker
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.ResultIntents
import com.liulishuo.russell.ui.RussellTrackable
import com.liulishuo.russell.ui.log.RussellLog
import com.liulishuo.russell.ui.reportedTargetStatus
import com.liulishuo.russell.ui.updateEntryStatus
import com.liulishuo.russell.ui.real_name.NavigationActivity
import com.liulishuo.russell.ui.real_name.RealNameUI
import com.liulishuo.russell.ui.real_name.RussellDialog
import com.liulishuo.russell.ui.real_name.realNameTracker
import com.liulishuo.russell.ui.real_name.stringFragmentArgument
import com.liulishuo.russell.ui.real_name.platformId
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Shared delegate behind `Fragment.session`; `respondToVerifyMobileChallenge` uses that property
 * to attach the challenge session to the dialog it creates.
 */
internal val sessionArgument = stringFragmentArgument()

internal var Fragment.session: String by sessionArgument

/**
 * Compared against `RussellException.code`: this code makes `respondToVerifyMobileChallenge` offer
 * the two-button already-bound dialog instead of reporting a failure.
 */
private const val ALREADY_BOUND_CODE = "1202"

/**
 * Code that `cancelIfFatal` treats as fatal: it shows a return-to-login dialog and reports the
 * error as handled.
 */
private const val PLEASE_RETURN_TO_LOGIN = "1204"

/**
 * Tracks a binding failure, first unwrapping a `ProcessorException` to its root cause. The reason
 * is the token result code for a GeeTest token failure or the `RussellException` code; any other
 * cause, or a null throwable, gives a null reason. For example, a `ProcessorException` whose root
 * cause has code 1202 yields `failed_reason` "1202".
 */
fun EnvTracker.bindingFailed(throwable: Throwable?) {
    val cause = throwable?.let { (it as? ProcessorException)?.rootCause ?: it }
    val failedReason = when (cause) {
        is GeeTestPhoneAuthGetLoginTokenFailed -> cause.tokenRet?.code
        is RussellException -> cause.code
        else -> null
    }
    track(
        "binding_failed",
        listOf("failed_reason" to failedReason).filterNonNullValues().toMap()
    )
}

/**
 * Maps the challenge status to the tracking code: Free is "1", Bound is "0", OAuthBindable is "2".
 * When the reader finds no status the result is null, and callers then keep the previously
 * reported value.
 */
val MaybeAuthenticationResult.Success.targetStatus: String?
    get() = when (VerifyMobileApi.Challenge.Reader(challengeInfo).status) {
        VerifyMobileApi.Status.Free -> "1"
        VerifyMobileApi.Status.Bound -> "0"
        VerifyMobileApi.Status.OAuthBindable -> "2"
        null -> null
    }

/**
 * Applies `block` to a `TextView` receiver, or walks a `ViewGroup` recursively. A child that is a
 * `TextView` gets the block and is not descended into; a child that is neither a `TextView` nor a
 * `ViewGroup` is skipped.
 */
fun View.forEachTextView(block: (TextView) -> Unit) {
    when (this) {
        is TextView -> block(this)
        is ViewGroup -> for (i in 0 until childCount) {
            val child = getChildAt(i)
            (child as? TextView)?.let(block) ?: (child as? ViewGroup)?.forEachTextView(block)
        }
    }
}

/**
 * Error path, run on the UI thread: shows a centred toast with the server message, or the default
 * error string when there is none. If a `verifyMobileSession` extra exists, after 1.5 seconds it
 * opens the `NavigationActivity` verify-mobile flow and finishes. Otherwise it sets the error
 * result code and finishes at once.
 */
fun PhoneAuthActivity.realNamePhoneAuthOnError(throwable: Throwable) {
    runOnUiThread {
        val cause = (throwable as? ProcessorException)?.rootCause ?: throwable
        val displayErrMsg: CharSequence = (cause as? RussellException)?.msg
            ?: getString(R.string.rs_real_name_default_error_message)
        val toast = Toast.makeText(this, displayErrMsg, Toast.LENGTH_SHORT)
        // Centring the toast text is best effort: the view may be null, and any failure while
        // styling is swallowed so the toast still shows.
        runCatching {
            toast.view?.forEachTextView(CenteredTextSetter)
        }
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()

        val session = intent.getStringExtra("verifyMobileSession")
        if (session != null) {
            Handler(Looper.getMainLooper()).postDelayed({
                realNameTracker().updateEntryStatus("8")
                // `FLAG_ACTIVITY_FORWARD_RESULT` together with the `finish()` below hands this
                // activity's pending result duty to the new activity. The back-enabled flag and
                // the default user are copied across so the fallback screen behaves the same way.
                startActivity(
                    NavigationActivity.IntentFactory.verifyMobileIntent(
                        null,
                        session,
                        RealNameUI.ofVerified(false),
                        intent.getStringExtra(PhoneAuthActivity.IntentKeys.source) ?: "fallback_from_one_tap",
                        this
                    ).addFlags(
                        Intent.FLAG_ACTIVITY_FORWARD_RESULT
                    ).putExtra(
                        "rs_key_backEnabled",
                        intent.getBooleanExtra("rs_key_backEnabled", false)
                    ).putExtra(
                        "rs_key_defaultUser",
                        intent.getParcelableExtra<Parcelable>("rs_key_defaultUser")
                    )
                )
                finish()
            }, 1500L)
        } else {
            setResult(PhoneAuthActivity.ResultCodes.error)
            finish()
        }
    }
}

/**
 * Success path, run on the UI thread: tracks `binding_success` and, when a source is known,
 * `login_succeed` with its platform id. It then shows a toast and sets `RESULT_OK` with the result
 * intent straight away, so the intent is delivered however the activity ends.
 */
fun PhoneAuthActivity.realNamePhoneAuthOnSuccess(result: Intent) {
    runOnUiThread {
        tracker.track("binding_success")
        val source = intent.getStringExtra(PhoneAuthActivity.IntentKeys.source)
        if (source != null) {
            tracker.track(
                "login_succeed",
                mapOf(
                    "login_platform" to source.platformId,
                    "provider" to "1"
                )
            )
        }
        val toast = Toast.makeText(this, R.string.rs_real_name_default_success_message, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
        setResult(Activity.RESULT_OK, result)
        // The finish is delayed 1.5 seconds so the success toast stays visible. The `isFinishing`
        // check skips the call if the activity is already closing.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isFinishing) finish()
        }, 1500L)
    }
}

/**
 * Builds the one-tap screen and returns a `UI` whose token, activity and login hooks all delegate
 * to one `RealNamePhoneAuthHandler`, while its views come from the inflated layout.
 * `changeLoginMethod` defaults to starting the verify-mobile flow for a result with request code
 * 0. `onError` is passed on to the handler.
 */
fun PhoneAuthActivity.realNamePhoneAuthUI(
    changeLoginMethod: PhoneAuthActivity.(String) -> Unit = { session ->
        startActivityForResult(
            NavigationActivity.IntentFactory.verifyMobileIntent(
                null,
                session,
                RealNameUI.ofVerified(false),
                intent.getStringExtra(PhoneAuthActivity.IntentKeys.source) ?: "user_action_from_one_tap",
                this@realNamePhoneAuthUI
            ).putExtra("rs_key_defaultUser", intent.getParcelableExtra<Parcelable>("rs_key_defaultUser"))
                .putExtra("rs_key_backEnabled", intent.getBooleanExtra("rs_key_backEnabled", false)),
            0
        )
    },
    onError: PhoneAuthActivity.(Throwable) -> Unit = DefaultRealNamePhoneAuthOnError
): PhoneAuthActivity.UI {
    // The back and skip buttons never show together. Back is visible only when back is enabled and
    // the source maps to itself; skip is visible only when back is enabled and the source maps to
    // another platform id. For example, with back enabled and `platformId` differing from the
    // source, back is hidden, skip is shown, and `isBackButtonEnabled` is false. A missing source
    // counts as the same platform.
    val backEnabled = intent?.getBooleanExtra("rs_key_backEnabled", false) == true
    // true when the launching source maps to a different login platform name
    val fromOtherPlatform = intent?.getStringExtra(PhoneAuthActivity.IntentKeys.source)
        ?.let { it.platformId != it } == true
    isBackButtonEnabled = backEnabled && !fromOtherPlatform
    RussellLog.log("realname isBackButtonEnabled ==> $isBackButtonEnabled")
    val view = LayoutInflater.from(this)
        .inflate(R.layout.activity_real_name_one_tap, null)
    val backButton = view.findViewById<View>(R.id.back)
    val skipButton = view.findViewById<View>(R.id.skip_button)
    backButton.visibility = if (backEnabled && !fromOtherPlatform) View.VISIBLE else View.INVISIBLE
    skipButton.visibility = if (backEnabled && fromOtherPlatform) View.VISIBLE else View.INVISIBLE
    // Skip emits the default user's authentication result into `defaultUserResults`. If the
    // `rs_key_defaultUser` extra is missing, the click does nothing.
    skipButton.takeIf { it.visibility == View.VISIBLE }?.setOnClickListener {
        intent
            ?.getParcelableExtra<MaybeAuthenticationResult.Success>("rs_key_defaultUser")
            ?.authenticationResult
            ?.let { defaultUserResults.onNext(it) }
    }
    val maskedPhoneNumbers = view.findViewById<TextView>(R.id.phone_number)
    val loginButton = view.findViewById<View>(R.id.login)
    val ispAndEula = view.findViewById<TextView>(R.id.eula)
    val ispName = view.findViewById<TextView>(R.id.isp_name)
    ispAndEula.movementMethod = LinkMovementMethod.getInstance()
    val changeMethod = view.findViewById<View>(R.id.change_method)
    // Switching method needs a verify-mobile session, so without one the link is hidden. On click,
    // the one-tap login page is closed before navigating away.
    val session = intent.getStringExtra("verifyMobileSession")
    if (session != null) {
        changeMethod.setOnClickListener {
            authHelper.quitLoginPage()
            realNameTracker().updateEntryStatus("9")
            changeLoginMethod(session)
        }
    } else {
        changeMethod.visibility = View.INVISIBLE
    }
    // The back button is passed to `Views` only while visible; otherwise `null` is passed.
    val views = PhoneAuthActivity.UI.Views(
        view, backButton.takeIf { it.visibility == View.VISIBLE },
        maskedPhoneNumbers, loginButton, ispName, ispAndEula
    )
    val callbacks = RealNamePhoneAuthHandler(this, onError)
    return object : PhoneAuthActivity.TokenHandler by callbacks,
        PhoneAuthActivity.ActivityHooks by callbacks,
        PhoneAuthActivity.UI by views,
        PhoneAuthActivity.LoginHooks by callbacks {}
}

/**
 * Returns true only when the root cause is a `RussellException` with the return-to-login code. In
 * that case it shows the dialog, provided the fragment manager's state is not yet saved, and it
 * tracks the stay-too-long and binding-failed events either way. Any other error returns false
 * with no side effects.
 */
fun PhoneAuthActivity.cancelIfFatal(throwable: Throwable): Boolean {
    val cause = (throwable as? ProcessorException)?.rootCause ?: throwable
    val russellException = cause as? RussellException
    if (russellException?.code != PLEASE_RETURN_TO_LOGIN) return false
    if (!supportFragmentManager.isStateSaved) {
        RussellDialog.newInstance(
            "realNameOneTapPleaseReturnToLogin",
            russellException?.msg ?: "",
            listOf(getString(R.string.rs_err_bt_please_return_to_login)),
            true
        ).show(supportFragmentManager, "realNameOneTapPleaseReturnToLogin")
    }
    tracker.track("relogin_page_stay_too_long")
    tracker.bindingFailed(throwable)
    return true
}

/**
 * Takes the first result produced from the token stream. Each token is sent to
 * `OneTapVerifyMobile` with the session from `readSession`, and the call is timed for tracking. A
 * `Success` result becomes `Right` with the result intent. A `VerifyMobile` challenge becomes
 * `Left` and is shown as a dialog keyed by `dialogKey`. Errors go to `cancelIfFatal`, then the
 * already-bound dialog, then `onError`.
 */
fun PhoneAuthActivity.respondToVerifyMobileChallenge(
    token: PhoneAuthActivity.TokenHandler.Token,
    dialogKey: String,
    onError: PhoneAuthActivity.(Throwable) -> Unit,
    readSession: PhoneAuthActivity.() -> String = DefaultSessionReader
): Disposable =
    token
        .flatMap {
            process(
                OneTapVerifyMobile,
                OneTapVerifyMobile(readSession(), AuthProvider.Geetest(it.token, it.processId, it.authCode)),
                this
            ).trackDuration { _, error, duration ->
                val cause = error?.let { e -> (e as? ProcessorException)?.rootCause ?: e }
                // Records `verified_token_success` or `verified_token_failed` with the duration.
                // The `RussellException` code is added when the root cause carries one.
                tracker.track(
                    if (error == null) "verified_token_success" else "verified_token_failed",
                    listOf(
                        "duration" to duration.toString(),
                        "verified_token_failed_reason" to (cause as? RussellException)?.code
                    ).filterNonNullValues().toMap()
                )
            }.flatMap<Either<MaybeAuthenticationResult.VerifyMobile, Intent>> { result ->
                when (result) {
                    is MaybeAuthenticationResult.Success -> {
                        // A null target status leaves the previously reported value in place.
                        tracker.reportedTargetStatus = result.targetStatus ?: tracker.reportedTargetStatus
                        process(ResultIntents.authenticationResult(), result.authenticationResult, this)
                            .map(::Right)
                    }
                    is MaybeAuthenticationResult.VerifyMobile -> {
                        // Same status-to-code mapping as `targetStatus`, read from the challenge
                        // info. A null status keeps the current value.
                        tracker.reportedTargetStatus =
                            when (VerifyMobileApi.Challenge.Reader(result.challengeInfo).status) {
                                VerifyMobileApi.Status.Free -> "1"
                                VerifyMobileApi.Status.Bound -> "0"
                                VerifyMobileApi.Status.OAuthBindable -> "2"
                                null -> tracker.reportedTargetStatus
                            }
                        Single.just(Left(result))
                    }
                }
            }
        }
        .firstOrError()
        .subscribe { either, error ->
            if (either != null) {
                when (either) {
                    is Right -> realNamePhoneAuthOnSuccess(either.value)
                    is Left -> {
                        val verifyMobile = either.value
                        val message = VerifyMobileApi.Challenge.Reader(verifyMobile.challengeInfo).message
                        val dialog = RussellDialog.newInstance(
                            dialogKey,
                            message ?: "",
                            listOf(getString(R.string.rs_real_name_free_bound_ack))
                        )
                        // The dialog carries the challenge session so that `onDialogButtonClicked`
                        // can continue the verification with it.
                        dialog.session = verifyMobile.session
                        if (message == null) {
                            // With no message there is nothing to show, so the first button's
                            // action (index 0) runs directly.
                            onDialogButtonClicked(dialog, dialogKey, 0)
                        } else if (!isFinishing) {
                            dialog.show(supportFragmentManager, dialogKey)
                            tracker.track("continue_to_verify")
                        }
                    }
                }
            } else if (error == null || !cancelIfFatal(error)) {
                // Reached when `cancelIfFatal` did not handle the error, or when the single
                // produced neither a value nor an error.
                val cause = error?.let { (it as? ProcessorException)?.rootCause ?: it }
                val russellException = cause as? RussellException
                if (russellException?.code == ALREADY_BOUND_CODE) {
                    if (!isFinishing) {
                        RussellDialog.newInstance(
                            "realNameOneTapShouldLoginWithMobile",
                            russellException?.msg ?: "",
                            listOf(
                                getString(R.string.rs_real_name_dialog_already_bound_login),
                                getString(R.string.rs_real_name_dialog_already_bound_rebind)
                            )
                        ).show(supportFragmentManager, "realNameOneTapShouldLoginWithMobile")
                    }
                    tracker.track("getback_to_login")
                } else {
                    tracker.bindingFailed(error)
                    // If both the value and the error are null, `onError` receives a
                    // `RuntimeException` in place of a null error.
                    onError(error ?: RuntimeException("null exception from single"))
                }
            }
        }

/**
 * Replaces the `AuthenticationStep` processor with `OneTapVerifyMobileStep`, which wraps the
 * processor registered at call time and folds verify-mobile results with `folder`. Calling it
 * again wraps the wrapper, so call order determines nesting.
 */
fun ProcessorRegistry.enableOneTapVerifyMobile(
    folder: (Either<Throwable, MaybeAuthenticationResult.VerifyMobile>, MaybeAuthenticationResult.VerifyMobile) -> Either<Throwable, MaybeAuthenticationResult.VerifyMobile> = DefaultVerifyMobileFolder
) {
    val key = AuthenticationStep
    val previous = getProcessor(key)
    val step = OneTapVerifyMobileStep(previous, folder)
    setProcessor(key, object : ProcessorFunction {
        override fun invoke(p1: AuthContext, p2: Any?, p3: Context, p4: (Any?) -> Unit): () -> Unit =
            step(p1, p2, p3, p4)
    })
}

/**
 * Wraps the current `AuthenticationStep` processor with `OptionalDefaultUserStep`. Like the other
 * `enable*` functions, it only sees processors registered before it runs.
 */
fun ProcessorRegistry.enableOptionalDefaultUser() {
    val key = AuthenticationStep
    val previous = getProcessor(key)
    val step = OptionalDefaultUserStep(previous)
    setProcessor(key, object : ProcessorFunction {
        override fun invoke(p1: AuthContext, p2: Any?, p3: Context, p4: (Any?) -> Unit): () -> Unit =
            step(p1, p2, p3, p4)
    })
}

/**
 * Wraps the current `RealName` processor with `RealNameOneTapVerifyMobileStep`. The relative order
 * with `enableRealNameStatusTracking` decides which of the two steps runs outermost.
 */
fun ProcessorRegistry.enableOneTapVerifyMobileFromRealNameStatus() {
    val key = RealName
    val previous = getProcessor(key)
    val step = RealNameOneTapVerifyMobileStep(previous)
    setProcessor(key, object : ProcessorFunction {
        override fun invoke(p1: AuthContext, p2: Any?, p3: Context, p4: (Any?) -> Unit): () -> Unit =
            step(p1, p2, p3, p4)
    })
}

/**
 * Wraps the current `RealName` processor with `RealNameStatusTrackingStep`.
 */
fun ProcessorRegistry.enableRealNameStatusTracking() {
    val key = RealName
    val previous = getProcessor(key)
    val step = RealNameStatusTrackingStep(previous)
    setProcessor(key, object : ProcessorFunction {
        override fun invoke(p1: AuthContext, p2: Any?, p3: Context, p4: (Any?) -> Unit): () -> Unit =
            step(p1, p2, p3, p4)
    })
}

/**
 * Returns a `Prelude` with `OneTapVerifyMobileInterceptor` added through `withInterceptor`.
 */
fun Prelude.enableOneTapVerifyMobile(): Prelude =
    withInterceptor(OneTapVerifyMobileInterceptor)

/**
 * Walks the chain of `ContextWrapper` base contexts. A `NavigationActivity` is checked before
 * `RussellTrackable`, because every activity is also a `ContextWrapper` and would otherwise be
 * unwrapped. The walk stops at the first context that is none of these and returns null.
 */
private fun Context.findTracker(): EnvTracker? {
    var context: Context? = this
    while (context != null) {
        when (context) {
            is NavigationActivity -> return realNameTracker()
            is RussellTrackable -> return context.getTracker()
            is ContextWrapper -> context = context.baseContext
            else -> return null
        }
    }
    return null
}

/**
 * Falls back to `defaultTracker()` when no context in the chain provides a tracker.
 */
internal val Context.trackerOrDefault: EnvTracker
    get() = findTracker() ?: defaultTracker()

/**
 * Adds an interceptor that uses `transform` on a `RealName.Status` to decide whether real name
 * becomes non-skippable.
 */
internal fun Prelude.forceRealNameNonSkippable(
    transform: (RealName.Status) -> Boolean = DefaultNonSkippableTransform
): Prelude =
    withInterceptor(ForceRealNameNonSkippableInterceptor(transform))

/**
 * Each read builds a new `MutableRealNameExtension` over this status, exposed through the
 * read-only `RealNameExtension` type.
 */
internal val RealName.Status.extension: RealNameExtension
    get() = MutableRealNameExtension(this)

/**
 * Applies `block` to a mutable extension built from this status and returns a `RealName.Status`
 * constructed from the edited extension.
 */
internal fun RealName.Status.writeExtension(block: MutableRealNameExtension.() -> Unit): RealName.Status {
    val extension = MutableRealNameExtension(this)
    extension.block()
    return RealName.Status(extension)
}

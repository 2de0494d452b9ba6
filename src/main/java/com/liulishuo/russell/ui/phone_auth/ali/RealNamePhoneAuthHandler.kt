/*
 * Drives the real-name one-tap phone-auth screen by plugging into PhoneAuthActivity as its token
 * handler, activity hooks and login hooks, all running as extensions on the activity. A received
 * token starts a verify-mobile challenge, and the dialogs it leads to come back through
 * onDialogButtonClicked, keyed by dialog name. The weak-binding key runs the bind-confirm chain,
 * waits until the activity is resumed, then delivers a success intent or reports the error. Other
 * keys redirect to mobile login, start rebinding via the navigation activity, or finish with a
 * realNameFinish result, which postActivityResult treats as a signal to pass on and finish.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Intent
import androidx.appcompat.app.AppCompatDialogFragment
import com.liulishuo.russell.BindConfirmChain
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.ui.ResultIntents
import com.liulishuo.russell.ui.real_name.NavigationActivity
import com.liulishuo.russell.ui.real_name.RealNameUI
import com.liulishuo.russell.ui.real_name.realNameTracker
import com.liulishuo.russell.ui.reportedTargetStatus
import com.liulishuo.russell.ui.type
import com.liulishuo.russell.ui.updateEntryStatus
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer

/**
 * onError receives the activity and the failure; it is called for token errors and failed
 * bindings.
 */
class RealNamePhoneAuthHandler internal constructor(
    private val activity: PhoneAuthActivity,
    private val onError: (PhoneAuthActivity, Throwable) -> Unit
) : PhoneAuthActivity.TokenHandler, PhoneAuthActivity.ActivityHooks, PhoneAuthActivity.LoginHooks {
    /**
     * A child result carrying realNameFinish=true is forwarded unchanged and this activity
     * finishes too, so a stack of such screens unwinds together; other results are ignored here.
     */
    override fun PhoneAuthActivity.postActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data != null && data.getBooleanExtra("realNameFinish", false)) {
            setResult(resultCode, data)
            finish()
        }
    }

    /**
     * The challenge uses the weak-binding prompt key, so its dialog is handled by the
     * realNameOneTapWeakBindingPrompt branch below. On failure the error goes to the constructor's
     * onError, then sdk.type is reset to "0".
     */
    override fun PhoneAuthActivity.onToken(
        token: PhoneAuthActivity.TokenHandler.Token
    ): Disposable = respondToVerifyMobileChallenge(token, "realNameOneTapWeakBindingPrompt", {
        this@RealNamePhoneAuthHandler.onError(this, it)
        sdk.type = "0"
    })

    override fun PhoneAuthActivity.onDialogButtonClicked(
        dialog: AppCompatDialogFragment, key: String,
        which: Int
    ) {
        // Dismissed first, allowing state loss, so this works even after the activity has saved
        // its state; the branches below may then finish the activity.
        dialog.dismissAllowingStateLoss()

        when (key) {
            "realNameOneTapShouldLoginWithMobile" -> {
                // Only 0 and 1 are handled; any other value just dismisses the dialog.
                when (which) {
                    0 -> {
                        tracker.track("click_getback_to_login_existed_account")
                        // If phoneAuthIntent returns null, the fallback finishes with result 0 and
                        // realNameFinish. Otherwise the login screen starts with FORWARD_RESULT,
                        // so its result goes to this activity's caller.
                        phoneAuthIntent("loginPhoneAuthUI", "one_tap")
                            ?.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                            ?.let {
                                startActivity(it)
                                finish()
                            } ?: run {
                            setResult(0, Intent().putExtra("realNameFinish", true))
                            finish()
                        }
                    }

                    1 -> {
                        tracker.track("click_getback_to_login_rebinding")
                        val verifyMobileSession = intent.getStringExtra("verifyMobileSession")
                        // Rebinding needs the verify-mobile session this screen was opened with;
                        // without it the screen closes with the realNameFinish result instead.
                        if (verifyMobileSession != null) {
                            realNameTracker().updateEntryStatus("0")
                            startActivity(NavigationActivity.IntentFactory.verifyMobileIntent(null, verifyMobileSession, RealNameUI.ofVerified(false), intent.getStringExtra(PhoneAuthActivity.IntentKeys.source)
                                ?: "user_action_from_one_tap_1202", this).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
                            finish()
                            tracker.trackEvent("binding_failed",
                                mapOf("failed_reason" to 1202.toString())
                            )
                        } else {
                            setResult(0, Intent().putExtra("realNameFinish", true))
                            finish()
                        }
                    }
                }
            }

            "realNameOneTapWeakBindingPrompt" -> {
                (dialog.session.takeUnless { it.isEmpty() } ?: run {
                    setResult(PhoneAuthActivity.ResultCodes.error)
                    finish()
                    return@onDialogButtonClicked
                }).let { session2 ->
                    // reuse the activity's composite unless it has already been disposed
                    val requester = (disposable as? CompositeDisposable)?.takeUnless { it.isDisposed }
                        ?: CompositeDisposable().also {
                            // The fresh composite is stored back into disposable so later clicks
                            // reuse it instead of creating another.
                            disposable = it
                        }
                    // A Success overwrites reportedTargetStatus only when it carries a
                    // targetStatus; otherwise the earlier value is kept. The result is then turned
                    // into a result Intent and observed on the main thread.
                    val flow = process(BindConfirmChain, session2, this).doOnSuccess { result ->
                        // here we get the target-user-status
                        if (result is MaybeAuthenticationResult.Success) {
                            tracker.reportedTargetStatus = result.targetStatus ?: tracker.reportedTargetStatus
                        }
                    }.map(
                        AuthResultExtractor
                    ).flatMap {
                        ResultIntents.authenticationResult().toSingle(it, activity)
                    }.observeOn(
                        AndroidSchedulers.mainThread()
                    ).toFlowable()
                    // The outcome is held until the activity is in the foreground again, so
                    // fragments can be touched; firstOrError takes a single outcome.
                    val gated = flow.flatMap { outcome ->
                        resumedState.filter { it }.take(1).map { outcome }.toFlowable(BackpressureStrategy.LATEST)
                    }
                    // firstOrError gives exactly one callback: the first Intent, or a throwable
                    // (NoSuchElementException if the flow completes empty).
                    requester.add(gated.firstOrError()
                        .subscribe(BiConsumer { intent, throwable ->
                            if (throwable != null && cancelIfFatal(throwable))
                                return@BiConsumer
                            // The RuntimeException only keeps the Left non-null if neither an
                            // intent nor a throwable is present.
                            val result: Either<Throwable, Intent> =
                                if (intent != null) Right(intent)
                                else Left(throwable ?: RuntimeException("unknown exception"))
                            when (result) {
                                is Left -> {
                                    tracker.bindingFailed(result.value)
                                    this@RealNamePhoneAuthHandler.onError(this, result.value)
                                }
                                is Right -> realNamePhoneAuthOnSuccess(result.value)
                            }

                            // Reset after either outcome, as in the token error path.
                            sdk.type = "0"
                        }))
                    // Tracked as soon as the subscription is set up, before any outcome arrives.
                    tracker.track("click_continue_to_verify_acknowledge")
                }
            }
            "realNameOneTapPleaseReturnToLogin" -> {
                // Finishes with result 0 and realNameFinish, which a calling activity of this kind
                // forwards in postActivityResult before finishing itself.
                tracker.track("click_relogin")
                setResult(0, Intent().putExtra("realNameFinish", true))
                finish()
            }
        }
    }
}

/** The default of a real-name one-tap screen's errors: [realNamePhoneAuthOnError]. */
val DefaultRealNamePhoneAuthOnError: PhoneAuthActivity.(Throwable) -> Unit = { realNamePhoneAuthOnError(it) }

/** The verify-mobile session the real-name one-tap screen was opened with ("" when none). */
val DefaultSessionReader: PhoneAuthActivity.() -> String = { intent.getStringExtra("verifyMobileSession") ?: "" }

package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Intent
import androidx.appcompat.app.AppCompatDialogFragment
import com.liulishuo.russell.BindConfirm
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.ui.LoginChain
import com.liulishuo.russell.ui.real_name.NavigationActivity
import com.liulishuo.russell.ui.real_name.RealNameUI
import com.liulishuo.russell.ui.real_name.authLogger
import com.liulishuo.russell.ui.setSource
import com.liulishuo.russell.ui.setType
import com.liulishuo.russell.ui.targetStatus
import com.liulishuo.russell.ui.targetStatus2
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer

class RealNamePhoneAuthHandler internal constructor(
    private val activity: PhoneAuthActivity,
    private val onError: (PhoneAuthActivity, Throwable) -> Unit
) : PhoneAuthActivity.UI {
    override fun PhoneAuthActivity.postActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results flagged realNameFinish close this activity, passing the same code and data
        // on to the caller.
        if (data != null && data.getBooleanExtra("realNameFinish", false)) {
            setResult(resultCode, data)
            finish()
        }
    }

    override fun PhoneAuthActivity.onTokenSuccess(
        token: PhoneAuthActivity.UI.Token
    ): Disposable = login(this, token, "realNameOneTapWeakBindingPrompt") {
        this@RealNamePhoneAuthHandler.onError(this, it)
        mobileServiceResponsibleForIt.setType("0")
    }

    override fun PhoneAuthActivity.rsDialog_postButtonClicked(
        dialog: AppCompatDialogFragment, key: String,
        which: Int
    ) {
        // The dialog is dismissed first, allowing state loss, so it goes away even after state has
        // been saved.
        dialog.dismissAllowingStateLoss()

        when (key) {
            "realNameOneTapShouldLoginWithMobile" -> {
                when (which) {
                    0 -> {
                        tracker.track("click_getback_to_login_existed_account")
                        // With no cached login intent, the activity finishes with result 0 and the
                        // realNameFinish flag so callers also close.
                        cachedLoginIntent("loginPhoneAuthUI", "one_tap")
                            ?.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                            ?.let {
                                startActivity(it)
                                // FLAG_ACTIVITY_FORWARD_RESULT makes the started activity answer
                                // this activity's caller, so finishing here loses no result.
                                finish()
                            } ?: run {
                            setResult(0, Intent().putExtra("realNameFinish", true))
                            finish()
                        }
                    }

                    1 -> {
                        tracker.track("click_getback_to_login_rebinding")
                        // Rebinding needs a verify session; without one the flow ends the same way
                        // as a missing login intent.
                        val verifyMobileSession = intent.getStringExtra("verifyMobileSession")
                        if (verifyMobileSession != null) {
                            authLogger.setSource("0")
                            startActivity(NavigationActivity.IntentFactory.createIntent(null, verifyMobileSession, RealNameUI.create(false), intent.getStringExtra(PhoneAuthActivity.ExtraKeys.actionSourceKey)
                                ?: "user_action_from_one_tap_1202", this).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
                            finish()
                            // The failure reason "1202" matches the default action source passed
                            // just above.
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
                (dialog.callSession ?: run {
                    // Without a call session, binding cannot be confirmed, so the activity exits
                    // with the error result.
                    setResult(PhoneAuthActivity.ResultCode.error)
                    finish()
                    return@rsDialog_postButtonClicked
                }).let { session2 ->
                    // reuse the activity's composite unless it has already been disposed
                    val requester = (disposable as? CompositeDisposable)?.takeUnless { it.isDisposed }
                        ?: CompositeDisposable().also {
                            // A fresh composite is stored back so later subscriptions and disposal
                            // share it.
                            disposable = it
                        }
                    val flow = BindConfirm.toSingle(session2, this).doOnSuccess { result ->
                        // here we get the target-user-status
                        if (result is MaybeAuthenticationResult.Success) {
                            // Falls back to targetStatus2 when the result carries no target status
                            // code.
                            tracker.targetStatus = result.targetStatusCode ?: tracker.targetStatus2
                        }
                    }.map(
                        AuthResultExtractor
                    ).flatMap {
                        LoginChain.toSingle(it, activity)
                    }.observeOn(
                        AndroidSchedulers.mainThread()
                    ).doOnSubscribe {
                        // The progress UI is shown on subscribe and always dismissed in doFinally,
                        // whether the chain succeeds, fails or is disposed.
                        metaInfo?.show(supportFragmentManager)
                    }.doFinally {
                        metaInfo?.dismiss(supportFragmentManager)
                    }.toFlowable()
                    val safeNet = fragmentSafeNet.toFlowable(BackpressureStrategy.LATEST)
                    // gateBy with the LATEST fragment-safe signal holds emission until fragments
                    // can be touched; firstOrError takes a single outcome.
                    requester.add(flow.gateBy(safeNet).firstOrError()
                        .subscribe(BiConsumer { intent, throwable ->
                            if (throwable != null && cancelIfFatal(this, throwable))
                                // Fatal errors handled by cancelIfFatal stop here, skipping
                                // failure reporting and the type reset.
                                return@BiConsumer
                            val result: Either<Throwable, Intent> =
                                if (intent != null) Right(intent)
                                else Left(throwable ?: RuntimeException("unknown exception"))
                            when (result) {
                                is Left -> {
                                    reportBindingFailure(tracker, result.value)
                                    this@RealNamePhoneAuthHandler.onError(this, result.value)
                                }
                                is Right -> onPhoneAuthSuccess(this, result.value)
                            }

                            // Reset after either outcome, but not after a fatal cancel.
                            mobileServiceResponsibleForIt.setType("0")
                        }))
                    tracker.track("click_continue_to_verify_acknowledge")
                }
            }
            "realNameOneTapPleaseReturnToLogin" -> {
                tracker.track("click_relogin")
                setResult(0, Intent().putExtra("realNameFinish", true))
                finish()
            }
        }
    }
}

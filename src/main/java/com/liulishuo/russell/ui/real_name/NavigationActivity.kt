/*
 * Runs the mobile-number steps of a sign-in flow in one activity: it asks for a number, requests a
 * code for it, takes the code back and returns an authentication result or descriptor intent to
 * the caller. The type extra of the launching intent picks one of three flows: 0 verify, 1 bind
 * and 2 login, as IntentFactory sets them. MobileVerificationState keeps that type along with the
 * sessions already asked for, keyed by mobile. Fragment callbacks push work into two subjects: one
 * requests a code and shows the code screen, the other submits the code and ends in onSuccess.
 * Errors from both go through onError, and the companion env must be set before any instance is
 * built.
 */
package com.liulishuo.russell.ui.real_name

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.liulishuo.russell.AuthBase
import com.liulishuo.russell.AuthScope
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.BindFinal
import com.liulishuo.russell.BindFlows
import com.liulishuo.russell.BindMobileCode
import com.liulishuo.russell.BindMobileSession
import com.liulishuo.russell.BindParams
import com.liulishuo.russell.Envelope
import com.liulishuo.russell.GeetestParams
import com.liulishuo.russell.GeetestValue
import com.liulishuo.russell.InitGeetest
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.RealName
import com.liulishuo.russell.RespondSMSFlows
import com.liulishuo.russell.RespondSMSWithoutCode
import com.liulishuo.russell.VerifyMobileApi
import com.liulishuo.russell.VerifyMobileWithoutCode
import com.liulishuo.russell.api.rxjava2.RussellRxJava2Api
import com.liulishuo.russell.failure
import com.liulishuo.russell.geetest.GeetestHelper
import com.liulishuo.russell.input
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.RequestSender
import com.liulishuo.russell.network.RussellException
import com.liulishuo.russell.qq.QQLoginListener
import com.liulishuo.russell.rootCause
import com.liulishuo.russell.success
import com.liulishuo.russell.ui.LoadingDialog
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.ResultIntents
import com.liulishuo.russell.ui.RussellTrackable
import com.liulishuo.russell.ui.RussellTracker
import com.liulishuo.russell.ui.EnvTracker
import com.liulishuo.russell.ui.entryType
import com.liulishuo.russell.ui.phone_auth.ali.TokenHeaderNetwork
import com.liulishuo.russell.ui.phone_auth.ali.phoneAuthIntent
import com.liulishuo.russell.ui.trackException
import com.liulishuo.russell.ui.updateBindStatus
import com.liulishuo.russell.ui.updateMobileStatus
import com.liulishuo.russell.weibo.WeiboSsoHandlers
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.sso.SsoHandler
import com.tencent.tauth.Tencent
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.persistentHashMapOf

class NavigationActivity :
    AppCompatActivity(), RussellRxJava2Api, AuthScope by AuthScope.create(), AuthBase by env,
    RussellTrackable by RussellTrackable.createImpl(
        realNameTracker()
    ), BindMobilePromptFragment.BindMobilePromptListener, PhoneNumberFragment.Callback, RussellDialog.ChoiceListener,
    VerificationCodeFragment.Callback {

    /**
     * Geetest binding made in onCreate; requestCode for types 0 and 2 finishes the activity
     * instead of sending a request when it was never set.
     */
    lateinit var gt3bind: GeetestParams

    /**
     * Hooks the InitGeetest step so that each challenge shown, passed or failed is logged as a
     * tracker action posted with runOnUiThread; the input hook hands the value through unchanged.
     */
    init {
        // Tracks the geetest challenge lifecycle
        input(InitGeetest) { geetest ->
            runOnUiThread {
                currentTracker().action("present_geetest")
            }
            geetest
        }
        success(InitGeetest) {
            runOnUiThread {
                currentTracker().action("click_validate_geetest_success")
            }
        }
        failure(InitGeetest) {
            runOnUiThread {
                currentTracker().action("click_validate_geetest_failed")
            }
        }
    }

    /**
     * Carries a default user's result when the phone screen is skipped; onCreate subscribes twice,
     * once to track and hand off the access token, once to return the result and finish.
     */
    private val skippedLogin = PublishSubject.create<AuthenticationResult>()

    /**
     * Holds every subscription built here, including the cleanup actions from the geetest helper;
     * onDestroy disposes them all at once.
     */
    private val disposable = CompositeDisposable()

    /**
     * Feeds a stored session back into the code-request pipeline without a network call, as
     * ((mobile, requestedAt), result), the same shape the request branch emits, so the subscriber
     * treats both alike.
     */
    private val cachedVerificationCode =
        PublishSubject.create<Pair<Pair<String, Long>, Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>>>>()

    /**
     * Takes (request, mobile) pairs from requestCode; each request runs with the loading dialog
     * shown, and its result is stored by mobile and flow type before the code screen or the
     * bound-mobile dialog appears.
     */
    private val requestVerificationCode:
                Observer<Pair<Single<Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>>>, String>> =
        PublishSubject.create<Pair<Single<Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>>>, String>>().apply {
            // DROP discards pairs the downstream can't accept yet; doOnError reports to onError
            // and retry resubscribes, so one failed request doesn't end the pipeline for later
            // ones.
            toFlowable(BackpressureStrategy.DROP)
                .flatMap { (source, mobile) ->
                    val requestedAt = System.currentTimeMillis()
                    // requestedAt is read once per request and becomes the stored timestamp behind
                    // the 60-second countdown and reuse window; observing on an executor built
                    // from runOnUiThread puts the error fallback and the subscriber below on the
                    // main thread.
                    source
                        .toFlowable()
                        .observeOn(Schedulers.from(this@NavigationActivity::runOnUiThread))
                        .doOnSubscribe {
                            // The shared loading controller is shown when the request starts and
                            // dismissed in doFinally whether it succeeds, fails or is cancelled.
                            state.loading?.show(supportFragmentManager)
                        }
                        .doFinally {
                            state.loading?.dismiss(supportFragmentManager)
                        }
                        .map { (mobile to requestedAt) to it }
                        .onErrorResumeNext { error: Throwable ->
                            val rootError =
                                (error as? ProcessorException)?.rootCause ?: error
                            // Error 1003 falls back to the session that was already requested for this mobile
                            (rootError as? RussellException)
                                ?.takeIf {
                                    // The RussellException code is a string, so the number is
                                    // compared as text.
                                    it.code == 1003.toString()
                                }
                                ?.let {
                                    // The stored session keeps its original timestamp, so the
                                    // countdown resumes rather than restarting; if nothing is
                                    // stored for this mobile and type, the original error is
                                    // passed on.
                                    cachedSession(mobile)
                                }
                                ?.let { (result, time) ->
                                    (mobile to time) to result
                                }
                                ?.let {
                                    // The stored session is re-emitted as if it had just come
                                    // back, so the subscriber opens the code screen with the time
                                    // left on it.
                                    Flowable.just(it)
                                }
                                ?: Flowable.error(error)
                        }
                }
                .mergeWith(cachedVerificationCode.toFlowable(BackpressureStrategy.DROP))
                .doOnError(this@NavigationActivity::onError)
                .retry()
                .subscribe { (pair, result) ->
                    val (mobile, requestedAt) = pair
                    // Every variant carries challengeInfo; the nesting is Left for a bind session,
                    // Right(Left) for a verify response and Right(Right) for an SMS response,
                    // matching how cachedSession wraps them per type.
                    val challengeInfo = when (result) {
                        is Left -> result.value.challengeInfo
                        is Right -> when (val value = result.value) {
                            is Left -> value.value.challengeInfo
                            is Right -> value.value.challengeInfo
                        }
                    }
                    // Parsed once and used both for the tracker's mobile status and for the
                    // bound-mobile check below.
                    val challenge = VerifyMobileApi.Challenge.Info(challengeInfo)
                    when (result) {
                        is Left -> {
                            // The persistent map returns a new map from put, so the result is
                            // assigned back; a second request for the same mobile replaces the
                            // earlier session and timestamp.
                            state.bindMobileSessions =
                                state.bindMobileSessions.put(mobile, result.value to requestedAt)
                            realNameTracker().updateMobileStatus("1")
                        }
                        is Right -> {
                            when (val value = result.value) {
                                is Left -> {
                                    state.verifyMobileWithoutCodes =
                                        state.verifyMobileWithoutCodes.put(mobile, value.value to requestedAt)
                                    // Maps the challenge status to the tracker's mobile status;
                                    // any other status sends null.
                                    realNameTracker().updateMobileStatus(
                                        when (challenge.status) {
                                            VerifyMobileApi.Status.Bound -> "0"
                                            VerifyMobileApi.Status.Free -> "1"
                                            VerifyMobileApi.Status.OAuthBindable -> "2"
                                            else -> null
                                        }
                                    )
                                }
                                is Right -> {
                                    // SMS login responses report no mobile status.
                                    realNameTracker().updateMobileStatus(null)
                                    state.respondSMSWithoutCodes =
                                        state.respondSMSWithoutCodes.put(mobile, value.value to requestedAt)
                                }
                            }
                        }
                    }
                    // An empty message counts as none, so a Bound status without text goes
                    // straight to the code screen.
                    val msg = challenge.message?.takeIf { it.isNotEmpty() }
                    if (challenge.status == VerifyMobileApi.Status.Bound && msg != null) {
                        // The dialog is skipped when the activity is finishing or the code screen
                        // is already up, for example after a resend; the tracker action still
                        // fires.
                        if (!isFinishing &&
                            supportFragmentManager.findFragmentByTag(VerificationCodeFragment::class.java.canonicalName) == null
                        ) {
                            // Its only button is handled under the key freelyBound in
                            // onButtonClick, which reads usingMobile and opens the code screen
                            // with the time left.
                            val fragment = RussellDialog.newInstance(
                                "freelyBound", msg, listOf(
                                    getString(R.string.rs_real_name_free_bound_ack)
                                )
                            )
                            // The mobile is also put into the dialog's arguments, which the
                            // fragment keeps when it is recreated.
                            fragment.arguments = (fragment.arguments ?: Bundle()).apply {
                                putString("alreadySentMobile", mobile)
                            }
                            fragment.usingMobile = mobile
                            fragment.show(supportFragmentManager, "freelyBound")
                        }
                        currentTracker().action("continue_to_verify")
                    } else {
                        // Example: a fresh request gives 60 seconds; a cached session asked for 25
                        // seconds ago gives 35.
                        showVerificationCode(remainingSeconds(requestedAt), mobile)
                    }
                }
                .let(disposable::add)
        }

    /**
     * Takes a pending code answer from onCodeSubmitted, turns its result into the intent to return
     * and hands both to onSuccess; Left carries a Descriptor from the bind flow, Right an
     * AuthenticationResult.
     */
    private val respondVerificationCode: Observer<Single<Either<Descriptor, AuthenticationResult>>> =
        PublishSubject.create<Single<Either<Descriptor, AuthenticationResult>>>().apply {
            // As with code requests, DROP, doOnError and retry keep the pipeline alive after a
            // failed answer, so the user can type the code again.
            toFlowable(BackpressureStrategy.DROP)
                .flatMap {
                    // The intent is built after the answer arrives, from whichever side of the
                    // Either came back, and is paired with it for onSuccess.
                    it.flatMap { r ->
                        when (r) {
                            is Left -> descriptorIntent().toSingle<Descriptor, Intent>(
                                r.value,
                                this@NavigationActivity
                            )
                            is Right -> ResultIntents.authenticationResult().toSingle<AuthenticationResult, Intent>(
                                r.value,
                                this@NavigationActivity
                            )
                        }
                            .map { intent -> r to intent }
                            .observeOn(AndroidSchedulers.mainThread())
                    }
                        // A refused code fails the answer on the network thread: its error, too, is
                        // handled (toast, dialogs) on the main thread.
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            // The loading dialog spans both the answer and the intent building,
                            // and is dismissed on success or error alike.
                            state.loading?.show(supportFragmentManager)
                        }
                        .doFinally {
                            state.loading?.dismiss(supportFragmentManager)
                        }
                        .toFlowable()
                }
                .doOnError(this@NavigationActivity::onError)
                .retry()
                .subscribe { (r, intent) ->
                    onSuccess(r, intent)
                }
                .let(disposable::add)
        }

    /**
     * Declared after the two pipelines above; they touch it only inside callbacks that run after
     * construction, by which time it is set.
     */
    private val state = MobileVerificationState()

    /** The flow's state (its type, the sessions asked for), for the error handler. */
    internal fun stateOf(): MobileVerificationState = state

    /**
     * Requests that take their sender from here carry the current token as a header when one is
     * known; onSuccess replaces the token, so later requests use the new one.
     */
    override fun getNetwork(): RequestSender {
            val token = state.token
            val network = env.network
            return if (token != null) TokenHeaderNetwork(network, token) else network
        }

    /**
     * Returns the session stored for this mobile in the flow's own map, wrapped in the Either
     * shape the request pipeline uses, together with its request time; null when nothing is stored
     * or the type is not 0, 1 or 2.
     */
    private fun cachedSession(mobile: String): Pair<Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>>, Long>? =
        when (state.type) {
            0 -> {
                state.verifyMobileWithoutCodes[mobile]?.let { (verifyMobileWithoutCode, timestamp) ->
                    verifyMobileWithoutCode.wrapVerifyResponse() to timestamp
                }
            }
            1 -> {
                state.bindMobileSessions[mobile]?.let { (bindMobileSession, timestamp) ->
                    bindMobileSession.wrapBindSession() to timestamp
                }
            }
            2 -> {
                state.respondSMSWithoutCodes[mobile]?.let { (respondSMSWithoutCode, timestamp) ->
                    respondSMSWithoutCode.wrapSmsResponse() to timestamp
                }
            }
            else -> null
        }

    /**
     * Builds the code request for the current flow and pushes it, with the mobile, into
     * requestVerificationCode, which subscribes to it.
     */
    private fun requestCode(mobile: String) {
        val single: Single<Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>>>? =
            when (state.type) {
                // Verify flow: needs the geetest binding and the session from the intent; a
                // missing session is reported through onError and nothing is pushed.
                0 -> {
                    if (!::gt3bind.isInitialized) {
                        finish()
                        return
                    }
                    val session = state.session
                        ?: return onError(IllegalStateException("Could not find session"))
                    MaybeAuthenticationResult
                        .VerifyMobile(session, null, "VERIFY_MOBILE", null, null)
                        .processor
                        .toSingle(this, gt3bind, mobile)
                        .map { it.wrapVerifyResponse() }
                }
                // Bind flow: uses the token rather than geetest, so gt3bind is not checked here; a
                // missing token is reported through onError.
                1 -> {
                    val token = state.token
                        ?: return onError(IllegalStateException("Could not find token"))
                    BindFlows
                        .bindMobileCodeProcessor()
                        .toSingle(BindMobileCode(mobile, token, false), this)
                        .map { it.wrapBindSession() }
                }
                // Login flow: goes through geetest with the mobile paired with true.
                2 -> {
                    if (!::gt3bind.isInitialized) {
                        finish()
                        return
                    }
                    RespondSMSFlows
                        .respondSMSProcessor()
                        .toSingle(this, gt3bind, mobile to true)
                        .map { it.wrapSmsResponse() }
                }
                else -> null
            }
        // Only an unknown type leaves single null here, since the other failures have already
        // returned.
        single?.let {
            requestVerificationCode.onNext(it to mobile)
        } ?: onError(IllegalStateException("type = ${state.type}"))
    }

    /**
     * Seconds left on the countdown of the session stored for this mobile, or null when none is
     * stored, which onButtonClick reports as a missing session.
     */
    private fun remainingSecondsOf(usingMobile: String): Int? {
        return when (state.type) {
            0 -> state.verifyMobileWithoutCodes[usingMobile]
            1 -> state.bindMobileSessions[usingMobile]
            2 -> state.respondSMSWithoutCodes[usingMobile]
            else -> null
        }?.second?.let { remainingSeconds(it) }
    }

    /**
     * The back-enabled flag comes from the launching intent and defaults to false.
     */
    private fun isBackEnabled(): Boolean {
        return intent?.getBooleanExtra("rs_key_backEnabled", false) == true
    }

    /**
     * True only when a platform is set, its platformId differs from the platform string itself,
     * and back is enabled; it decides whether the first phone screen offers a skip and whether
     * onBackPressed checks the root screen.
     */
    private fun isSkippable(): Boolean {
        val platform = state.platform ?: return false
        return platform.platformId != platform && isBackEnabled()
    }

    /**
     * Prefers the tracker of the first trackable fragment, so actions are logged against the
     * visible screen; falls back to the activity's tracker when the fragment manager is destroyed
     * or has saved its state, when no fragment is trackable, or when the lookup throws.
     */
    fun currentTracker(): EnvTracker =
        try {
            supportFragmentManager
                .takeIf {
                    !it.isDestroyed && !it.isStateSaved
                }
                ?.fragments
                ?.asSequence()
                ?.filterIsInstance<RussellTrackable>()
                ?.firstOrNull()
                ?.tracker
        } catch (e: Throwable) {
            null
        } ?: tracker

    /**
     * Entry type nine changes two choices: the default phone screen allows another mobile, and
     * back is allowed at the root in the verify flow.
     */
    private fun isEntryTypeNine(): Boolean {
        return realNameTracker().entryType() == "9"
    }

    /**
     * A recreated activity restores its state from the bundle; a fresh one builds it from the
     * intent and shows the first fragment, and finishes when the intent holds no ui.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            state.restore(savedInstanceState)
        } else if (!state.initialize()) {
            finish()
            return
        }

        // The helper's cleanup actions are added to disposable so that onDestroy runs them.
        gt3bind = GeetestHelper.createGt3Bind(this) {
            disposable.add(Disposables.fromAction(it))
        }
        setContentView(R.layout.activity_navigation)
        // Tracker state is restored under the same key onSaveInstanceState writes it with.
        if (savedInstanceState != null) {
            realNameTracker()
                .restoreInstanceState(savedInstanceState, RussellTracker.Companion::class.java.canonicalName)
        }
        run {
            // First skip subscriber: logs click_skip on the main thread, then passes the access
            // token to handleSkip.
            val skipDisposable = skippedLogin
                .toFlowable(BackpressureStrategy.DROP)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    currentTracker().action("click_skip")
                }
                .map { it.accessToken }
                .retry()
                .subscribe {
                    handleSkip(this, it)
                }
            disposable.add(skipDisposable)
        }

        run {
            // Second skip subscriber: builds the result intent for the skipped user and finishes
            // with it, marked loginFinish, the extra onActivityResult checks to pass a result back
            // and finish.
            val finishDisposable = skippedLogin
                .toFlowable(BackpressureStrategy.DROP)
                .flatMapSingle {
                    ResultIntents.authenticationResult().toSingle<AuthenticationResult, Intent>(it, this@NavigationActivity)
                }
                .retry()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { intent ->
                    setResult(Activity.RESULT_OK, intent.putExtra("loginFinish", true))
                    finish()
                }
            disposable.add(finishDisposable)
        }
    }

    /**
     * Saves the flow type, sessions and platform, then the tracker under the key onCreate restores
     * it from.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        state.save(outState)
        realNameTracker()
            .saveInstanceState(outState, RussellTracker.Companion::class.java.canonicalName)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Each trackable fragment inherits the activity's tracker as it attaches, which currentTracker
     * then finds on it.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        (fragment as? RussellTrackable)?.setInheritedTracker(tracker)
    }

    /**
     * A skippable screen with a default user in the intent ends the flow with that user through
     * skippedLogin; otherwise back follows onBackPressed's rules.
     */
    override fun onPhoneNumberBack(fragment: PhoneNumberFragment) {
        if (fragment.skippable) {
            intent?.getParcelableExtra<MaybeAuthenticationResult.Success>("rs_key_defaultUser")?.let {
                skippedLogin.onNext(it.result)
                return
            }
        }
        onBackPressed()
    }

    override fun onPhoneNumberSubmit(fragment: PhoneNumberFragment, number: String) {
        // A requested code is reused for 60 seconds
        val (result, requestedAt) = cachedSession(number)?.takeIf {
            System.currentTimeMillis() - it.second < 60 * 1000
        } ?: run {
            return requestCode(number)
        }
        cachedVerificationCode.onNext((number to requestedAt) to result)
    }

    /**
     * Recorded so onError and onSuccess can tag tracker actions and onActivityResult can route the
     * third-party result.
     */
    override fun onPlatformSelected(fragment: PhoneNumberFragment, platform: String) {
        state.platform = platform
    }

    /**
     * Clamped to 0..60: 75 seconds after the request, 60 - 75 = -15 becomes 0; a timestamp in the
     * future gives more than 60 and becomes 60.
     */
    private fun remainingSeconds(requestedAt: Long): Int =
        (60 - ((System.currentTimeMillis() - requestedAt) / 1000).toInt())
            .coerceIn(0..60)

    override fun onCodeCancelled(fragment: VerificationCodeFragment) {
        onBackPressed()
    }

    /**
     * Resending uses the mobile the code screen was opened for and the same path as a first
     * request; nothing happens when the screen has none.
     */
    override fun onResendRequested(fragment: VerificationCodeFragment) {
        fragment.usingMobile?.let {
            requestCode(it)
        }
    }

    /**
     * Looks up the session stored for this mobile under the current flow and builds the answer;
     * the pipeline in respondVerificationCode runs it.
     */
    override fun onCodeSubmitted(fragment: VerificationCodeFragment, number: String) {
        val usingMobile = fragment.usingMobile
            ?: return onError(IllegalStateException("Could not find current mobile"))
        val result: Single<Either<Descriptor, AuthenticationResult>>? = when (state.type) {
            // Verify flow: the stored response takes the code and yields an authentication result.
            0 ->
                state
                    .verifyMobileWithoutCodes[usingMobile]
                    ?.first
                    ?.let {
                        it.toSingle<String, AuthenticationResult>(number, this)
                            .map<Either<Descriptor, AuthenticationResult>> { authenticationResult ->
                                Right(authenticationResult)
                            }
                    }
            // Bind flow: binding with the code is followed by a fresh RealName query, whose result
            // goes with the session into a Descriptor.
            1 ->
                state
                    .bindMobileSessions[usingMobile]
                    ?.first
                    ?.let { session ->
                        session.toSingle<BindParams, BindFinal.Response>(BindParams(number), this)
                            .flatMap { _: BindFinal.Response ->
                                RealName.toSingle(false, this@NavigationActivity)
                            }
                            .map<Either<Descriptor, AuthenticationResult>> {
                                Left(Descriptor(session, it))
                            }
                    }
            // Login flow: like the verify flow, the stored SMS response takes the code.
            2 ->
                state
                    .respondSMSWithoutCodes[usingMobile]
                    ?.first
                    ?.let {
                        it.toSingle<String, AuthenticationResult>(number, this)
                            .map<Either<Descriptor, AuthenticationResult>> { authenticationResult ->
                                Right(authenticationResult)
                            }
                    }
            else -> null
        }
        // Null means no session for this mobile in this flow, or an unknown type; both are
        // reported with the type and mobile.
        result?.let {
            respondVerificationCode.onNext(it)
        } ?: onError(
            IllegalStateException("type = ${state.type}, usingMobile = $usingMobile")
        )
    }

    /**
     * Binding from the prompt goes through the same back handling as the system back key.
     */
    override fun onBindMobileRequested(fragment: BindMobilePromptFragment) {
        onBackPressed()
    }

    /**
     * Opens a phone screen for another mobile over the prompt, on the back stack so that back
     * returns to the prompt.
     */
    override fun onUpdateMobileRequested(fragment: BindMobilePromptFragment) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.russell_slide_in_horiz,
                R.anim.russell_slide_out_horiz_left,
                R.anim.russell_slide_in_horiz_left,
                R.anim.russell_slide_out_horiz
            )
            .replace(
                R.id.fragment_container,
                PhoneNumberFragment().also {
                    it.config = PhoneNumberFragment.Config(
                        anotherMobile = true,
                        eulaTitle = R.string.rs_real_name_change_mobile,
                        eulaMessage = getString(R.string.rs_real_name_change_mobile_msg)
                    )
                },
                PhoneNumberFragment::class.java.canonicalName
            )
            .addToBackStack(PhoneNumberFragment::class.java.canonicalName)
            .commitAllowingStateLoss()
    }

    /**
     * Handles the buttons of dialogs shown here by their key; the dialog is dismissed first in
     * every case, and false is returned only for keys not handled here.
     */
    override fun onButtonClick(dialog: AppCompatDialogFragment, key: String, clickedButton: Int): Boolean {
        dialog.dismissAllowingStateLoss()
        when (key) {
            "shouldLoginWithMobile" -> {
                when (clickedButton) {
                    // First button: goes to the one-tap phone login screen, which passes its
                    // result straight to this activity's caller; when no intent is available the
                    // flow is cancelled.
                    0 -> {
                        currentTracker().action("click_getback_to_login_existed_account")
                        val intent = phoneAuthIntent("loginPhoneAuthUI", "one_tap")
                            ?.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                        if (intent != null) {
                            startActivity(intent)
                            finish()
                        } else {
                            onCancel()
                        }
                    }
                    // Second button: clears the typed number so another can be entered.
                    1 -> {
                        currentTracker().action("click_getback_to_login_rebinding")
                        (supportFragmentManager
                            .findFragmentByTag(PhoneNumberFragment::class.java.canonicalName) as? PhoneNumberFragment)
                            ?.phoneNumberInput
                            ?.setText(null)
                    }
                    else -> Unit
                }
            }
            "freelyBound" -> {
                currentTracker().action("click_continue_to_verify_acknowledge")
                // A missing mobile or session is reported and still counts as handled.
                val usingMobile = dialog.usingMobile ?: run {
                    onError(IllegalStateException("Could not find current mobile."))
                    return true
                }
                val seconds = remainingSecondsOf(usingMobile) ?: run {
                    onError(IllegalStateException("Could not find current session."))
                    return true
                }
                // Opens the code screen with the time left on the earlier request, since the
                // bound-mobile dialog was shown in its place.
                showVerificationCode(seconds, usingMobile)
            }
            "pleaseReturnToLogin" -> {
                currentTracker().action("click_relogin")
                onCancel()
            }
            "verificationGoBackDelay" -> {
                when (clickedButton) {
                    // Wait: the soft keyboard hidden by onBackPressed is shown again on the code
                    // input after 100 ms.
                    0 -> {
                        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                            ?.let { inputMethodManager ->
                                supportFragmentManager
                                    .fragments
                                    .asSequence()
                                    .filterIsInstance<VerificationCodeFragment>()
                                    .firstOrNull()
                                    ?.findCodeInput()
                                    ?.let {
                                        it.postDelayed({
                                            inputMethodManager.showSoftInput(
                                                it,
                                                InputMethodManager.SHOW_IMPLICIT
                                            )
                                        }, 100)
                                    }
                            }
                    }
                    // Confirm: marks the code screen so that the next onBackPressed leaves it
                    // without asking again.
                    1 -> {
                        dialog.targetFragment?.let {
                            it.popConfirmed = true
                        }
                        onBackPressed()
                    }
                    else -> Unit
                }
            }
            else -> {
                return false
            }
        }
        return true
    }

    /**
     * Reports a failure: logs login_error when a platform is set, then picks the handling by the
     * root cause's code. Three codes are handled here in full and return; any other failure is
     * tracked when it is a RussellException and passed to errorHandler.
     */
    fun onError(t: Throwable) {
        state.platform?.let {
            currentTracker().action(
                "login_error",
                mapOf("login_platform" to it.platformId)
            )
        }
        val rootError =
            (t as? ProcessorException)?.rootCause ?: t
        val rs = rootError as? RussellException
        when (rs?.code) {
            "1202" -> {
                // The dialog is shown only while the fragment manager can still commit; the
                // tracker action is logged either way.
                if (!supportFragmentManager.isStateSaved) {
                    RussellDialog.newInstance(
                        "shouldLoginWithMobile", rs.msg ?: "",
                        listOf(
                            getString(R.string.rs_real_name_dialog_already_bound_login),
                            getString(R.string.rs_real_name_dialog_already_bound_rebind)
                        )
                    )
                        .show(supportFragmentManager, "shouldLoginWithMobile")
                }
                currentTracker().action("getback_to_login")
                return
            }
            "1204" -> {
                // Its button is handled under pleaseReturnToLogin in onButtonClick and cancels the
                // flow.
                if (!supportFragmentManager.isStateSaved) {
                    RussellDialog.newInstance(
                        "pleaseReturnToLogin",
                        rs.msg ?: "",
                        listOf(getString(R.string.rs_err_bt_please_return_to_login)),
                        true
                    ).show(
                        supportFragmentManager, "pleaseReturnToLogin"
                    )
                }
                currentTracker().action("relogin_page_stay_too_long")
                return
            }
            "1010" -> {
                // This code only shows its message as a centred toast, with no dialog and no
                // errorHandler call.
                Toast.makeText(
                    this,
                    rs.msg,
                    Toast.LENGTH_SHORT
                )
                    .apply {
                        setGravity(Gravity.CENTER, 0, 0)
                    }
                    .show()
                runOnUiThread {
                }
                return
            }
            else -> Unit
        }
        rs?.let {
            currentTracker().trackException(it)
        }
        // errorHandler is a companion field, so it is the same for every instance; its default
        // does nothing.
        errorHandler(this, t)
    }

    /**
     * Ends a successful answer: the result intent is set first so any later finish returns it, and
     * the new token is kept for later requests.
     */
    fun onSuccess(r: Either<Descriptor, AuthenticationResult>, intent: Intent) {
        setResult(Activity.RESULT_OK, intent)
        state.token = when (r) {
            is Left -> r.value.token
            is Right -> r.value.accessToken
        }
        // login_succeed is logged for flows other than bind when a platform is set;
        // binding_success is logged for flows other than login.
        state.takeIf {
            it.type != 1
        }?.platform?.let {
            it.platformId
        }?.let { platform ->
            currentTracker().action(
                "login_succeed", mapOf(
                    "login_platform" to platform
                )
            )
        }
        if (state.type != 2) {
            currentTracker().action("binding_success")
        }
        // When the flow started at the bind-mobile prompt, success returns to that prompt instead
        // of finishing: the back stack is popped to before its first entry, and the prompt shows
        // the new mobile and message.
        val ui = state.ui
        if (ui != null && ui.eulaIntent == null && ui.mobile != null && ui.msg != null) {
            // Set to 1 so that later actions from the prompt run as the bind flow.
            state.type = 1
            if (!supportFragmentManager.isStateSaved) {
                supportFragmentManager.run {
                    getBackStackEntryAt(0)?.let {
                        popBackStack(it.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        (findFragmentByTag(BindMobilePromptFragment::class.java.canonicalName) as? BindMobilePromptFragment)
                            ?.run {
                                tracker.updateBindStatus("2")
                                // Falls back to the prompt's current number and message when the
                                // result has none; an AuthenticationResult carries no message, so
                                // in that case the message stays.
                                config = config?.let { current ->
                                    current.copy(
                                        when (r) {
                                            is Left -> r.value.bindInfo.mobile
                                            is Right -> r.value.mobile
                                        } ?: current.phoneNumber,
                                        when (r) {
                                            is Left -> r.value.bindInfo.message
                                            is Right -> null
                                        } ?: current.msg
                                    )
                                }
                            }
                    }
                }
            }
            Toast.makeText(
                this@NavigationActivity,
                R.string.rs_real_name_default_success_message,
                Toast.LENGTH_SHORT
            ).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }

        // Bind and login flows finish at once; the verify flow shows a toast first and finishes 2
        // seconds later unless it is already finishing.
        if (state.type != 0) {
            finish()
        } else {
            Toast.makeText(
                this@NavigationActivity,
                R.string.rs_real_name_default_success_message,
                Toast.LENGTH_SHORT
            ).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            Handler(Looper.getMainLooper()).postDelayed({
                if (!this.isFinishing) {
                    finish()
                }
            }, 2000)
        }
    }

    /**
     * Cancels with realNameFinish set, the extra onActivityResult checks in the verify flow.
     */
    fun onCancel() {
        setResult(
            Activity.RESULT_CANCELED,
            Intent().putExtra("realNameFinish", true)
        )
        finish()
    }

    /**
     * Shows the code screen for usingMobile with seconds on its countdown; the number shown
     * prefers the mobile in the stored session and falls back to the one typed.
     */
    private fun showVerificationCode(seconds: Int, usingMobile: String) {
        val mobile =
            when (state.type) {
                0 -> {
                    state.verifyMobileWithoutCodes[usingMobile]
                        ?.first
                        ?.mobile
                }
                1 -> {
                    state.bindMobileSessions[usingMobile]
                        ?.first
                        ?.mobile
                }
                2 -> {
                    state.respondSMSWithoutCodes[usingMobile]
                        ?.first
                        ?.mobile
                }
                else -> null
            } ?: usingMobile
        (supportFragmentManager
            .findFragmentByTag(VerificationCodeFragment::class.java.canonicalName) as? VerificationCodeFragment)
            ?.also {
                // An open code screen, for example after a resend, gets the new config in place;
                // otherwise a new one is pushed onto the back stack.
                it.config = VerificationCodeFragment.Config(
                    mobile,
                    seconds
                )
                it.usingMobile = usingMobile
            }
            ?: run {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.russell_slide_in_horiz,
                        R.anim.russell_slide_out_horiz_left,
                        R.anim.russell_slide_in_horiz_left,
                        R.anim.russell_slide_out_horiz
                    )
                    .replace(
                        R.id.fragment_container, VerificationCodeFragment().also {
                            it.config = VerificationCodeFragment.Config(
                                mobile,
                                seconds
                            )
                            it.usingMobile = usingMobile
                        },
                        VerificationCodeFragment::class.java.canonicalName
                    )
                    .addToBackStack(VerificationCodeFragment::class.java.canonicalName)
                    .commitAllowingStateLoss()
            }
    }

    /**
     * At the root screen, back is limited when the intent does not enable it or the flow is
     * skippable: with no ui nothing happens, and otherwise whether to leave follows the same ui
     * field order initialize uses to pick the first screen.
     */
    override fun onBackPressed() {
        if (!isBackEnabled() || isSkippable()) {
            if (supportFragmentManager.backStackEntryCount < 1) {
                val ui = state.ui ?: return
                val canGoBack = when {
                    ui.eulaIntent != null -> {
                        false
                    }
                    ui.mobile != null && ui.msg != null -> {
                        true
                    }
                    ui.msg != null && ui.verified != null -> {
                        ui.verified == true
                    }
                    ui.login != null -> {
                        ui.login?.showBack == true
                    }
                    else -> {
                        // Default screen: back is blocked only in the verify flow when the entry
                        // type is not nine.
                        !(state.type == 0 && !isEntryTypeNine())
                    }
                }
                if (!canGoBack) {
                    return
                }
            }
        }
        val fragment = supportFragmentManager
            .fragments
            .asSequence()
            .filterIsInstance<VerificationCodeFragment>()
            .firstOrNull()
        // Leaving the code screen first asks for confirmation: the keyboard is hidden and a yes/no
        // dialog is shown, targeted at the fragment so onButtonClick can mark it confirmed.
        if (fragment != null && !fragment.popConfirmed) {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let { manager ->
                fragment.findCodeInput()?.windowToken?.let {
                    manager.hideSoftInputFromWindow(it, 0)
                }
            }
            RussellYNDialog
                .newInstance(
                    "verificationGoBackDelay",
                    getString(R.string.rs_real_name_verification_go_back_delay),
                    getString(R.string.rs_real_name_verification_go_back_delay_wait),
                    getString(R.string.rs_real_name_verification_go_back_delay_confirm)
                )
                .apply {
                    setTargetFragment(fragment, 0)
                    show(
                        supportFragmentManager,
                        "verificationGoBackDelay"
                    )
                }
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing ends both pipelines, both skip subscribers and the geetest cleanup actions.
        disposable.dispose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result marked loginFinish is passed straight back to the caller and this activity
        // finishes.
        if (data != null && data.getBooleanExtra("loginFinish", false)) {
            setResult(resultCode, data)
            finish()
            return
        }
        // A platform set by the phone screen means a third-party login may be returning: its SDK
        // gets the result and the platform is cleared.
        when (state.platform) {
            "weibo" -> {
                // The pooled handler is recycled even when the callback throws; any exception from
                // the Weibo SDK is caught, so handling goes on.
                try {
                    WbSdk.checkInit()
                    val handler = WeiboSsoHandlers.pool().obtain(this)
                    try {
                        (handler as SsoHandler).authorizeCallBack(requestCode, resultCode, data)
                    } finally {
                        handler.recycle()
                    }
                } catch (e: Exception) {
                }
                state.platform = null
            }
            "qq" -> {
                Tencent.onActivityResultData(requestCode, resultCode, data, QQLoginListener)
                state.platform = null
            }
        }
        // In the verify flow, an OK result or a cancel marked realNameFinish ends this activity
        // with that same result.
        if (state.type == 0 &&
            (resultCode == Activity.RESULT_OK || data != null && data.getBooleanExtra("realNameFinish", false))
        ) {
            setResult(resultCode, data)
            finish()
            state.platform = null
        }
    }

    /**
     * Holds the flow's data; it is an inner class because it reads the activity's intent and
     * fragment manager.
     */
    inner class MobileVerificationState {
        /**
         * Platform name from the intent or from the phone screen, cleared once a third-party
         * result is handled.
         */
        var platform: String? = null

        /**
         * Created by readIntent, so it is null until initialize or restore runs; the pipelines
         * call it with a safe call.
         */
        var loading: LoadingDialog.Controller? = null
            private set

        /**
         * The ui extra that decides the first screen and the back behaviour.
         */
        var ui: RealNameUI? = null
            private set

        var session: String? = null
            private set

        /**
         * Token from the intent, replaced by onSuccess and read by getNetwork.
         */
        var token: String? = null

        /**
         * 0 verify, 1 bind, 2 login, as IntentFactory sets them; onSuccess may switch it to 1.
         */
        var type = 0

        /**
         * Each of the three maps is keyed by the mobile as the user typed it and holds the session
         * with its request time in milliseconds.
         */
        var verifyMobileWithoutCodes: PersistentMap<String, Pair<VerifyMobileWithoutCode, Long>> = persistentHashMapOf()

        var respondSMSWithoutCodes: PersistentMap<String, Pair<RespondSMSWithoutCode, Long>> = persistentHashMapOf()

        var bindMobileSessions: PersistentMap<String, Pair<BindMobileSession, Long>> = persistentHashMapOf()

        /**
         * Reads every launch extra; the type keeps its current value when the extra is absent.
         */
        private fun readIntent(intent: Intent) {
            platform = intent.getStringExtra("platform")
            type = intent.getIntExtra("type", type)
            session = intent.getStringExtra("session")
            token = intent.getStringExtra("token")
            ui = intent.getParcelableExtra("ui")
            loading = LoadingDialog.controller()
        }

        /**
         * Reads the intent and puts the first screen into the container without a back stack
         * entry, so onBackPressed sees it as the root; returns false, which makes onCreate finish,
         * when the intent has no ui.
         */
        fun initialize(): Boolean {
            readIntent(intent)
            val ui = this.ui
            if (ui != null) {
                val mobile = ui.mobile
                val msg = ui.msg
                val verified = ui.verified
                val login = ui.login
                // The first matching case wins: eula intent, then mobile with message, then
                // message with verified, then login, then the default phone screen.
                when {
                    ui.eulaIntent != null -> {
                        val eulaIntent = ui.eulaIntent
                        supportFragmentManager
                            .beginTransaction()
                            .replace(
                                R.id.fragment_container,
                                PhoneNumberFragment()
                                    .also {
                                        it.skippable = isSkippable()
                                        it.config = PhoneNumberFragment.Config(
                                            anotherMobile = isBackEnabled(),
                                            eulaTitle = R.string.rs_real_name_eula_title,
                                            eulaMessage = getString(R.string.rs_real_name_eula_prompt),
                                            eulaCallToActions = listOf(
                                                R.string.rs_real_name_eula_link
                                            ),
                                            eulaFlags = listOf(eulaIntent)
                                        )
                                    },
                                PhoneNumberFragment::class.java.canonicalName
                            )
                            .commitAllowingStateLoss()
                    }
                    mobile != null && msg != null -> {
                        supportFragmentManager
                            .beginTransaction()
                            .replace(
                                R.id.fragment_container,
                                BindMobilePromptFragment()
                                    .also {
                                        it.config = BindMobilePromptFragment.Config(
                                            mobile,
                                            msg
                                        )
                                    },
                                BindMobilePromptFragment::class.java.canonicalName
                            )
                            .commitAllowingStateLoss()
                    }
                    msg != null && verified != null -> {
                        supportFragmentManager
                            .beginTransaction()
                            .replace(
                                R.id.fragment_container,
                                PhoneNumberFragment()
                                    .also {
                                        it.skippable = isSkippable()
                                        it.config = PhoneNumberFragment.Config(
                                            anotherMobile = verified,
                                            eulaTitle = R.string.rs_real_name_change_mobile,
                                            eulaMessage = msg
                                        )
                                    },
                                PhoneNumberFragment::class.java.canonicalName
                            )
                            .commitAllowingStateLoss()
                    }
                    login != null -> {
                        supportFragmentManager
                            .beginTransaction()
                            .replace(
                                R.id.fragment_container,
                                PhoneNumberFragment()
                                    .also {
                                        it.viewModel = PhoneNumberFragment.ViewModel.login
                                        it.login = login
                                    },
                                PhoneNumberFragment::class.java.name
                            )
                            .commitAllowingStateLoss()
                    }
                    else -> {
                        supportFragmentManager
                            .beginTransaction()
                            .replace(
                                R.id.fragment_container,
                                PhoneNumberFragment()
                                    .also {
                                        it.skippable = isSkippable()
                                        it.config = PhoneNumberFragment.Config(
                                            anotherMobile = isEntryTypeNine() || isBackEnabled(),
                                            eulaTitle = R.string.rs_real_name_bind_mobile,
                                            eulaMessage = getString(R.string.rs_real_name_bind_mobile_msg)
                                        )
                                    },
                                PhoneNumberFragment::class.java.name
                            )
                            .commitAllowingStateLoss()
                    }
                }
            }
            return this.ui != null
        }

        /**
         * Rebuilds state after recreation: intent extras first, then the saved type, sessions and
         * platform; the token is read from the intent again.
         */
        fun restore(savedInstanceState: Bundle) {
            readIntent(intent)
            type = savedInstanceState.getInt("type", type)
            // Each saved map is a Bundle of Bundles keyed by mobile; an entry that fails to unpack
            // is dropped, and a missing map gives an empty one.
            fun <T : Parcelable> restoreMap(key: String): PersistentMap<String, Pair<T, Long>> {
                return savedInstanceState
                    .getParcelable<Bundle>(key)
                    ?.let { bundle ->
                        bundle
                            .keySet()
                            .fold(persistentHashMapOf<String, Pair<T, Long>>()) { acc, mobile ->
                                bundle.getParcelable<Bundle>(mobile)
                                    ?.let { it.unpackPair<T>() }
                                    ?.let { acc.put(mobile, it) }
                                    ?: acc
                            }
                    }
                    ?: persistentHashMapOf()
            }
            bindMobileSessions = restoreMap("bindMobileSessions")
            verifyMobileWithoutCodes = restoreMap("verifyMobileWithoutCodes")
            respondSMSWithoutCodes = restoreMap("respondSMSWithoutCodes")
            platform = savedInstanceState.getString("platform")
        }

        /**
         * Writes the type, the three session maps and the platform, mirroring restore; each
         * (session, time) pair is packed into a Bundle by packPair.
         */
        fun save(outState: Bundle) {
            outState.putInt("type", type)
            fun <T : Parcelable> saveMap(map: PersistentMap<String, Pair<T, Long>>): Bundle {
                return map.entries.fold(Bundle()) { bundle, (mobile, timestamped) ->
                    bundle.apply {
                        putParcelable(mobile, packPair(timestamped))
                    }
                }
            }
            outState.putParcelable("bindMobileSessions", saveMap(bindMobileSessions))
            outState.putParcelable("verifyMobileWithoutCodes", saveMap(verifyMobileWithoutCodes))
            outState.putParcelable("respondSMSWithoutCodes", saveMap(respondSMSWithoutCodes))
            outState.putString("platform", platform)
        }
    }

    /**
     * Launch intents for the three flows; each sets the type extra that picks the flow.
     */
    object IntentFactory {
        /**
         * Verify flow (type 0): needs a session for the code request; token and platform may be
         * null.
         */
        fun verifyMobileIntent(
            token: String?,
            session: String,
            ui: RealNameUI,
            platform: String?,
            context: Context
        ): Intent {
            return Intent(context, NavigationActivity::class.java)
                .putExtra("type", 0)
                .putExtra("ui", ui)
                .putExtra("session", session)
                .putExtra("token", token)
                .putExtra("platform", platform)
        }

        /**
         * Bind flow (type 1): the token is used for the code request and is sent as a header by
         * getNetwork.
         */
        fun bindMobileIntent(token: String, ui: RealNameUI, context: Context): Intent {
            return Intent(context, NavigationActivity::class.java)
                .putExtra("type", 1)
                .putExtra("ui", ui)
                .putExtra("token", token)
        }

        /**
         * The real-name screens for a signed-in user of [token] (who has to bind a mobile): the
         * bind-mobile screen, shown as [ui] says.
         */
        fun realNameIntent(token: String, ui: RealNameUI, context: Context): Intent =
            bindMobileIntent(token, ui, context)

        /**
         * Login flow (type 2): no token or session; the ui comes from RealNameUI.ofLogin with the
         * given login.
         */
        fun loginIntent(context: Context, login: Login): Intent {
            return Intent(context, NavigationActivity::class.java)
                .putExtra("type", 2)
                .putExtra("ui", RealNameUI.ofLogin(login))
        }
    }

    companion object {
        /**
         * Delegate for AuthBase; it is read when an instance is built, so it must be set first or
         * construction throws.
         */
        lateinit var env: AuthBase

        /**
         * Called by onError for the failures it doesn't handle itself; defaults to doing nothing.
         */
        var errorHandler: (NavigationActivity, Throwable) -> Unit = { _, _ -> }
    }
}

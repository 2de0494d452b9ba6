/*
 * Runs the screen where the user enters a six-digit code to bind a mobile number. It reads a
 * session and token from the fragment arguments, shows the formatted number in a hint, and sends a
 * bind request whenever the input holds exactly six digits. A 60-second countdown gates a resend
 * button, whose click restarts the countdown and reruns the first step of the mobile-binding flow.
 * Results and errors go to the parent fragment when it implements Outcomes. All cleanup is
 * collected in one CompositeDisposable held by lifetime and released in onDestroyView, and the
 * first code check and timer start wait for onViewStateRestored.
 */
package com.liulishuo.russell.ui

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.liulishuo.russell.AuthBase
import com.liulishuo.russell.BindFinal
import com.liulishuo.russell.BindMobileCode
import com.liulishuo.russell.BindMobileSession
import com.liulishuo.russell.BindParams
import com.liulishuo.russell.bindMobileFlow
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.noop
import com.liulishuo.russell.api.generic.GenericApi
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import kotlin.properties.Delegates

class BindMobileCodeFragment : Fragment() {

    /**
     * Both properties are backed by the arguments bundle, so session and token must be set before
     * onCreateView runs.
     */
    val bindArgs = BindMobileArgs()

    /**
     * Set only when setup succeeds, then run once and cleared in onViewStateRestored.
     */
    private var pendingAction: (() -> Unit)? = null

    private val verifyCallback: (String) -> Unit = tagConsumer("verify")

    // Invokes the previously assigned value whenever a new one is set.
    var lifetime: () -> Unit by Delegates.observable(noop) { _, old, _ ->
        old()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.rs_bind_mobile_code, container, false)
        // Collects every cleanup step for this view: text watcher removal, timer reset and
        // cancellation of in-flight flows.
        val disposables = CompositeDisposable()
        val hint: TextView = root.findViewById(R.id.tv_rs_bind_mobile_code_hint)
        val editText: GridEditText = root.findViewById(R.id.ed_rs_bind_mobile_code)
        // Shows the keyboard one second after creation. If activity is null by then, imm is null
        // and nothing happens.
        editText.postDelayed({
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }, 1000)
        val resendView: Button = root.findViewById(R.id.bt_rs_bind_mobile_code_resend)
        // The labelled run lets the early returns skip only setup, so lifetime is still assigned
        // and the root view is still returned.
        run setup@{
            val session = bindArgs.session
            val mobile = session?.mobile
            // Without a session or mobile number, the parent gets an error and no watcher, timer
            // or pendingAction is installed.
            if (session == null || mobile == null) {
                (parentFragment as? Outcomes)?.onError(IllegalArgumentException("empty session"))
                return@setup
            }

            val token = bindArgs.token
            if (token == null) {
                (parentFragment as? Outcomes)?.onError(IllegalArgumentException("empty token"))
                return@setup
            }

            hint.text = getString(R.string.rs_bind_mobile_code_hint, mobile.formatMobile())

            // Timer
            var counter: () -> Unit by Delegates.observable(noop) { _, old, _ ->
                old()
            }

            // Disables the button and shows 60 seconds at once, then counts down one tick per
            // second. Assigning the wrapper to counter makes the observable cancel any earlier
            // timer, so only one countdown runs.
            fun startTimer() {
                resendView.apply {
                    isEnabled = false
                    setOnClickListener(null)
                    text = getString(R.string.rs_bind_mobile_resend_timer, 60)
                }
                val timer = object : CountDownTimer(60 * 1000L, 1000L) {
                    override fun onFinish() {
                        resendView.apply {
                            isEnabled = true
                            text = getText(R.string.rs_bind_mobile_resend_code)
                            // startTimer runs first, so the button is disabled again right away
                            // and a second tap cannot fire during the new countdown.
                            setOnClickListener {
                                startTimer()
                                (parentFragment as? Outcomes)?.dismissLoading()
                                // An anonymous GenericApi whose AuthBase part delegates to the
                                // default config. Running the calls inside with(f) puts genericApi
                                // in scope.
                                val f = object : GenericApi,
                                        AuthBase by ApiConfigProvider.defaultConfig() {}

                                it.let {
                                    val flow = with(f) {
                                        bindMobileFlow.genericApi(
                                                { result: Either<Throwable, BindMobileSession> ->
                                                    val outcome = parentFragment as? Outcomes
                                                    if (outcome != null) {
                                                        when (result) {
                                                            is Left -> outcome.onError(result.value)
                                                            is Right -> outcome.showBindMobile(
                                                                    result.value)
                                                        }
                                                    }
                                                })
                                    }
                                    // Requests a new code for the same mobile and token. On
                                    // success the parent receives the new BindMobileSession
                                    // through showBindMobile.
                                    flow.step1(
                                            BindMobileCode(mobile, token, false),
                                            it.context)
                                    // Cancelling the flow is tied to the view, so destroying the
                                    // view stops a pending resend.
                                    disposables.addOrDispose(flow::cancel)
                                }
                                BehaviorTracker.trackClick(it)
                            }
                        }
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        // Integer division: 59400 ms left shows 59.
                        resendView.apply { text = getString(R.string.rs_bind_mobile_resend_timer,
                                millisUntilFinished / 1000) }
                    }

                }
                // The assignment to counter triggers the observable, which cancels the previous
                // timer before this one starts.
                CompositeDisposable().apply {
                    addOrDispose(timer::cancel)
                    counter = this
                }.also { timer.start() }
            }

            // Bind
            fun updateEvents() {
                // Trims the text and keeps only digits, and returns unless exactly six remain. For
                // example, "12 34-56" becomes "123456" and is sent, while "12345" returns.
                val code = editText.text
                        .trim()
                        .toString()
                        .filter { it in "0123456789" }
                        .takeIf { it.length == 6 } ?: return
                // The session is read again from the arguments at call time instead of being
                // captured from setup.
                val session = bindArgs.session
                if (session == null) {
                    (parentFragment as? Outcomes)?.onError(IllegalArgumentException("empty session"))
                    return
                }
                val f = object : GenericApi, AuthBase by ApiConfigProvider.defaultConfig() {}
                (parentFragment as? Outcomes)?.dismissLoading()
                // With no activity, no request is made. Otherwise the activity is passed to step1
                // as the context.
                activity?.let {
                    val flow = with(f) {
                        session.genericApi(
                                { result: Either<Throwable, BindFinal.Response> ->
                                    val outcome = parentFragment as? Outcomes
                                    if (outcome != null) {
                                        when (result) {
                                            is Left -> outcome.onError(result.value)
                                            is Right -> outcome.showBindFinal(result.value)
                                        }
                                    }
                                })
                    }
                    flow.step1(BindParams(code), it)
                    // Every change that yields six digits starts another request. All of them are
                    // cancelled together when the view is destroyed.
                    disposables.addOrDispose(flow::cancel)
                }
            }

            // Only onTextChanged does any work, so every edit re-checks the code.
            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    updateEvents()
                }
            }.also { watcher ->
                disposables.addOrDispose {
                    editText.removeTextChangedListener(watcher)
                }
            })
            // Setting counter to noop cancels a running countdown through the observable, and the
            // button is then left disabled.
            disposables.addOrDispose {
                counter = noop
                resendView.apply {
                    isEnabled = false
                    setOnClickListener(null)
                    text = getText(R.string.rs_bind_mobile_resend_code)
                }
            }

            // Run once the view state has been restored.
            pendingAction = {
                updateEvents()
                startTimer()
            }
        }

        // The observable disposes the previous view's disposables, if any, before holding this
        // view's set. An early setup exit stores a set without the watcher, timer reset or
        // pendingAction.
        lifetime = disposables
        // When ThanosSwitch is enabled for this fragment, the view returned is the one
        // notifyViewCreated gives back. Otherwise it is the inflated root.
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(this,
                    ThanosConfig.current(),
                    thanos_random_page_id_fragment_sakurajiang,
                    root)
        } else {
            root
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // By this point the edit text holds any restored input, so a saved six-digit code is
        // submitted at once and the countdown starts.
        pendingAction?.invoke()
        pendingAction = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Replacing lifetime runs the stored disposables: it removes the watcher, stops the timer
        // and cancels flows.
        lifetime = noop
    }

    /**
     * An inner class so its properties can reach the enclosing fragment's arguments. Each setter
     * creates a Bundle when none exists and writes it back.
     */
    inner class BindMobileArgs {
        var session: BindMobileSession?
            get() = arguments?.getParcelable("session")
            set(value) {
                arguments = (arguments ?: Bundle()).apply { putParcelable("session", value) }
            }

        var token: String?
            get() = arguments?.getString("token")
            set(value) {
                arguments = (arguments ?: Bundle()).apply { putString("token", value) }
            }
    }

}

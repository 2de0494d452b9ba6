/*
 * Signs a user in with an email address and password. The button reads both fields and runs a
 * password login on the network scheduler behind a progress dialog. LoginRealNameHelper checks the
 * result. Once it is resolved, the user is saved, a guide payload is loaded, the task's activities
 * are finished and the login modules are started. An activity result carrying loginFinish true
 * takes the same guide path. Focus listeners on both fields hide the keyboard once neither field
 * has focus.
 */
package com.liulishuo.lingodarwin.loginandregister.login.view

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper
import com.liulishuo.lingodarwin.center.modal.SingleProgressTransformer
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.KeyboardUtil
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.LoginAuthConfig
import com.liulishuo.lingodarwin.loginandregister.LoginLauncher
import com.liulishuo.lingodarwin.loginandregister.LoginRealNameHelper
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.lingodarwin.loginandregister.dwUser
import com.liulishuo.lingodarwin.loginandregister.login.LoginUtil
import com.liulishuo.lingodarwin.loginandregister.login.guide.GuidePayload
import com.liulishuo.lingodarwin.loginandregister.login.guide.LoginGuideDispatcher
import com.liulishuo.russell.AuthBase
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.LoginByPassword
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.api.rxjava2.RussellRxJava2Api
import com.liulishuo.russell.network.RussellException
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.lingodarwin.app.AppLog
import io.reactivex.functions.Consumer

class EmailLoginActivity : LightStatusBarActivity(), RussellRxJava2Api, AuthBase by LoginAuthConfig {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_login)
        // Autofill hints need API 26, so the calls are guarded by the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            findViewById<EditText>(R.id.username).setAutofillHints(View.AUTOFILL_HINT_EMAIL_ADDRESS)
            findViewById<EditText>(R.id.password).setAutofillHints(View.AUTOFILL_HINT_PASSWORD)
        }
        dismissSoftKeyBoardWhenClickOutside()
        findViewById<Button>(R.id.btn).setOnClickListener {
            login()
            BehaviorTracker.reportClick(it)
        }
    }

    private fun dismissSoftKeyBoardWhenClickOutside() {
        // Both fields share this listener, and it checks both of them so that moving focus from
        // one field to the other keeps the keyboard open.
        val onFocusChangeListener: (View, Boolean) -> Unit = { view: View, _: Boolean ->
            if (!findViewById<EditText>(R.id.username).isFocused && !findViewById<EditText>(R.id.password).isFocused) {
                KeyboardUtil.hideKeyboard(view)
            }
        }

        findViewById<EditText>(R.id.username).apply {
            this.onFocusChangeListener = FocusChangeAdapter(onFocusChangeListener)
        }

        findViewById<EditText>(R.id.password).apply {
            this.onFocusChangeListener = FocusChangeAdapter(onFocusChangeListener)
        }
    }

    private fun login() {
        val account = findViewById<EditText>(R.id.username).text.toString()
        val password = findViewById<EditText>(R.id.password).text.toString()
        // Runs only after LoginRealNameHelper resolves a complete authentication result, and it
        // saves the user before it loads the guide payload.
        val onResolved: (AuthenticationResult) -> Unit = { authResult ->
            LoginAndRegisterPlugin.saveUser(this, authResult.dwUser, false)

            LoginGuideDispatcher.loadGuidePayload(this@EmailLoginActivity)
                    .observeOn(SchedulerProvider.getMainScheduler())
                    .doFinally {
                        // Runs on success and on error alike, so the activities are finished and
                        // the login modules start whether or not the payload loads.
                        finishAffinity()
                        LoginUtil.loginModules()
                    }
                    .compose(SingleProgressTransformer(this@EmailLoginActivity))
                    .subscribe(Consumer<GuidePayload> { }, Consumer {
                        // A payload error relaunches login. The success consumer is empty because
                        // doFinally already handles that path.
                        LoginLauncher.startLogin(this@EmailLoginActivity)
                    }).addToCompositeDisposable(this@EmailLoginActivity)
        }

        // Subscribes on the network scheduler and delivers on the main scheduler, so both
        // consumers can safely show dialogs and toasts.
        LoginByPassword.toSingle<LoginByPassword, MaybeAuthenticationResult>(LoginByPassword(uid = account, pwd = password), this)
                .subscribeOn(SchedulerProvider.getNetworkScheduler())
                .observeOn(SchedulerProvider.getMainScheduler())
                .compose(SingleProgressTransformer(this))
                .subscribe(Consumer {
                    // handleMaybeResult decides whether the result is complete, and errors while
                    // resolving are only logged, with no toast shown.
                    LoginRealNameHelper.handleMaybeResult(it, this@EmailLoginActivity, onResolved, { error ->
                        AppLog.e("EmailLoginActivity", "resolve maybeResult failed", error)
                    })
                }, Consumer {
                    // The server message sits two ProcessorException levels deep
                    val realError = ((it as? ProcessorException)?.cause as? ProcessorException)?.cause
                    // For example, a RussellException with a message shows that message and
                    // returns. A null message, or any other error shape, falls through to the REST
                    // error model.
                    if (realError is RussellException) {
                        realError.msg?.let { msg ->
                            ToastUtil.showText(this, msg)
                            return@Consumer
                        }
                    }
                    val model = RetrofitErrorHelper.toRestErrorModel(it)
                    ToastUtil.showText(DWApplicationContext.getApp(), model.error)
                }).also { addDisposable(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing Intent or a missing extra counts as false, so any other activity result is
        // ignored.
        val finish = data?.getBooleanExtra("loginFinish", false) ?: false
        if (finish) {
            // Same path as onResolved but without SingleProgressTransformer, so no progress dialog
            // is shown.
            LoginGuideDispatcher.loadGuidePayload(this@EmailLoginActivity)
                    .observeOn(SchedulerProvider.getMainScheduler())
                    .doFinally {
                        finishAffinity()
                        LoginUtil.loginModules()
                    }
                    .subscribe(Consumer<GuidePayload> { }, Consumer {
                        LoginLauncher.startLogin(this)
                    }).addToCompositeDisposable(this)
        }
    }
}

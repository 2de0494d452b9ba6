/*
 * Runs the mobile-binding step of login by verifying a code, with a skip button that ends the flow
 * the same way a successful bind does. The presenter is built with a callback that calls
 * bindMobile, and its disposal is tied to the activity's subscriptions. A successful verification
 * shows a toast and then goes through finishBindProcess, just as the skip button does. Whether the
 * flow continues to the road map or returns RESULT_OK to the caller depends on an intent flag that
 * defaults to true.
 */
package com.liulishuo.lingodarwin.loginandregister.login.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.center.toast.Toaster
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.lingodarwin.loginandregister.login.model.UserPortrait
import com.liulishuo.lingodarwin.loginandregister.login.presenter.VerifyCodePresenter
import com.liulishuo.russell.RussellConfig
import rx.functions.Action0
import rx.subscriptions.Subscriptions

open class VerifyBindMobileCodeActivity : VerifyCodeBaseActivity() {
    private var userPortrait: UserPortrait? = null

    private var goRoadMap: Boolean = true

    /**
     * Left empty, so this class never calls either callback.
     */
    override fun confirmCreateAccount(
        nickname: String?,
        avatarUrl: String?,
        confirmCallback: () -> Unit,
        cancelCallback: () -> Unit
    ) {}

    override fun dismissCreateAccountView() {}

    override fun initRequestCodePresenter() {
        // The presenter hands its argument to bindMobile along with the default Russell config and
        // this activity.
        val presenter = VerifyCodePresenter(this, {
            bindMobile(RussellConfig.defaultConfig(), it, this@VerifyBindMobileCodeActivity)
        })
        // Wraps dispose in an rx subscription, so unsubscribing it disposes the presenter.
        addSubscription(Subscriptions.create(Action0(presenter::dispose)))
        setPresenter(presenter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null when the extra is absent and is passed on unchanged to finishBindProcess.
        userPortrait = intent.getParcelableExtra("arg_user_portrait")
        goRoadMap = intent.getBooleanExtra("arg_go_roadmap_after", true)
        // Binding may be skipped, which finishes the flow as if the binding had succeeded.
        findViewById<TextView>(R.id.verify_code_skip_btn).visibility = View.VISIBLE
        findViewById<TextView>(R.id.verify_code_skip_btn).setOnClickListener {
            doUmsAction("click_skip")
            finishBindProcess(userPortrait)
        }
        // When the flow returns to a caller, the button is hidden with INVISIBLE, so it still
        // keeps its layout space.
        if (!goRoadMap) {
            findViewById<TextView>(R.id.verify_code_skip_btn).visibility = View.INVISIBLE
        }
        initUmsContext("login", "bind_verify_code")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        doUmsAction("click_back")
    }

    // Either continue to the road map or hand the result back to the caller.
    private fun finishBindProcess(userPortrait: UserPortrait?) {
        if (goRoadMap) {
            // Calls the base class directly; calling this.verifySuccess would come back here and
            // loop without end.
            super.verifySuccess(userPortrait)
        } else {
            // The caller sees a skip and a successful bind alike.
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun verifySuccess(userPortrait: UserPortrait?) {
        // Only a real verification shows the toast, never a skip.
        Toaster.show(this, R.string.login_bind_mobile_success)
        finishBindProcess(userPortrait)
    }
}

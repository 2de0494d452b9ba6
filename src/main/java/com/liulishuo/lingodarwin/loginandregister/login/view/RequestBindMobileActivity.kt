/*
 * Screen that asks a user to bind a mobile number during login. A VerifyCodePresenter requests the
 * SMS code through the bind-mobile step and, on success, opens VerifyBindMobileCodeActivity, whose
 * OK result is passed back to this screen's caller. The ARG_GO_ROADMAP_AFTER flag picks the mode:
 * by default the user may skip, going either to portrait collection or through
 * LoginGuideDispatcher to home; otherwise a back button replaces skip, and server error 1102 ends
 * the screen with result 1.
 */
package com.liulishuo.lingodarwin.loginandregister.login.view

import android.app.Activity
import android.os.Bundle
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.liulishuo.lingodarwin.center.ex.autoDispose
import com.liulishuo.lingodarwin.center.subscriber.ContextSubscriber
import com.liulishuo.lingodarwin.center.util.EditTextUtil
import com.liulishuo.lingodarwin.loginandregister.LoginLogger
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.lingodarwin.loginandregister.login.LoginUtil
import com.liulishuo.lingodarwin.loginandregister.login.guide.GuidePayload
import com.liulishuo.lingodarwin.loginandregister.login.guide.LoginGuideDispatcher
import com.liulishuo.lingodarwin.loginandregister.login.model.UserPortrait
import com.liulishuo.lingodarwin.loginandregister.login.portrait.CollectPortraitActivity
import com.liulishuo.lingodarwin.loginandregister.login.presenter.VerifyCodePresenter
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.plugin.PluginCenter
import com.liulishuo.russell.BindMobileCode
import com.liulishuo.russell.BindMobileSession
import com.liulishuo.russell.RespondSMSWithoutCode
import com.liulishuo.russell.RussellConfig
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.RussellException

import rx.subscriptions.Subscriptions

class RequestBindMobileActivity : LoginBaseActivity() {
    companion object {
        private const val TAG = "RequestBindMobileActivity"
        /**
         * Request code that onActivityResult matches to the verify-code screen's result.
         */
        private const val REQ_VERIFY_CODE = 1
        const val ARG_USER_PORTRAIT = "arg_user_portrait"
        const val ARG_GO_ROADMAP_AFTER = "arg_go_roadmap_after"
    }

    private var userPortrait: UserPortrait? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_bind_mobile)
        userPortrait = intent.getParcelableExtra(ARG_USER_PORTRAIT)

        // Absent extra means true, so skip is shown and the back button stays hidden.
        val goRoadMap = intent.getBooleanExtra(ARG_GO_ROADMAP_AFTER, true)
        val verifyCodePresenter = VerifyCodePresenter<BindMobileCode, BindMobileSession>(
                this,
                {
                    // Receives the code-request argument from the presenter and runs the
                    // bind-mobile step with this activity as context.
                    process(RussellConfig.bindMobileStep(), it, context = this@RequestBindMobileActivity)
                },
                { throwable ->
                    if (!goRoadMap) {
                        (throwable?.cause as? RussellException)
                                ?.code
                                ?.toIntOrNull()
                                ?.let {
                                    // Example: cause code "1102" parses to 1102 and finishes with
                                    // result 1. A code that does not parse gives null and then
                                    // false.
                                    if (it == 1102) {
                                        setResult(1)
                                        finish()
                                        true
                                    } else false
                                } ?: false
                    } else false
                })
        // Wraps the presenter's dispose in an Rx1 Subscription so that releasing the subscriptions
        // also disposes the presenter.
        addSubscription(Subscriptions.create(verifyCodePresenter::dispose))
        setPresenter(verifyCodePresenter)

        if (!goRoadMap) {
            findViewById<ImageView>(R.id.request_bind_mobile_go_back).apply {
                setOnClickListener { onBackPressed() }
                visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.request_bind_mobile_skip).apply {
                // INVISIBLE keeps the skip view's layout space while hiding it.
                visibility = View.INVISIBLE
            }
        }

        EditTextUtil.setUp(findViewById<EditText>(R.id.phone_number_edit))
        initVerifyCodeViews(
                findViewById<TextView>(R.id.login_country_code),
                findViewById<EditText>(R.id.phone_number_edit),
                findViewById<Button>(R.id.request_verify_code_btn))

        findViewById<TextView>(R.id.request_bind_mobile_skip).setOnClickListener {
            doUmsAction("click_skip")

            val portrait = userPortrait
            // A portrait whose collectStatus is false sends the user to portrait collection. A
            // null portrait takes the home path.
            if (portrait != null && !portrait.collectStatus) {
                LoginLogger.log("RequestBindMobileActivity", "skip bind mobile goto collectPortrait")
                CollectPortraitActivity.start(this, portrait)
                // Clears this task's activities before marking login finished.
                finishAffinity()
                LoginUtil.finishLogin()
            } else {
                LoginLogger.log("RequestBindMobileActivity", "skip bind mobile goto home")
                // onError launches home without finishing, and onCompleted finishes the task and
                // login. The subscription is tied to this activity through autoDispose.
                LoginGuideDispatcher.proceed(context)
                        .subscribe(object : ContextSubscriber<GuidePayload>(context) {
                            override fun onError(e: Throwable?) {
                                super.onError(e)
                                PluginCenter.get(HomeApi::class.java)
                                        .launchHome(context)
                            }

                            override fun onCompleted() {
                                super.onCompleted()
                                finishAffinity()
                                LoginUtil.finishLogin()
                            }
                        })
                        .autoDispose(this)
            }
        }
        initUmsContext("login", "bind_request_code")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The action is logged after super, which may already have begun finishing the activity.
        doUmsAction("click_back")
    }

    override fun requestVerifyCodeSuccess(next: Either<RespondSMSWithoutCode, BindMobileSession>) {
        when (next) {
            is Left -> next.value
            is Right -> {
                val session = next.value
                LoginLogger.log(TAG, "requestBindCodeSuccess:$next")
                val jumpIntent = Intent(this, VerifyBindMobileCodeActivity::class.java)
                // Forwards every extra this screen received, such as the portrait and roadmap
                // flag, and adds the session under "key_next".
                jumpIntent.putExtras(intent)
                jumpIntent.putExtra("key_next", session)
                startActivityForResult(jumpIntent, REQ_VERIFY_CODE)
            }
        }
    }

    override fun confirmCreateAccount(nickname: String?, avatarUrl: String?, confirmCallback: () -> Unit, cancelCallback: () -> Unit) {

    }

    override fun dismissCreateAccountView() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK from the verify screen is passed on. Cancel or any other result leaves
        // this screen open.
        if (requestCode == REQ_VERIFY_CODE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}

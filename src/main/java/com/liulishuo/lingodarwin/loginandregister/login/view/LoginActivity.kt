/*
 * Runs the phone-number login screen: the user picks a dialing code, types a number, and taps a
 * button that asks LoginPresenter to request an SMS code for the joined string. The presenter is
 * built in onCreate with a callback that passes each InitiateSms to initiateSms along with a
 * lazily created Geetest binding. A successful request comes back through
 * requestVerifyCodeSuccess, which opens VerifyCodeActivity. onCreate also asks for basic
 * permissions and, when a session already exists, goes home and finishes. countryCodeIndex is the
 * shared state that ties the picker dialog, the code label and the requested number together.
 */
package com.liulishuo.lingodarwin.loginandregister.login.view

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.core.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.geetest.sdk.Bind.GT3GeetestUtilsBind
import com.geetest.sdk.Bind.e
import com.liulishuo.lingodarwin.app.api.AppApi
import com.liulishuo.lingodarwin.center.channel.ChannelHelper
import com.liulishuo.lingodarwin.center.toast.Toaster
import com.liulishuo.lingodarwin.center.util.PermissionUtil
import com.liulishuo.lingodarwin.center.util.PhoneValidator
import com.liulishuo.lingodarwin.loginandregister.LoginRegisterLog
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.LoginUtil
import com.liulishuo.lingodarwin.loginandregister.login.presenter.LoginPresenter
import com.liulishuo.lingodarwin.roadmap.api.RoadmapApi
import com.liulishuo.lingodarwin.web.api.WebNavigator
import com.liulishuo.plugin.PluginManager
import com.liulishuo.russell.AuthConfig
import com.liulishuo.russell.InitiateSms
import com.liulishuo.russell.RespondSMSWithoutCode
import kotlin.LazyThreadSafetyMode
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import rx.functions.Action0
import rx.subscriptions.Subscriptions

class LoginActivity : LoginBaseActivity(), EasyPermissions.PermissionCallbacks {
    /**
     * countries and codes are both built by walking countryCodeMap() entries, and the code relies
     * on their positions matching: the dialog shows countries[i] but saving stores i, which is
     * later read from codes.
     */
    private val countries = LoginUtil.countryCodeMap().entries.map { LoginUtil.formatCountry(it) }.toTypedArray()
    private val codes = LoginUtil.countryCodeMap().entries.map { it.value.trim() }
    /**
     * codes must contain DEFAULT_COUNTRY_CODE, because initViews reads codes[countryCodeIndex] at
     * once and indexOf yields -1 when the value is absent.
     */
    private var countryCodeIndex = codes.indexOf(DEFAULT_COUNTRY_CODE)
    /**
     * Created on first use inside the SMS callback, with no locking. cancelUtils is wrapped in a
     * Subscription and handed to addSubscription, so it runs whenever those subscriptions are
     * unsubscribed.
     */
    private val gt3GeetestUtilsBind by lazy(LazyThreadSafetyMode.NONE) {
        GT3GeetestUtilsBind(this).apply {
            addSubscription(Subscriptions.create(Action0 {
                this.cancelUtils()
            }))

            // An extra setup call that runs only for these two Build.MODEL values on API level 27.
            if ((Build.MODEL == "PBAT00" || Build.MODEL == "PBAM00") && Build.VERSION.SDK_INT == 27) {
                e.ay(applicationContext).qF()
            }
        }
    }
    /**
     * Enables the request button and turns it green only while PhoneValidator accepts the raw
     * field text. The dialing code is not part of the checked text.
     */
    private val phoneNumberWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun afterTextChanged(editable: Editable) {
            if (PhoneValidator.isValid(editable.toString())) {
                requestVerifyCodeBtn.isEnabled = true
                requestVerifyCodeBtn
                        .background = ContextCompat.getDrawable(this@LoginActivity,
                        R.drawable.bg_green_with_10dp)
            } else {
                requestVerifyCodeBtn.isEnabled = false
                requestVerifyCodeBtn
                        .background = ContextCompat.getDrawable(this@LoginActivity,
                        R.drawable.bg_gray_dark_with_10dp)
            }
        }
    }
    /**
     * Clears the hint while the field has focus and puts the input-number hint back when focus
     * leaves.
     */
    private val mPhoneFocusChangeListener = View.OnFocusChangeListener(
            { _, hasFocus ->
                if (hasFocus) {
                    phoneNumberEt.setHint("")
                } else {
                    phoneNumberEt.setHint(R.string.login_register_input_phone_number)
                }
            })

    /**
     * Assigned in initViews. The watcher and the focus listener are only attached after this
     * assignment, so they never read an uninitialized field.
     */
    private lateinit var phoneNumberEt: EditText
    private lateinit var requestVerifyCodeBtn: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // The lambda is how the presenter starts the SMS flow. It uses this@LoginActivity because
        // the receiver inside apply is the presenter.
        setPresenter(LoginPresenter(this,
                { sms: InitiateSms ->
                    initiateSms(AuthConfig.contextProvider().invoke(), this@LoginActivity, gt3GeetestUtilsBind, sms)
                }).apply {
            // release is tied to the activity's subscriptions, so the presenter is released along
            // with the Geetest binding.
            addSubscription(Subscriptions.create(this::release))
        })
        initViews()
        requestBasicPermission()
        // Runs after the views are built. When a user is already logged in, it finishes the
        // activity right after onCreate.
        checkIsLogin()
        initTrackPage("login", "identifying_code")
    }

    private fun initViews() {
        phoneNumberEt = findViewById<EditText>(R.id.phone_number_edit)
                .apply {
                    addTextChangedListener(phoneNumberWatcher)
                    onFocusChangeListener = mPhoneFocusChangeListener
                }
        requestVerifyCodeBtn = findViewById<Button>(R.id.request_verify_code_btn).apply {
            setOnClickListener {
                trackEvent("click_get_code")
                // The request number is the dialing code followed by the typed digits, with no
                // separator. For example, "+86" and "12345" give "+8612345".
                presenter.requestVerifyCode(codes[countryCodeIndex] + phoneNumberEt.text)
            }
        }
        handleEmailLogin()

        val countryCodeView = findViewById<TextView>(R.id.login_country_code)
        countryCodeView.text = codes[countryCodeIndex]

        findViewById<TextView>(R.id.login_country_code)
                .setOnClickListener {
                    // The choice is kept in a local variable, so Cancel or dismissing the dialog
                    // leaves countryCodeIndex unchanged. Only the save button applies it.
                    var selectedIndex = countryCodeIndex
                    AlertDialog.Builder(this)
                            .setSingleChoiceItems(countries, countryCodeIndex,
                                    DialogInterface.OnClickListener { _, which ->
                                        selectedIndex = which
                                    })
                            .setTitle(R.string.login_country_code_pick_title)
                            .setNegativeButton(R.string.login_country_code_pick_cancel, null)
                            .setPositiveButton(R.string.login_country_code_pick_save,
                                    { dialog: DialogInterface, id: Int ->
                                        setCountryCodeIndex(selectedIndex)
                                    })
                            .show()
                }

        findViewById<TextView>(R.id.terms_text).setOnClickListener {
            // Opens the user agreement page through the WebNavigator plugin.
            PluginManager.safeGet(WebNavigator::class.java)
                    .open(this,
                            "https://cdn.example/darwin/agreement.html")
        }
        showLogoutDialogIfNeed()
    }

    private fun checkIsLogin() {
        val loginRegisterApi = PluginManager
                .safeGet(LoginAndRegisterApi::class.java)

        if (loginRegisterApi.isLogin()) {
            LoginRegisterLog.d("LoginActivity", "switchToHome")

            // onLoggedIn is called only when AppApi.check returns false. Home is opened in both
            // cases.
            if (!PluginManager.safeGet(AppApi::class.java).check(this)) {
                val loginRegisterComponent = PluginManager
                        .safeGet(LoginAndRegisterApi::class.java)
                loginRegisterComponent.onLoggedIn()
            }

            PluginManager.safeGet(RoadmapApi::class.java).openHome(this)

            finish()
        }
    }

    /**
     * Request code 1 matches the annotation, so EasyPermissions calls this method again once all
     * the permissions have been granted.
     */
    @AfterPermissionGranted(1)
    private fun requestBasicPermission() {
        val permissions = PermissionUtil.basicPermissions()
        if (!EasyPermissions.hasPermissions(this, *permissions)) {
            LoginRegisterLog.info("LoginActivity",
                    "no write external storage permission or read phone state, so request")
            EasyPermissions.requestPermissions(this, getString(R.string.request_lls_basic_permission_tips),
                    1, *permissions)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        LoginRegisterLog.notice("LoginActivity", "permission[${perms}] denied")
        // Both dialog buttons finish the activity, so a denial always ends the login screen.
        PermissionUtil.showPermissionDeniedDialog(this,
                R.string.denied_permission_never_ask_again_tips,
                R.string.modify_setting,
                R.string.cancel, perms,
                DialogInterface.OnClickListener { _, _ ->
                    finish()
                },
                DialogInterface.OnClickListener { _, _ ->
                    finish()
                })
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Logs only when the granted list is as long as the full basic permission list.
        val length = PermissionUtil.basicPermissions().size
        if (perms != null && length == perms.size) {
            LoginRegisterLog.notice("LoginActivity", "permission[%s] granted", perms)
        }
    }

    private fun showLogoutDialogIfNeed() {
        if (intent.getBooleanExtra(KEY_SHOULD_SHOW_LOGOUT_DIALOG, false)) {
            Toaster.show(this, R.string.login_unauth)
        }
    }

    // Holding the country code view long enough opens the email login.
    @SuppressLint("ClickableViewAccessibility")
    private fun handleEmailLogin() {
        // The long-press delay is 500 ms on debug and beta channels and 6000 ms everywhere else.
        val timeout: Long = if (ChannelHelper.isDebugChannel() || ChannelHelper.isBetaChannel())
            500L else 6000L

        val handler = Handler()
        findViewById<TextView>(R.id.login_country_code).setOnTouchListener { v: View, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Each press schedules the jump, which fires only if no up or cancel event
                    // arrives before the timeout.
                    handler.postDelayed({ gotoEmailLogin() }, timeout)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // ACTION_UP or ACTION_CANCEL cancels the pending email-login jump.
                    handler.removeCallbacksAndMessages(null)
                }
            }
            // Returning false leaves the event unconsumed, so a short tap still reaches the click
            // listener that opens the country picker.
            false
        }
    }

    private fun gotoEmailLogin(): Boolean {
        LoginRegisterLog.d("LoginActivity", "gotoEmailLogin")
        trackEvent("click_login")
        PluginManager.safeGet(LoginAndRegisterApi::class.java)
                .startEmailLogin(this)
        // The return value is not used by the delayed runnable that calls this method.
        return true
    }

    /**
     * Passes the presenter's result to VerifyCodeActivity as a Parcelable under "key_next".
     */
    override fun requestVerifyCodeSuccess(next: RespondSMSWithoutCode) {
        LoginRegisterLog.info("LoginActivity", "requestVerifyCodeSuccess:$next")
        val intent = Intent(this, VerifyCodeActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("key_next", next)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Updates the shared index together with the label, so the label and the next request always
     * use the same dialing code.
     */
    private fun setCountryCodeIndex(index: Int) {
        countryCodeIndex = index
        val view = findViewById<TextView>(R.id.login_country_code)
        view.text = codes[index]
    }

    companion object {
        /**
         * When this extra is true, showLogoutDialogIfNeed shows a toast with the login_unauth
         * string.
         */
        const val KEY_SHOULD_SHOW_LOGOUT_DIALOG = "key_should_show_logout_dialog"
        private const val DEFAULT_COUNTRY_CODE = "+86"
    }
}

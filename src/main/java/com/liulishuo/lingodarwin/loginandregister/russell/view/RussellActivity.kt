/*
 * An activity that reads a TYPE extra from its launching intent and asks LoginPresenter to start a
 * login, bind-mobile or one-tap flow. The presenter answers through the RussellView methods, which
 * open login screens with request codes 1, 2 and 3, and any RESULT_OK from them reaches
 * onRegisterSuccess. Other view callbacks are held back behind a user agreement dialog or a
 * one-time device permission request. Window animations are turned off both on entry and on
 * finish.
 */
package com.liulishuo.lingodarwin.loginandregister.russell.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.core.app.ActivityCompat
import com.liulishuo.lingodarwin.center.AppFlags
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.constant.PrefKeys
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.modal.ProgressObserver
import com.liulishuo.lingodarwin.center.preference.CommonSharedPreferences
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.storage.GlobalStorage
import com.liulishuo.lingodarwin.center.util.DeviceInfo
import com.liulishuo.lingodarwin.center.util.device.ProcessInfo
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterModule
import com.liulishuo.lingodarwin.loginandregister.LoginLauncher
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.lingodarwin.loginandregister.RealNameAuth
import com.liulishuo.lingodarwin.loginandregister.provider
import com.liulishuo.lingodarwin.loginandregister.login.guide.GuidePayload
import com.liulishuo.lingodarwin.loginandregister.login.guide.LoginGuideDispatcher
import com.liulishuo.lingodarwin.loginandregister.login.view.UserAgreementDialog
import com.liulishuo.lingodarwin.loginandregister.russell.presenter.LoginPresenter
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.russell.AuthBase
import com.liulishuo.russell.api.rxjava2.RussellRxJava2Api
import com.liulishuo.russell.ui.phone_auth.ali.aliOneTapLoginWithDelay
import com.liulishuo.russell.ui.phone_auth.ali.loginIntentFunction
import com.liulishuo.russell.ui.real_name.Login
import com.liulishuo.russell.ui.real_name.NavigationActivity
import com.liulishuo.russell.ui.real_name.RealNameUI
import pub.devrel.easypermissions.EasyPermissions

class RussellActivity : LightStatusBarActivity(), RussellView, RussellRxJava2Api, AuthBase by RealNameAuth {
    /**
     * Set by setOnClose and run later, possibly from the permission result; while null,
     * invokeImeiCallback does nothing.
     */
    private var imeiCallback: (() -> Unit)? = null
    /**
     * Built with this activity as the view, so the presenter's calls land on the overrides below.
     */
    private val presenter = LoginPresenter(this, LoginAndRegisterModule.provider().loginService())

    override fun unifiedTransition(): Boolean {
        return false
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.none, R.anim.none)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the opening transition is already suppressed when the
        // window appears.
        overridePendingTransition(R.anim.none, R.anim.none)
        super.onCreate(savedInstanceState)
        // The safe cast turns a missing or foreign extra into null, which hits the empty else
        // branch and leaves the activity open with no flow started.
        val type = intent.getSerializableExtra("ol.russell.extra.TYPE") as? TYPE
        when (type) {
            TYPE.LOGIN -> presenter.login()
            TYPE.BIND_MOBILE -> presenter.showToken()
            TYPE.ONE_TAP -> presenter.loginWithFinish()
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        syncStatusBar()
    }

    override fun runOnActivity(doAfterTerminate: (Activity) -> Unit) {
        // The payload load is observed on the UI thread, and its subscription is tied to this
        // activity's disposables.
        LoginGuideDispatcher.loadGuidePayload(this)
            .observeOn(SchedulerProvider.ui())
            .doAfterTerminate {
                // The delay applies after success and after error alike, so doAfterTerminate gets
                // this activity 500 ms after the load ends; on error, LoginLauncher is started
                // first.
                Handler().postDelayed({
                    doAfterTerminate(this)
                }, 500L)
            }
            .subscribeWith(object : ProgressObserver<GuidePayload>(this@RussellActivity) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    LoginLauncher.launch(this@RussellActivity)
                }
            })
            .addToCompositeDisposable(this)
    }

    override fun showLoading() {
        // The agreement and policy pages come from bundled assets. With closeOnSuccess false,
        // success is reported back through onActivityResult with request code 1.
        val login = Login(
            ServiceLocator.getService(WebNavigator::class.java)
                .createIntent(this, "file:///android_asset/service-agreement.html"),
            ServiceLocator.getService(WebNavigator::class.java)
                .createIntent(this, "file:///android_asset/policy.html"),
            showBack = false,
            oneTapEnabled = true,
            closeOnSuccess = false
        )
        startActivityForResult(NavigationActivity.IntentFactory.loginIntent(this, login), 1)
    }

    override fun hideLoading() {
        // The intent produced by the delayed one-tap call is started with request code 3, and the
        // disposable is registered so it is cleared with the activity.
        val disposable = aliOneTapLoginWithDelay(loginIntentFunction(this), this)
            .subscribe { intent, _ ->
                startActivityForResult(intent, 3)
            }
        addDisposable(disposable)
    }

    override fun showToast(token: String) {
        // The token goes to the real-name screen, whose result comes back under request code 2.
        startActivityForResult(NavigationActivity.IntentFactory.realNameIntent(token, RealNameUI.create(false), this), 2)
    }

    override fun setOnBack(agreeCallback: () -> Unit) {
        // The tag check stops a second dialog from being stacked when this is called while one is
        // still showing (as after the screen is recreated, which loses the dialog's callback): that
        // dialog takes this call's callback. The callback runs at once only when no dialog is
        // needed.
        if (shouldShowUserAgreement()) {
            val dialog = supportFragmentManager.findFragmentByTag("tag_user_agreement_fragment") as? UserAgreementDialog
                ?: UserAgreementDialog.newInstance().also { it.show(supportFragmentManager, "tag_user_agreement_fragment") }
            dialog.setAgreeCallback(agreeCallback)
            return
        }
        agreeCallback.invoke()
    }

    override fun setOnClose(checkIMEIEnableCallback: () -> Unit) {
        // Stored before either branch so that both the direct path and the asynchronous permission
        // result run the same callback.
        this.imeiCallback = checkIMEIEnableCallback
        if (!AppFlags.requestDevicePermissions) {
            invokeImeiCallback()
        } else {
            requestPermission()
        }
    }

    // The permissions are asked for only once; later calls continue without them.
    private fun requestPermission() {
        val permissions = DeviceInfo.requiredPermissions()
        // If the permissions are already granted, nothing is asked.
        if (EasyPermissions.hasPermissions(this, *permissions)) {
            invokeImeiCallback()
        } else if (GlobalStorage.getBoolean(PrefKeys.permissionRequestedKey(), false)) {
            invokeImeiCallback()
        } else {
            GlobalStorage.putBoolean(PrefKeys.permissionRequestedKey(), true)
            // Request code 1 is only passed on to EasyPermissions in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, 1)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Granting and denying both continue to the stored callback, so the flow never waits on
        // the user's choice; denial also uploads device info first.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, object : EasyPermissions.PermissionCallbacks {
            override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
                invokeImeiCallback()
            }

            override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
                syncStatusBar()
                invokeImeiCallback()
            }

            override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            }
        })
    }

    private fun syncStatusBar() {
        // Only uploads device info. It runs on every resume and after a denial.
        ProcessInfo.uploadDeviceInfo()
    }

    private fun invokeImeiCallback() {
        imeiCallback?.invoke()
    }

    private fun shouldShowUserAgreement(): Boolean {
        // The stored value defaults to -1 when absent, so -1 or 0 shows the dialog and any value
        // of 1 or more skips it.
        return CommonSharedPreferences.getInstance().getInt("key.user_agreement_confirm_version", -1) < 1
    }

    override fun getContext(): Context {
        return this
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed screens are ignored and the presenter is told only about successful
        // results.
        if (resultCode != RESULT_OK) {
            return
        }
        // All three login screens lead to the same presenter call; unknown request codes are
        // ignored.
        when (requestCode) {
            1 -> presenter.onRegisterSuccess()
            2 -> presenter.onRegisterSuccess()
            3 -> presenter.onRegisterSuccess()
        }
    }

    companion object {
        fun createOneTapIntent(context: Context): Intent {
            val intent = Intent(context, RussellActivity::class.java)
            // TYPE.ONE_TAP makes onCreate call presenter.loginWithFinish.
            intent.putExtra("ol.russell.extra.TYPE", TYPE.ONE_TAP)
            // With SINGLE_TOP, an instance already at the top of the task gets the intent through
            // onNewIntent instead of a fresh onCreate.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            return intent
        }
    }
}

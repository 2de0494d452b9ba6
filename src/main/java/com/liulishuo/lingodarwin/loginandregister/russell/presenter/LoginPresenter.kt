/*
 * Sets up close and back handlers on a login view based on whether a session already exists, and
 * completes the flow after registration. Each presenter holds a view and a user lookup. login or
 * loginWithFinish installs callbacks. onRegisterSuccess reads the current user, sets up analytics,
 * sends a registration event for new users, finishes the affine activities and loads the logged-in
 * modules. showToken shows the current user's token as a toast.
 */
package com.liulishuo.lingodarwin.loginandregister.russell.presenter

import com.liulishuo.lingodarwin.center.analytics2.AnalyticsTracker
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.hostbridge.HostBridge
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.domain.usecases.GetUser
import com.liulishuo.lingodarwin.loginandregister.LoginLogger
import com.liulishuo.lingodarwin.loginandregister.login.LoginUtil
import com.liulishuo.lingodarwin.loginandregister.russell.view.RussellView
import com.liulishuo.plugin.ServiceLocator

class LoginPresenter(private val view: RussellView, private val getUser: GetUser) {
    companion object {
        private const val TAG = "LoginPresenter"
    }

    fun login() {
        if (ServiceLocator.get(LoginAndRegisterApi::class.java).isLoggedIn()) {
            // With a session, closing logs out only when the host app is not installed, then
            // finishes the activity either way.
            view.setOnClose {
                if (!ServiceLocator.get(HostBridge::class.java).isHostInstalled(view.getContext())) {
                    ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
                }
                view.runOnActivity { it.finish() }
            }
        } else {
            view.setOnBack {
                // The close handler is nested, so it is registered only once the back callback has
                // run.
                view.setOnClose {
                    view.showLoading()
                }
            }
        }
    }

    fun loginWithFinish() {
        if (ServiceLocator.get(LoginAndRegisterApi::class.java).isLoggedIn()) {
            view.setOnClose {
                if (!ServiceLocator.get(HostBridge::class.java).isHostInstalled(view.getContext())) {
                    ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
                }
                view.runOnActivity { it.finish() }
            }
        } else {
            view.setOnBack {
                view.setOnClose {
                    // Same as login except the close handler hides the loading indicator instead
                    // of showing it.
                    view.hideLoading()
                }
            }
        }
    }

    fun onRegisterSuccess() {
        val currentUser = getUser.currentUser()
        // Analytics is initialized with the user id before the registration event below is created
        // and sent.
        AnalyticsTracker
            .init(AppContext.getApp(), currentUser.id)
        if (currentUser.isNewRegister) {
            AnalyticsTracker
                .createEvent("af_complete_registration")
                .addParam("af_user_id", currentUser.id)
                .send(view.getContext())
        }
        view.runOnActivity {
            // A failure to finish activities is only logged, so loginModules still runs
            // afterwards.
            try {
                it.finishAffinity()
            } catch (e: Exception) {
                LoginLogger.d(TAG, "finishAffinity fail:" + e.message)
            }
            LoginUtil.loginModules()
        }
    }

    fun showToken() {
        val currentUser = getUser.currentUser()
        currentUser
            .token
            .let {
                view.showToast(it)
            }
    }
}

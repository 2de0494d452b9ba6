/*
 * Loads the saved user at start-up and wires up session handling. It configures the real-name
 * sign-in environment and copies the file-backed user into the in-memory store. Then, from the
 * plugin's login state, it either runs logout cleanup or schedules prefetching. It binds logging,
 * analytics and crash reporting to the user's login id, subscribes to the API's unauthorized
 * stream so that such a response logs the user out, and installs a SavePoint2 for the context.
 */
package com.liulishuo.lingodarwin.loginandregister.domain.usecases

import android.content.Context
import com.liulishuo.lingodarwin.center.analytics.DarwinAnalytics
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.crash.CrashReporter2
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.center.lifecycle.PreFetchManager
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.InvalidUserLoginException
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.LoginLogger
import com.liulishuo.lingodarwin.loginandregister.RealNameAuth
import com.liulishuo.lingodarwin.loginandregister.login.guide.SavePoint2
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.user.UserRepository
import com.liulishuo.lingodarwin.notification.api.NotificationApi
import com.liulishuo.log.LoggerFacade
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.russell.ui.real_name.Login
import com.liulishuo.russell.ui.setEnv

class LoadUserUseCase(
        private val userModelRepository: UserRepository
) {
    operator fun invoke(context: Context)  {
        Login.setEnv(RealNameAuth)
        RealNameAuth.init()
        // Must run before getCachedUser, because the repository reads the in-memory store, which
        // holds no user until refreshUser copies the file-backed one into it.
        userModelRepository.refreshUser()
        val userModel = userModelRepository.getCachedUser()
        LoginLogger.info(
                "LoginAndRegisterPlugin",
                "load user done, $userModel"
        )
        val loggedIn = LoginAndRegisterPlugin().getApi().isLoggedIn
        if (!loggedIn) {
            LoginAndRegisterPlugin().getApi().onLogout()
        } else {
            PreFetchManager.scheduleDelayedFetch()
        }
        // A missing user falls back to 0; being signed in with a login of 0 or less is reported as
        // an InvalidUserLoginException, but loading carries on.
        val loginId = userModel?.login ?: 0L
        if (loggedIn && loginId <= 0L) {
            CrashReporter2.reportCaught(InvalidUserLoginException("LoadUser: $userModel"))
        }
        LoggerFacade.bindContext(context, loginId)
        if (userModel != null) {
            DarwinAnalytics.onUserRegistered(userModel.id, ContextHelper.getDeviceId(DWApplicationContext.getApp()), userModel.isNewRegister)
            CrashReporter2.setUserLogin(loginId.toString())
        }
        // Each unauthorized event is handled on the main scheduler by a LogoutSubscriber bound to
        // this context.
        DWApi
                .getInstance()
                .observeUnauthorized()
                .observeOn(Schedulers2.mainScheduler())
                .subscribe(LogoutSubscriber(context))

        SavePoint2.assign(SavePoint2(context))
    }

    /**
     * For each unauthorized event, it attaches the context to notifications, saves a register
     * state of true, then logs out through the plugin API.
     */
    class LogoutSubscriber(private val context: Context): BaseSubscriber<Any>() {
        override fun onNext(response: Any) {
            super.onNext(response)
            LoginLogger.info("LoginAndRegisterPlugin", "Logout due to 401 response")
            ServiceLocator.getService(NotificationApi::class.java)
                    .attachContext(context)
            ServiceLocator.getService(LoginAndRegisterApi::class.java)
                    .saveRegisterState(DWApplicationContext.getApp(), true)
            LoginAndRegisterPlugin().getApi().logout()
        }
    }
}

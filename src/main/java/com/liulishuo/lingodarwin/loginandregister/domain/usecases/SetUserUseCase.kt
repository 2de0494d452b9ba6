/*
 * Applies a sign-in result or a sign-out. A non-null model is stored as the current user, and the
 * uploader, notifications, logging and crash reporting are pointed at its login. A null model
 * clears the repository, restarts the app at the home deep link on a fresh task and runs logout
 * cleanup. After a sign-in, a login of 0 or less is reported, and the study-time collector gets
 * the new login.
 */
package com.liulishuo.lingodarwin.loginandregister.domain.usecases

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.liulishuo.common.UmsTracker
import com.liulishuo.lingodarwin.center.analytics.DarwinAnalytics
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.crash.CrashReporter2
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.center.uploader.DWUploader
import com.liulishuo.lingodarwin.hostbridge.HostBridge
import com.liulishuo.lingodarwin.loginandregister.InvalidUserLoginException
import com.liulishuo.lingodarwin.loginandregister.LoginLogger
import com.liulishuo.lingodarwin.loginandregister.domain.toUser
import com.liulishuo.lingodarwin.loginandregister.login.LoginUtil
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.api.LoginUser
import com.liulishuo.lingodarwin.loginandregister.user.UserRepository
import com.liulishuo.lingodarwin.notification.api.NotificationApi
import com.liulishuo.log.LoggerFacade
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.studytimestat.collector.StudyTimeCollector

class SetUserUseCase(private val userModelRepository: UserRepository) {
    /** Runs the use case: stores [newUserModel] as the signed-in user, as [setUser]. */
    fun execute(context: Context, newUserModel: UserModel?, registering: Boolean) =
        setUser(context, newUserModel, registering)

    fun setUser(context: Context, newUserModel: UserModel?, registering: Boolean) {
        LoginLogger.info(
                "LoginAndRegisterPlugin",
                "setUser," + "newUserModel:" + newUserModel + " "
        )
        var userModel: UserModel? = null
        if (newUserModel != null) {
            userModel = newUserModel
            DarwinAnalytics.onUserRegistered(userModel.id,
                    ContextHelper.getDeviceId(DWApplicationContext.getApp()),
                    userModel.isNewRegister)

            // When the host app is not installed, the existing user is cleared through the API
            // before the new one is stored.
            val needClearUser = !ServiceLocator.getService(HostBridge::class.java)
                    .isHostInstalled(context)
            if (needClearUser) {
                ServiceLocator.getService(LoginAndRegisterApi::class.java)
                        .clearUser()
            }
            // Writes to both the in-memory and the file-backed stores, and pushes the new user to
            // observers of the user stream.
            userModelRepository.setUser(userModel)
            DWUploader
                    .onUserSet()
            ServiceLocator.getService(NotificationApi::class.java)
                    .initApplication(DWApplicationContext.getApp())
            LoggerFacade.bindContext(context, userModel.login)
            CrashReporter2.setUserLogin(userModel.login.toString())
        } else {
            // Logs the user that is still cached, read before clear empties both stores.
            LoginLogger.info(
                    "LoginAndRegisterPlugin",
                    "setUser," + "userModel != null," + "userModel:" + userModelRepository.getCachedUser()
            )
            userModelRepository.clear()

            // CLEAR_TASK together with NEW_TASK removes the existing activities and starts the
            // home screen as the root of a new task; NEW_TASK also allows starting from a
            // non-activity context.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("darwin://home"))
            intent.putExtra("is_need_rest_anim", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)

            LoginUtil.setHasExpelSession(false)
            ServiceLocator.getService(NotificationApi::class.java)
                    .attachContext(context)
            UmsTracker.onUserLogout()
            DarwinAnalytics.flush()
            ServiceLocator.getService(LoginAndRegisterApi::class.java)
                    .onLogout()
        }
        // Null on sign-out, so the login check and the study-time update below run only after a
        // new user is stored.
        val userInfo: LoginUser? = userModel?.toUser()
        LoginLogger.info(
                "LoginAndRegisterPlugin",
                "setUser,update login, user:" + userInfo)
        if (userInfo != null) {
            // A login of 0 or less is reported as a caught crash, but the user stays stored.
            if (userInfo.login <= 0) {
                CrashReporter2.reportCaught(
                        InvalidUserLoginException(
                                "SetUser: $userInfo"))
            }
            StudyTimeCollector.updateUserLogin(userInfo.login)
        }
    }
}

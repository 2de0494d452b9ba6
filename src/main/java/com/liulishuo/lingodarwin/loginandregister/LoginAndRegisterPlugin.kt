package com.liulishuo.lingodarwin.loginandregister

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.api.LoginUser
import com.liulishuo.lingodarwin.loginandregister.domain.usecases.IsLoggedInUseCase
import com.liulishuo.lingodarwin.loginandregister.domain.usecases.UserInfoUseCase
import com.liulishuo.lingodarwin.loginandregister.login.guide.GuideRepository
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.loginandregister.login.view.CutoverPreloader
import com.liulishuo.lingodarwin.loginandregister.user.UserRepository
import com.liulishuo.plugin.Plugin
import com.liulishuo.russell.network.RussellException
import com.liulishuo.russell.ui.phone_auth.ali.preloadPhoneInfo
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The login and register module's plugin: its api is the signed-in user (kept in memory and on
 * disk by the user repository) and the sign-in screens.
 */
class LoginAndRegisterPlugin : Plugin {

    companion object {
        private const val PREF_FILE = "ol.login_register"
        private const val KEY_REGISTER_STATE = "key.register.state"

        @Volatile
        private var store: UserRepository? = null

        /**
         * The user store (reads from memory, writes to memory and to disk), made on first use
         * with the application context.
         */
        @Synchronized
        private fun userRepository(context: Context): UserRepository = store
            ?: LoginAndRegisterModule.userRepository.apply {
                // The user kept on disk by an earlier run is the signed-in user of this one.
                refreshUser()
                // Requests carry the access token of the user stored at the time.
                observeUserCache().subscribe { DWApi.setToken(it.value?.accessToken?.takeIf { token -> token.isNotEmpty() }) }
                store = this
            }

        /** Stores [user] as the signed-in user; [registering]: the account was created by this sign-in. */
        @JvmStatic
        fun saveUser(context: Context, user: UserModel, registering: Boolean) {
            LoginLogger.info("LoginAndRegisterPlugin", "saveUser, login:${user.login}, registering:$registering")
            userRepository(context).setUser(user)
        }

        /** A sign-in has succeeded: [user] is stored and the app goes on to its home screen. */
        @JvmStatic
        fun onLoginSuccess(context: Context, user: UserModel, registering: Boolean) {
            saveUser(context, user, registering)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("darwin://home"))
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var loginApi: LoginAndRegisterApi? = null

    override fun initialize(ctx: Context) {
        // Loads the stored user (and its token into the API client) at the app's start.
        loginApi = Api(userRepository(ctx))
        LoginAndRegisterModule.useCases.loadUserUseCase(ctx)
    }

    /** The api over the user store; a plugin not started yet starts with the app's context. */
    override fun getApi(): LoginAndRegisterApi = loginApi ?: Api(userRepository(AppContext.getApp())).also { loginApi = it }

    private class Api(private val userRepository: UserRepository) : LoginAndRegisterApi {
        private val userInfoUseCase = UserInfoUseCase(userRepository)
        private val isLoggedInUseCase = IsLoggedInUseCase(userRepository)

        override fun getUser(): LoginUser = userInfoUseCase.getUserInfo()

        override fun isLoggedIn(): Boolean = isLoggedInUseCase()

        override fun isLogin(): Boolean = isLoggedIn()

        override fun isNewRegister(): Boolean = userRepository.getCachedUser()?.isNewRegister ?: false

        override fun prepare() {
            // The user kept on disk is read again, so a sign-in from another process is seen.
            userRepository.refreshUser()
        }

        override fun preloadLoginRegister(): Completable = GuideRepository.preload()

        /** Which sign-in types the screens offer: the one-tap one needs this phone's number, looked up here. */
        override fun preloadChangeLoginType(): Completable = preloadPhoneInfo(AppContext.getApp())

        override fun preloadCutoverContent(): Completable = CutoverPreloader.prefetchCutover()

        override fun startLogin(context: Context, extras: Bundle?) {
            LoginLauncher.startLogin(context, extras)
        }

        override fun startEmailLogin(context: Context) {
            val intent = Intent().setClassName(context.packageName, EMAIL_LOGIN_ACTIVITY)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        override fun checkLogin() {
            // A stored user without a token is no session: it is signed out.
            val user = userRepository.getCachedUser()
            if (user != null && user.token.isEmpty()) {
                logout()
            }
        }

        override fun refreshUser() {
            userRepository.refreshUser()
        }

        override fun logout() {
            LoginLogger.info("LoginAndRegisterPlugin", "logout")
            clearUser()
            onLogout()
        }

        override fun logout(activity: Activity, showLogin: Boolean) {
            logout()
            if (showLogin) {
                startLogin(activity, null)
            }
        }

        override fun clearUser() {
            userRepository.clear()
        }

        override fun onLogout() {
            DWApi.setToken(null)
        }

        override fun saveRegisterState(context: Context, state: Boolean) {
            context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_REGISTER_STATE, state).apply()
        }

        override fun showRecommendCourses(activity: Activity) {
            val intent = Intent().setClassName(activity.packageName, RECOMMEND_COURSES_ACTIVITY)
            activity.startActivity(intent)
        }

        override fun resolveErrorMsg(error: Throwable?): String? =
            (error as? RussellException)?.msg?.takeIf { it.isNotBlank() }

        override fun parseErrorMessage(error: Throwable?): String? = resolveErrorMsg(error)

        override fun updateUserNick(context: Context, nickName: String): Single<Boolean> =
            RealNameAuth.updateNickName(context, nickName)

        override fun updateAvatar(context: Context, avatarUrl: String): Single<Boolean> =
            RealNameAuth.updateAvatar(context, avatarUrl)

        /** A signed-out user has nothing to check; a signed-in one goes through RealNameAuth's real-name check. */
        override fun forActivity(activity: AppCompatActivity): LoginAndRegisterApi.AccountCheck =
            object : LoginAndRegisterApi.AccountCheck {
                override fun asSingle(): Completable =
                    if (!isLoggedIn()) Completable.complete() else RealNameAuth.checkRealNameStatus(activity)
            }

        companion object {
            private const val EMAIL_LOGIN_ACTIVITY =
                "com.liulishuo.lingodarwin.loginandregister.login.view.EmailLoginActivity"
            private const val RECOMMEND_COURSES_ACTIVITY =
                "com.liulishuo.lingodarwin.loginandregister.login.guide.InterestCoursesActivity"
        }
    }
}

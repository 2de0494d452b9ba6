package com.liulishuo.lingodarwin.loginandregister.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.LoginLauncher
import com.liulishuo.lingodarwin.loginandregister.LoginLogger
import com.liulishuo.lingodarwin.loginandregister.RealNameAuth
import com.liulishuo.lingodarwin.loginandregister.RussellLoginPlugin
import com.liulishuo.lingodarwin.loginandregister.UserUseCases
import com.liulishuo.lingodarwin.loginandregister.domain.usecases.IsLoggedInUseCase
import com.liulishuo.lingodarwin.loginandregister.domain.usecases.UserInfoUseCase
import com.liulishuo.lingodarwin.loginandregister.login.guide.GuideRepository
import com.liulishuo.lingodarwin.loginandregister.login.view.CutoverPreloader
import com.liulishuo.lingodarwin.loginandregister.russell.russellExceptionCode
import com.liulishuo.lingodarwin.loginandregister.user.UserRepository
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.network.RussellException
import com.liulishuo.russell.rootCause
import com.liulishuo.russell.ui.phone_auth.ali.preloadPhoneInfo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The login and register plugin's api (LoginAndRegisterPlugin hands it out) over the user store:
 * the signed-in user, the sign-in screens, the account server's user and WeChat binding.
 */
class LoginRegisterApiImpl(private val userRepository: UserRepository) : LoginAndRegisterApi {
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

    override fun getLoggedOut(): Observable<LoginUser> =
        UserUseCases(userRepository).observeUserInfo().filter { it.token.isNullOrEmpty() }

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

    /** The account server's message of [error] (unwrapping a [ProcessorException], as [parseErrorCode] does). */
    override fun resolveErrorMsg(error: Throwable?): String? =
        (((error as? ProcessorException)?.rootCause ?: error) as? RussellException)?.msg?.takeIf { it.isNotBlank() }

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

    /**
     * The signed-in user as the account server has it now: its nick and avatar replace the
     * stored ones, and the stored user (with its tokens) is handed on.
     */
    override fun getUserProfileSingle(context: Context): Single<LoginUser> =
        RealNameAuth.fetchUser(context).map { russellUser ->
            userRepository.updateUser { user ->
                user.apply {
                    russellUser.user.nick?.let { nick = it }
                    russellUser.user.avatar?.let { avatar = it }
                }
            }
            getUser()
        }

    override fun getUserProfile(context: Context): Single<LoginUser> = getUserProfileSingle(context)

    /**
     * Binds WeChat to the signed-in account (WeChat authorizes, the server binds its code); the
     * session is then fetched again and stored.
     */
    fun bindWeChat(context: Context): rx.Completable =
        with(RussellLoginPlugin) { context.russellBindWechat() }.toCompletable()

    /** The account server's code of [error] (e.g. 1110: the WeChat account is bound already), -1 when it has none. */
    fun parseErrorCode(error: Throwable): Int = error.russellExceptionCode() ?: -1

    override fun ensureMobileBound(activity: AppCompatActivity): Single<Boolean> =
        RealNameAuth.tryBindMobile(activity)

    /** The binding check of the dubbing publish: the same as [ensureMobileBound]. */
    override fun checkBind(activity: AppCompatActivity): Single<Boolean> = ensureMobileBound(activity)

    override fun fetchBindingInfo(context: Context): Single<BindingInfo> =
        RealNameAuth.fetchUser(context).map { russellUser ->
            val profile = russellUser.profile
            val wechat = profile.wechatAccount
            BindingInfo(
                mobile = profile.maskedMobile,
                wechatBound = wechat != null,
                wechatNick = wechat?.nick,
                wechatAvatar = wechat?.avatar,
                cannotUnbindWechat = profile.maskedMobile.isNullOrBlank() && profile.email.isNullOrBlank()
            )
        }

    override fun bindMobile(activity: AppCompatActivity): Single<String> = RealNameAuth.bindMobile(activity)

    /** The bind flow of the account server replaces a mobile that is bound already. */
    override fun rebindMobile(activity: AppCompatActivity): Single<String> = RealNameAuth.bindMobile(activity)

    companion object {
        private const val PREF_FILE = "ol.login_register"
        private const val KEY_REGISTER_STATE = "key.register.state"
        private const val EMAIL_LOGIN_ACTIVITY =
            "com.liulishuo.lingodarwin.loginandregister.login.view.EmailLoginActivity"
        private const val RECOMMEND_COURSES_ACTIVITY =
            "com.liulishuo.lingodarwin.loginandregister.login.guide.InterestCoursesActivity"
    }
}

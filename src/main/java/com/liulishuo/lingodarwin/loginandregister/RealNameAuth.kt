/*
 * Wraps the Russell library's real-name, phone-binding and profile calls as RxJava2 streams for
 * the app. Each status check fetches the RealName status on the io scheduler, switches to the UI
 * scheduler, and hands it to a mapper class. The mapper feeds it to routeRealNameStatus, which
 * reports back through onResolving, onPrompt or onNone. Resolving paths call resolveRealName and,
 * on success, store the returned access and refresh tokens in the login manager. Profile updates
 * turn the update response into a Boolean through verifyResponse.
 */
package com.liulishuo.lingodarwin.loginandregister

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.common.UmsTracker
import com.liulishuo.lingodarwin.center.BuildConfig
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.crash.CrashReporter2
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.preference.CommonSharedPreferences
import com.liulishuo.lingodarwin.center.util.AgreementHelper
import com.liulishuo.lingodarwin.loginandregister.login.view.UserAgreementDialog
import com.liulishuo.russell.AppIdKind
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.RealName
import com.liulishuo.russell.RussellUser
import com.liulishuo.russell.SignOut
import com.liulishuo.russell.api.rxjava2.RussellRxJava2Api
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.RussellException
import com.liulishuo.russell.network.verifyResponse
import com.liulishuo.russell.rootCause
import com.liulishuo.russell.ui.RussellTracker
import com.liulishuo.russell.ui.phone_auth.ali.withAliPhoneAuth
import com.liulishuo.russell.ui.real_name.NavigationActivity
import com.liulishuo.russell.ui.real_name.bindMobileWithRealNameStarter
import com.liulishuo.russell.ui.real_name.routeRealNameStatus
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Function

/**
 * 实名相关接口
 */
object RealNameAuth : RussellRxJava2Api, AuthEnv by LoginAuthConfig {

    /**
     * Runs once, when the object is first touched. In debug builds the handler passed to
     * hookGeetestRunnable rethrows the throwable; in other builds it goes to
     * CrashReporter2.report.
     */
    init {
        hookGeetestRunnable(if (AppConfig.isDebug()) {
            { t: Throwable -> throw t }
        } else {
            CrashReporter2::report
        })
    }

    /**
     * 初始化
     */
    fun init() {
        RussellTracker.install(AnalyticsReporter())
        // The previous handler is captured before it is replaced, so the new handler can delegate
        // to it. Each call to init wraps whatever handler is current, so repeated calls stack
        // another wrapper each time.
        val current = NavigationActivity.errorHandler
        NavigationActivity.errorHandler = { activity, throwable ->
            val cause = (throwable as? ProcessorException)?.rootCause ?: throwable
            // 只上报非网络接口返回的异常
            if (cause !is RussellException) {
                // The cause is unwrapped from ProcessorException only to decide whether to report;
                // the original throwable is what gets sent. Reporting runs on the worker
                // scheduler. The previous handler is then invoked on the main looper after 200 ms.
                SchedulerProvider.workerThread.scheduleDirect { CrashReporter2.report(throwable) }
            }
            Handler(Looper.getMainLooper()).postDelayed({ current(activity, throwable) }, 200L)
        }
    }

    /**
     * 检查实名认证状态
     */
    fun checkRealNameStatus(context: AppCompatActivity): Completable {
        // With the admin switch on, the check completes at once, with no request and no UI.
        if (LoginAuthConfig.isAdminEnabled) {
            LoginLogger.info("RussellEnv", "realName is disable, skip checkRealNameStatus...")
            return Completable.complete()
        }

        // The status is loaded on io, then observed on the UI scheduler, because the mapper may
        // show dialogs or start activities. Errors from the status request propagate as a
        // Completable error, since CheckRealNameMapper itself never signals one.
        return RealName
                .toSingle(true, context)
                .subscribeOn(SchedulerProvider.ioThread)
                .observeOn(SchedulerProvider.uiThread)
                .flatMapCompletable(CheckRealNameMapper(context))
    }

    /**
     * 以弱绑定方式检查实名认证状态
     *
     * @param context Activity context
     */
    fun checkRealNameStatusWeakBind(context: AppCompatActivity): Completable {
        if (LoginAuthConfig.isAdminEnabled) {
            LoginLogger.info("RussellEnv", "realName is disable, skip checkRealNameStatusWeakBind...")
            return Completable.complete()
        }

        // Same fetch as checkRealNameStatus, but WeakBindCheckMapper decides the routing. The
        // Single<Unit> is reduced to a Completable, and terminal events are observed on the UI
        // scheduler again.
        return RealName
                .toSingle(true, context)
                .subscribeOn(SchedulerProvider.ioThread)
                .observeOn(SchedulerProvider.uiThread)
                .flatMap(WeakBindCheckMapper(context))
                .toCompletable()
                .observeOn(SchedulerProvider.uiThread)
    }

    /**
     * 尝试绑定手机，如果有必要，则发起手机绑定流程
     *
     * @param context context
     * @return Single<Boolean> false if resolving failed, otherwise true
     */
    fun tryBindMobile(context: AppCompatActivity): Single<Boolean> {
        // An anonymous environment delegates everything to RealNameAuth except getPrelude, which
        // adds withAliPhoneAuth. The RealName.toSingle call inside `with` resolves against this
        // environment, so only this flow gets that prelude.
        return with(object : RussellRxJava2Api, AuthEnv by RealNameAuth {
            override fun getPrelude() = RealNameAuth.prelude.withAliPhoneAuth()
        }) {
            RealName
                    .toSingle(true, context)
                    .subscribeOn(SchedulerProvider.ioThread)
                    .observeOn(SchedulerProvider.uiThread)
                    .flatMap(TryBindMobileMapper(context))
        }
    }

    /**
     * True for both null and "".
     */
    private val RealName.Status.isMobileBlank: Boolean
        get() = mobile.isNullOrEmpty()

    /**
     * Requires a non-empty mobile and isVerified exactly false; a null isVerified does not count.
     * For example, mobile "" is blank but not unverified.
     */
    private val RealName.Status.isMobileUnverified: Boolean
        get() = !mobile.isNullOrEmpty() && isVerified == false

    /**
     * 绑定手机
     *
     * @param activity Activity context
     * @return Single<String> mobilePhone
     */
    fun bindMobile(activity: AppCompatActivity): Single<String> = Single
            .create(BindMobileEmitter(activity))
            .subscribeOn(SchedulerProvider.uiThread)
            .observeOn(SchedulerProvider.uiThread)

    /**
     * Starts the bind-mobile flow with the current user id, or "" when there is none. The error
     * callback fails the Single. The intent callback runs resolveRealName: on success it stores
     * the new tokens (null becomes "") and emits the mobile, or "" if it is null.
     */
    private class BindMobileEmitter(private val activity: AppCompatActivity) : SingleOnSubscribe<String> {
        override fun subscribe(emitter: SingleEmitter<String>) {
            bindMobileWithRealNameStarter(RealNameAuth)(
                    activity,
                    DWApi.userIdLong ?: "",
                    {
                        emitter.onError(it)
                        LoginLogger.warn("RussellEnv", "bind mobile failed", it)
                    },
                    { intent ->
                        resolveRealName(
                                intent,
                                activity,
                                onResolveSuccess = {
                                    LoginAndRegisterModule.loginManager.updateToken(accessToken = it.accessToken
                                            ?: "", refreshToken = it.refreshToken ?: "")
                                    emitter.onSuccess(it.mobile ?: "")
                                },
                                onResolveFailed = {
                                    emitter.onError(it)
                                    LoginLogger.warn("RussellEnv", "bind mobile resolveRealName failed", it)
                                }
                        )
                    }
            )
        }
    }

    /**
     * 获取用户完整信息
     *
     * @param context context
     * @return Single<RussellUser>
     */
    fun fetchUser(context: Context): Single<RussellUser> =
            RussellUser.toSingle(Unit, context)


    /**
     * 更新头像
     *
     * @return success or error
     */
    fun updateAvatar(context: Context, avatarUrl: String): Single<Boolean> {
        // The DTO carries only the avatar field. The mapper turns the response into true or false,
        // while failures of the request itself still reach the subscriber as errors.
        val userDTO = RussellUser().apply { user.avatar = avatarUrl }
        return RussellUser.Update
                .toSingle(userDTO, context)
                .map(AvatarUpdateResultMapper.avatarMapper)
    }

    /**
     * Same as updateAvatar but sets only the nick field, using its own mapper instance.
     */
    fun updateNickName(context: Context, nickName: String): Single<Boolean> {
        val userDTO = RussellUser().apply { user.nick = nickName }
        return RussellUser.Update
                .toSingle(userDTO, context)
                .map(NickNameUpdateResultMapper.nickNameMapper)
    }

    fun signOutIfLoggedIn(context: Context) {
        // Sign-out is sent only when both the token and the refresh token are non-empty.
        val tokens = LoginAndRegisterModule.loginManager.fetchAuthenticationConfig().getTokens()
        if (tokens.token.isNotEmpty() && tokens.refreshToken.isNotEmpty()) {
            // The app id kind sent with sign-out follows the build flag.
            val appIdKind = if (BuildConfig.IS_LLS_PACKAGE) AppIdKind.LLS else AppIdKind.DARWIN
            // The completion callback is empty, so the result of the sign-out is ignored here and
            // the stored tokens are left as they are.
            SignOut.startFresh(SignOut(appIdKind, tokens.token, tokens.refreshToken), context) {}
        }
    }

    /**
     * Bridges Russell tracking to UmsTracker by turning each param value into its toString form.
     * Actions drop the category; pages pass it after the name.
     */
    private class AnalyticsReporter : RussellTracker {
        override fun trackAction(category: String, name: String, params: Map<String, Any>) =
                UmsTracker.trackAction(name, params.mapValues { it.value.toString() })

        override fun trackPage(category: String, name: String, params: Map<String, Any>) =
                UmsTracker.trackPage(name, category, params.mapValues { it.value.toString() })
    }

    /**
     * Emits success on every route except a failed resolve. onResolving acts only when the mobile
     * is unverified; a blank mobile is passed over. onPrompt shows the dialog and succeeds
     * immediately, without waiting for the user. The Single is subscribed on the UI scheduler.
     */
    private class WeakBindCheckMapper(private val context: AppCompatActivity) : Function<RealName.Status, Single<Unit>> {
        override fun apply(realNameStatus: RealName.Status): Single<Unit> = Single
                .create<Unit> { emitter ->
                    realNameStatus.routeRealNameStatus(
                            context = context,
                            userId = DWApi.userIdLong ?: "",
                            onResolving = { intent ->
                                if (realNameStatus.isMobileUnverified) {
                                    (context as? UmsActionHost)?.doUmsAction("click_remind_expiration_warning_change_now")
                                    // The UMS action is recorded before the resolve flow starts.
                                    // If the context is not a UmsActionHost, the safe cast skips
                                    // it.
                                    resolveRealName(intent, context, onResolveSuccess = {
                                        emitter.onSuccess(Unit)
                                        LoginAndRegisterModule.loginManager.updateToken(accessToken = it.accessToken
                                                ?: "", refreshToken = it.refreshToken ?: "")
                                        LoginLogger.debug("RussellEnv", "checkRealNameStatusWeakBind completed")
                                    }, onResolveFailed = {
                                        emitter.onError(it)
                                        LoginLogger.warn("RussellEnv", "checkRealNameStatusWeakBind failed", it)
                                    })
                                } else {
                                    // Resolving statuses whose mobile is not unverified complete
                                    // without any UI.
                                    emitter.onSuccess(Unit)
                                    LoginLogger.debug("RussellEnv", "checkRealNameStatusWeakBind not handled")
                                }
                            },
                            onPrompt = {
                                it.show(context.supportFragmentManager, "com.darwin.weakBindDialog")
                                emitter.onSuccess(Unit)
                            },
                            onNone = {
                                emitter.onSuccess(Unit)
                                LoginLogger.debug("RussellEnv", "checkRealNameStatusWeakBind not handled")
                            },
                            resolveIntent = null
                    )
                }
                .subscribeOn(SchedulerProvider.uiThread)
    }

    /**
     * Yields false only when resolveRealName fails; every other route yields true. It resolves
     * when the mobile is blank or unverified. For example, mobile null leads to a resolve, while a
     * mobile with isVerified true returns true with no UI.
     */
    private class TryBindMobileMapper(private val activity: AppCompatActivity) : Function<RealName.Status, Single<Boolean>> {
        override fun apply(realNameStatus: RealName.Status): Single<Boolean> = Single
                .create<Boolean> { emitter ->
                    realNameStatus.routeRealNameStatus(
                            context = activity,
                            userId = DWApi.userIdLong ?: "",
                            onResolving = { intent ->
                                if (realNameStatus.isMobileBlank || realNameStatus.isMobileUnverified) {
                                    // On success the new tokens are stored before true is emitted.
                                    // Failures become false instead of an error.
                                    resolveRealName(intent, activity, onResolveSuccess = {
                                        LoginLogger.debug("RussellEnv", "tryBindMobile resolved")
                                        LoginAndRegisterModule.loginManager.updateToken(accessToken = it.accessToken
                                                ?: "", refreshToken = it.refreshToken ?: "")
                                        emitter.onSuccess(true)
                                    }, onResolveFailed = {
                                        LoginLogger.debug("RussellEnv", "tryBindMobile resolve failed: $it")
                                        emitter.onSuccess(false)
                                    })
                                } else {
                                    // A verified mobile needs nothing, so it counts as bound.
                                    emitter.onSuccess(true)
                                }
                            },
                            onPrompt = {
                                LoginLogger.debug("RussellEnv", "tryBindMobile prompt")
                                emitter.onSuccess(true)
                            },
                            onNone = {
                                LoginLogger.debug("RussellEnv", "tryBindMobile not handled")
                                emitter.onSuccess(true)
                            },
                            resolveIntent = null
                    )
                }
    }

    /**
     * Never signals an error: resolve failures and unhandled statuses are only logged, then the
     * Completable completes.
     */
    private class CheckRealNameMapper(private val context: AppCompatActivity) : Function<RealName.Status, Completable> {
        override fun apply(realNameStatus: RealName.Status): Completable {
            return Completable.create { emitter ->
                val isUserAgreementConfirmed = CommonSharedPreferences.getInstance().getInt("key.user_agreement_confirm_version", -1) >= 1
                // When unconfirmed, the agreement intent is passed as resolveIntent to
                // routeRealNameStatus; when confirmed, null is passed.
                val resolveIntent = if (isUserAgreementConfirmed) null else {
                    AgreementHelper.createAgreementIntent(context)
                }
                realNameStatus.routeRealNameStatus(
                        context = context,
                        userId = DWApi.userIdLong ?: "",
                        onResolving = { intent ->
                            if (realNameStatus.isMobileBlank) {
                                // Version 1 is written before the resolve outcome is known. A
                                // failed or cancelled resolve therefore still marks the agreement
                                // as confirmed for later checks.
                                CommonSharedPreferences.getInstance().putInt("key.user_agreement_confirm_version", 1)
                                resolveRealName(intent, context, onResolveSuccess = {
                                    LoginLogger.debug("RussellEnv", "checkRealNameStatus resolved")
                                    LoginAndRegisterModule.loginManager.updateToken(accessToken = it.accessToken
                                            ?: "", refreshToken = it.refreshToken ?: "")
                                    emitter.onComplete()
                                }, onResolveFailed = {
                                    LoginLogger.warn("RussellEnv", "checkRealNameStatus resolve failed", it)
                                    emitter.onComplete()
                                })
                            } else {
                                // A resolving status with a non-blank mobile completes untouched.
                                emitter.onComplete()
                            }
                        },
                        onPrompt = {
                            LoginLogger.debug("RussellEnv", "checkRealNameStatus prompt")
                            emitter.onComplete()
                        },
                        onNone = {
                            if (!isUserAgreementConfirmed) {
                                // The agreement dialog is shown only when nothing else was routed
                                // and the agreement is still unconfirmed.
                                UserAgreementDialog.show(context.supportFragmentManager)
                            }
                            LoginLogger.warn("RussellEnv", "checkRealNameStatus not handled")
                            emitter.onComplete()
                        },
                        resolveIntent = resolveIntent
                )
            }
        }
    }


    /**
     * The private constructor limits it to the single shared avatarMapper. A Left from
     * verifyResponse maps to false and a Right to true.
     */
    private class AvatarUpdateResultMapper private constructor() : Function<RussellUser.Update.Response, Boolean> {
        companion object {
            val avatarMapper = AvatarUpdateResultMapper()
        }

        override fun apply(res: RussellUser.Update.Response): Boolean = isSuccessful(res)

        private fun isSuccessful(res: RussellUser.Update.Response): Boolean {
            return when (res.verifyResponse()) {
                is Left -> false
                is Right -> true
            }
        }
    }

    /**
     * Mirrors AvatarUpdateResultMapper with one shared instance for nickname updates: Left gives
     * false, Right gives true.
     */
    private class NickNameUpdateResultMapper private constructor() : Function<RussellUser.Update.Response, Boolean> {
        companion object {
            val nickNameMapper = NickNameUpdateResultMapper()
        }

        override fun apply(res: RussellUser.Update.Response): Boolean = isSuccessful(res)

        private fun isSuccessful(res: RussellUser.Update.Response): Boolean {
            return when (res.verifyResponse()) {
                is Left -> false
                is Right -> true
            }
        }
    }
}

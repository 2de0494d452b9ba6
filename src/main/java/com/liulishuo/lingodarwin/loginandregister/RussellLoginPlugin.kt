/*
 * Singleton authenticator that takes its auth settings from LoginAuthConfig and binds a WeChat
 * account to the current user as an RxJava 1 Single. The flow has four steps: it runs WeChat
 * authorization, sends the resulting code with the app id and current token, fetches the session
 * for that token, and then reports the login as successful. The WeChat settings and the user token
 * are read again each time they are used.
 */
package com.liulishuo.lingodarwin.loginandregister

import android.content.Context
import com.liulishuo.lingodarwin.center.ShareProvider
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.api.UserService
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.plugin.PluginManager
import com.liulishuo.russell.AuthBase
import com.liulishuo.russell.api.predef.PredefAuthenticator
import com.liulishuo.russell.api.rxjava1.RussellRxJava1Api
import com.liulishuo.russell.wechat.BindWechatCode
import com.liulishuo.russell.wechat.WechatAuthorize
import com.liulishuo.russell.wechat.bindWechatProcessor
import com.tencent.mm.opensdk.openapi.IWXAPI
import rx.Single

/**
 * Russell 认证入口，配置委托给 LoginAuthConfig，并提供微信绑定。
 */
object RussellLoginPlugin : PredefAuthenticator, RussellRxJava1Api, AuthBase by LoginAuthConfig {

    /** 由预置微信配置构建授权参数（scope、state）。 */
    private val wechatAuthOf: WechatAuthorize
        get() {
            val wechat = predefConstants().wechat
            return WechatAuthorize(
                requireNotNull(wechat.scope),
                requireNotNull(wechat.state),
            )
        }

    /** 获取预置配置中的微信 AppId。 */
    private val appIdOf: String
        get() = requireNotNull(predefConstants().wechat.appId)

    /** 获取当前登录用户的 token。 */
    private val token: String
        get() = (PluginManager.safeGet(LoginAndRegisterApi::class.java) as LoginAndRegisterApi).getUser().token.orEmpty()

    fun Context.russellBindWechat(): Single<UserModel> {
        val wxapi: IWXAPI = ShareProvider.getWXApi(this)

        // Because of defer, wechatAuthOf is only read at subscription, so a null scope or state
        // makes the Single fail instead of throwing from this call.
        return Single.defer { bindWechatProcessor().toSingle(wxapi to wechatAuthOf, this) }
            .flatMap {
                // If the user has no token, orEmpty turns it into an empty string.
                it.toSingle(BindWechatCode(appIdOf, token, false), this)
            }
            .flatMap {
                // The result of the bind is dropped here, and the session is fetched with the same
                // token.
                DWApi.getInstance()
                    .create(UserService::class.java)
                    .fetchSession(token)
                    .doOnSuccess { userModel ->
                        userModel.accessToken = token
                        userModel.token = token
                    }
            }
            .doOnSuccess {
                // Runs only after every step succeeds, and any error skips it.
                LoginAndRegisterPlugin.onLoginSuccess(this, it, false)
            }
    }
}

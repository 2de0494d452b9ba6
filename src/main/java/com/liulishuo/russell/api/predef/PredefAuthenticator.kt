/*
 * Provides Activity and Context extension functions that start Weibo, QQ or WeChat login. Each
 * builds a generic API from this authenticator's own flow, wraps it in a platform-specific
 * authenticator, and starts it right away. The authenticator is then returned so the caller can
 * cancel it.
 */
package com.liulishuo.russell.api.predef

import android.app.Activity
import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.api.generic.createGenericApi1
import com.liulishuo.russell.api.generic.createGenericApi2
import com.liulishuo.russell.internal.Either

/**
 * The predefined API assisted authenticator.
 */
interface PredefAuthenticator: PredefApi, AuthFlow {
    /**
     * Both steps run immediately: step1 receives the activity, then execute receives loginOnly.
     */
    fun Activity.loginWeibo(loginOnly: Boolean = false, callback: (Either<Throwable, MaybeAuthenticationResult>) -> Unit): WeiboAuthenticator {
        val weibo = WeiboAuthenticator(weiboProcessor().createGenericApi2(this@PredefAuthenticator, null, callback))

        weibo.loginWeiboWith(this)
        weibo.onWeiboResult(loginOnly, this)

        return weibo
    }

    /**
     * loginOnly goes to step1 inside ActivityInput, while signUp is the value passed to onQQResult
     * and then to execute.
     */
    fun Activity.loginQQ(loginOnly: Boolean = false, signUp: Boolean = false, callback: (Either<Throwable, MaybeAuthenticationResult>) -> Unit): QqAuthenticator {
        val qq = QqAuthenticator(qqAuthFlow().createGenericApi2(this@PredefAuthenticator, null, callback))

        qq.loginQQWithActivity(this, loginOnly)
        qq.onQQResult(signUp, this)

        return qq
    }

    /**
     * The WeChat flow has a single step, which takes loginOnly and the context.
     */
    fun Context.loginWechat(loginOnly: Boolean = false, callback: (Either<Throwable, MaybeAuthenticationResult>) -> Unit): WechatAuthenticator {
        val wechat = WechatAuthenticator(wechatAuthFlow().createGenericApi1(this@PredefAuthenticator, callback))

        wechat.loginWechatWith(loginOnly, this)

        return wechat
    }
}

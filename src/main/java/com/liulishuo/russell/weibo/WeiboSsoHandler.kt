/*
 * Extends the Weibo SDK SsoHandler so that authorization outcomes are published to a shared state
 * holder. Each overridden authorize variant puts ResultListener ahead of any caller listener.
 * ResultListener writes a token, a cancellation or a connect error into stateLiveData, where
 * subscribers such as SsoLoginAction pick it up.
 */
package com.liulishuo.russell.weibo

import android.app.Activity
import android.content.Intent
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.MutableState
import com.liulishuo.russell.internal.Right
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.auth.WbConnectErrorMessage
import com.sina.weibo.sdk.auth.sso.SsoHandler

class WeiboSsoHandler(activity: Activity, private val owner: WeiboAuthProvider)
    : SsoHandler(activity) {

    companion object {
        /**
         * Shared by all handlers, this holds the latest outcome, or null initially and after a
         * consumer resets it.
         */
        val stateLiveData = MutableState<Either<Throwable, WeiboOAuthToken>?>(null)
    }

    fun recycle() = owner.handleEvent(this)

    /**
     * With a null listener, ResultListener alone is used.
     */
    override fun authorize(listener: WbAuthListener?) =
            super.authorize(listener?.let { combineListeners(ResultListener, it) } ?: ResultListener)

    override fun authorizeClientSso(listener: WbAuthListener?) =
            super.authorizeClientSso(
                    listener?.let { combineListeners(ResultListener, it) } ?: ResultListener
            )

    override fun authorizeWeb(listener: WbAuthListener?) =
            super.authorizeWeb(
                    listener?.let { combineListeners(ResultListener, it) } ?: ResultListener
            )

    override fun authorizeCallBack(
            requestCode: Int, resultCode: Int, data: Intent?
    ) {
        try {
            // Falls back to ResultListener when no listener is set, so a result still reaches
            // stateLiveData; exceptions here are printed and do not stop the SDK callback below.
            authListener = authListener ?: ResultListener
        } catch(e: Exception) {
            e.printStackTrace()
        }
        try {
            super.authorizeCallBack(requestCode, resultCode, data)
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }

    private object ResultListener : WbAuthListener {
        override fun onSuccess(token: Oauth2AccessToken) {
            stateLiveData.value = Right(token.toAuthToken())
        }

        override fun cancel() {
            stateLiveData.value = Left(WbCancelled)
        }

        override fun onFailure(message: WbConnectErrorMessage) {
            stateLiveData.value = Left(WbConnectError(message))
        }
    }
}

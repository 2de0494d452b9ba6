package com.liulishuo.russell.weibo

import android.app.Activity

/**
 * What a [WeiboAuthProvider] hands out for an activity: the SSO handler that authorizes there.
 */
typealias WeiboAuthInstance = WeiboSsoHandler

/**
 * The SSO handlers of the Weibo login, one per live activity: a screen obtains its activity's
 * handler (to pass on the SDK's activity result) and recycles it when done.
 */
object WeiboSsoHandlers {
    fun pool(): Pool = Pool

    object Pool {
        /**
         * The handler of [activity] from the shared provider (the same one while the activity lives).
         */
        fun obtain(activity: Activity): WeiboSsoHandler = WeiboAuthProvider.getInstance().authorize(activity)
    }
}

/**
 * What the Weibo login is submitted with once the SSO token is there: the app id and whether it
 * signs up.
 */
data class WeiboAuthParams(val appId: String, val isSignup: Boolean)

/*
 * Wraps a two-step generic API for Weibo. The first step receives an Activity, and the second step
 * receives a boolean. Cancellation is delegated to the wrapped API.
 */
package com.liulishuo.russell.api.predef

import android.app.Activity
import android.content.Context
import com.liulishuo.russell.api.generic.Cancellable
import com.liulishuo.russell.api.generic.GenericApi2

/**
 * A simplified [GenericApi2] manager for Weibo flows
 */
class WeiboAuthenticator(private val genericApi: GenericApi2<Activity, Boolean>): Cancellable by genericApi {

    /**
     * The same activity is passed both as the step input and as the Android context.
     */
    fun loginWeiboWith(activity: Activity) {
        genericApi.step1(activity, activity)
    }

    fun onWeiboResult(loginOnly: Boolean, android: Context) {
        genericApi.execute(loginOnly, android)
    }
}

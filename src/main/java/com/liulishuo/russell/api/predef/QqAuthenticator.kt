/*
 * Wraps a two-step generic API for QQ. The first step receives an activity-based authorize input,
 * and the second step receives a boolean. Cancellation is delegated to the wrapped API.
 */
package com.liulishuo.russell.api.predef

import android.app.Activity
import android.content.Context
import com.liulishuo.russell.api.generic.Cancellable
import com.liulishuo.russell.api.generic.GenericApi2
import com.liulishuo.russell.qq.QqAuthorize.AuthorizeInput

/**
 * A simplified [GenericApi2] manager for QQ flows
 */
class QqAuthenticator(private val genericApi: GenericApi2<AuthorizeInput, Boolean>): Cancellable by genericApi {

    fun loginQQWithActivity(activity: Activity, loginOnly: Boolean) {
        genericApi.step1(AuthorizeInput.ActivityInput(activity, loginOnly), activity)
    }

    /**
     * The parameter named loginOnly is forwarded unchanged as the execute argument.
     */
    fun onQQResult(loginOnly: Boolean, android: Context) {
        genericApi.execute(loginOnly, android)
    }
}

/*
 * Wraps a single-step boolean flow for WeChat and delegates cancellation to it.
 */
package com.liulishuo.russell.api.predef

import android.content.Context
import com.liulishuo.russell.api.generic.Cancellable
import com.liulishuo.russell.api.generic.GenericFlow

/**
 * A simplified [GenericFlow] manager for WeChat flows
 */
class WechatAuthenticator(private val genericApi: GenericFlow<Boolean>): Cancellable by genericApi {
    /**
     * Starts the flow by sending loginOnly to step1.
     */
    fun loginWechatWith(loginOnly: Boolean, android: Context) {
        genericApi.step1(loginOnly, android)
    }
}

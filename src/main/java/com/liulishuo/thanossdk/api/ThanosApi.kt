/*
 * Declares the SDK's public surface as one interface in which every method has a default body, so
 * an implementation overrides only what it supports. Most defaults call notImplemented(), while
 * initialize does nothing, registerNetworkReporter returns false, isMonitoring returns true and
 * getPerformanceStrategy returns null.
 */
package com.liulishuo.thanossdk.api

import android.content.Context
import com.liulishuo.thanossdk.callback.ApplicationStateListener
import com.liulishuo.thanossdk.model.PagePerformanceStrategy
import com.liulishuo.thanossdk.network.report.NetworkReportError
import okhttp3.OkHttpClient
import thanos.CommonProperty

interface ThanosApi {

    fun bindContext(context: Context, id: Long?) {
        notImplemented()
    }

    /**
     * The default body is empty, so an implementation that does not override it ignores every
     * argument, including the OkHttpClient.Builder and the flag.
     */
    fun initialize(
        context: Context,
        appId: String,
        deviceId: String,
        appSecret: String,
        id: Long?,
        okHttpBuilder: OkHttpClient.Builder,
        flag: Boolean
    ) {

    }

    fun setPerformanceStrategy(strategy: PagePerformanceStrategy) {
        notImplemented()
    }

    fun addApplicationStateListener(applicationStateListener: ApplicationStateListener) {
        notImplemented()
    }

    /**
     * All three callbacks are nullable, and the default returns false without keeping any of them.
     */
    fun registerNetworkReporter(
        onStatus: ((Int) -> Unit)?,
        onError: ((NetworkReportError) -> Unit)?,
        onDone: (() -> Unit)?,
    ): Boolean {
        return false
    }

    fun setPropertyProvider(callback: (CommonProperty) -> ByteArray) {
        notImplemented()
    }

    fun setPropertyListener(callback: (CommonProperty) -> Unit) {
        notImplemented()
    }

    fun reportMetric(
        domain: String,
        action: String,
        value: Double,
        attributes: Map<String, String>
    ) {
        notImplemented()
    }

    fun reportCrash(domain: String, code: Int, originErrorDescription: String) {
        notImplemented()
    }

    /**
     * v, d, i, w and e share one signature: domain and action must be passed, though null is
     * allowed, while omitted arguments become code -1 and "unknown" for description and extra.
     */
    fun v(
        domain: String?,
        action: String?,
        code: Int = -1,
        description: String? = "unknown",
        extra: String? = "unknown"
    ) {
        notImplemented()
    }

    fun d(
        domain: String?,
        action: String?,
        code: Int = -1,
        description: String? = "unknown",
        extra: String? = "unknown"
    ) {
        notImplemented()
    }

    fun i(
        domain: String?,
        action: String?,
        code: Int = -1,
        description: String? = "unknown",
        extra: String? = "unknown"
    ) {
        notImplemented()
    }

    fun w(
        domain: String?,
        action: String?,
        code: Int = -1,
        description: String? = "unknown",
        extra: String? = "unknown"
    ) {
        notImplemented()
    }

    fun e(
        domain: String?,
        action: String?,
        code: Int = -1,
        description: String? = "unknown",
        extra: String? = "unknown"
    ) {
        notImplemented()
    }

    /**
     * 开始监视器
     */
    fun startMonitoring() {
        notImplemented()
    }

    /**
     * 停止监视器
     */
    fun stopMonitoring() {
        notImplemented()
    }

    /**
     * 监视器是否开启
     */
    fun isMonitoring(): Boolean {
        // This default answers true regardless of startMonitoring and stopMonitoring, so an
        // implementation that overrides those should override this as well.
        return true
    }

    fun getPerformanceStrategy(): PagePerformanceStrategy? {
        return null
    }

    /**
     * There is no return statement, so this compiles only because notImplemented() has type
     * Nothing, and the default never yields a Boolean.
     */
    fun isApplicationForeground(): Boolean {
        notImplemented()
    }


}

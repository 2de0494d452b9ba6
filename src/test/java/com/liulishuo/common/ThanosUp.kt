package com.liulishuo.common

import android.content.Context
import com.liulishuo.lingodarwin.center.app.DWApkConfig
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.log.LoggerFacade
import com.liulishuo.thanossdk.api.ThanosApi2
import okhttp3.OkHttpClient

/**
 * Sets Thanos up as the app does at its start (DWApplicationLike.initLog: LoggerFacade with the
 * log host, the device id and the app's log name), for a test whose screens report to it (the web
 * view's page performance asks Thanos whether the app is in the foreground). Where an earlier test
 * in the sandbox set it up already, that stays. Returns what puts the sandbox back as it was.
 */
fun setUpThanos(context: Context): () -> Unit {
    if (ThanosApi2.apiCallback != null) return {}
    val api = ThanosApi2.apiInstance
    LoggerFacade.confirmProcessAndInitSdk(
        context, DWApkConfig.getLogHost(), ContextHelper.getDeviceId(context),
        DWApkConfig.getLogAppName(), OkHttpClient.Builder(), DWApkConfig.isCanaryBuild()
    )
    return {
        quietLogs() // the log delegate back to dropping logs
        ThanosApi2.apiInstance = api
        ThanosApi2.apiCallback = null
    }
}

/*
 * Entry point that prepares path resources and AlixManager once, then launches the web view. init
 * must run before openWebView does anything. setDelegate passes straight to AlixManager with no
 * init check.
 */
package com.liulishuo.alix

import android.app.Application
import android.content.Context
import com.liulishuo.alix.constant.AlixPath
import com.liulishuo.alix.internal.AlixManager
import com.liulishuo.alix.internal.WebViewActivity
import com.liulishuo.lingodarwin.app.AppLog

object AlixSDK {

    private var TAG = "AlixSDK"
    private var isInit = false

    fun init(
        application: Application,
        envConfig: EnvConfig,
        userInfoDelegate: UserInfoDelegate,
        alixTracker: AlixTracker
    ) {

        // Repeated init calls do nothing. The flag is set only after both initializers return, so
        // if one throws, a later call tries again.
        if (!isInit) {
            //初始化部分资源
            AlixPath.init(application.applicationContext)

            //初始化manager
            AlixManager
                .init(envConfig, userInfoDelegate, alixTracker)

            isInit = true

        }

    }

    fun setDelegate(alixDelegate: AlixDelegate) {
        AlixManager.setDelegate(alixDelegate)

    }

    fun openWebView(context: Context, url: String? = null) {

        if (!isInit) {
            AppLog.debug(TAG, "alix is not init")
            return
        }

        val alixUrl = url?: ""
        // A null or empty url falls back to the configured url; if that is empty too, the check
        // below returns early.
        val finalUrl = if (alixUrl.isNotEmpty()) alixUrl else AlixManager.config.url
        AppLog.debug(
            TAG, "alix dev is ${AlixManager.config.isDev}, url is $finalUrl"
        )
        if (finalUrl.isEmpty()) {
            AppLog.debug(TAG, "alix url is empty")
            return
        }

        WebViewActivity.launch(context, finalUrl)
    }
}

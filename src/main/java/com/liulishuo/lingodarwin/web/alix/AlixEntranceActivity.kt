package com.liulishuo.lingodarwin.web.alix

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.alix.AlixSDK
import com.liulishuo.alix.AlixTracker
import com.liulishuo.alix.EnvConfig
import com.liulishuo.alix.UserInfoDelegate
import com.liulishuo.lingodarwin.BuildConfig
import com.liulishuo.lingodarwin.center.app.DWApkConfig
import com.liulishuo.lingodarwin.center.config.DWConfig
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.plugin.PluginManager

/**
 * `/alix/open`: sets alix up with the app's config and signed-in user (once), opens alix's web
 * screen at the route's "url" (alix's configured page when it has none) and closes.
 */
class AlixEntranceActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AlixSDK.init(
            application,
            EnvConfig(
                appId = DWApkConfig.getAppId(),
                agoraAppId = "",
                url = "",
                isDev = BuildConfig.DEBUG,
                host = DWConfig.getBaseUrl(),
                deviceId = ContextHelper.getDeviceId(this),
                sDeviceId = ContextHelper.getSdeviceId(this),
                appVer = ContextHelper.getVersionName(this)
            ),
            SignedInUser,
            AlixTracker.defaultTracker()
        )
        AlixSDK.openWebView(this, intent.getStringExtra("url"))
        finish()
    }

    /** Read anew on each use, so a later sign-in or sign-out shows. */
    private object SignedInUser : UserInfoDelegate {
        override val userId: String
            get() = PluginManager.safeGet(LoginAndRegisterApi::class.java)?.user?.id ?: ""
        override val token: String
            get() = PluginManager.safeGet(LoginAndRegisterApi::class.java)?.user?.token ?: ""
    }
}

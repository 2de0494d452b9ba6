/*
 * Implements the web navigator bridge on the Tencent X5 WebView SDK. It starts X5 core init, sets
 * up the offline package cache, opens pages in WebViewActivity or CreditActivity, drives
 * WebViewFrame lifecycle calls and manages cookies. X5 readiness lives in WebPlugin's companion
 * flags, which the init callback writes and isReady and clearCookies read. Each view method acts
 * only on a WebViewFrame and logs a Throwable instead of rethrowing it.
 */
package com.liulishuo.lingodarwin.web

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import com.liulishuo.common.UmsTracker
import com.liulishuo.lingodarwin.center.config.ApiHost
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.preference.CommonSharedPreferences
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.lingodarwin.web.cookie.CookieStore
import com.liulishuo.lingodarwin.web.cookie.WebCookieSetter
import com.liulishuo.lingodarwin.web.widget.WebViewFrame
import com.liulishuo.lingoweb.cache.CacheManager
import com.liulishuo.lingoweb.cache.NetworkPackageFetcher
import com.liulishuo.lingoweb.cookie.CookieHelper
import com.liulishuo.plugin.PluginManager
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebView
import okhttp3.CookieJar
import pub.devrel.easypermissions.EasyPermissions
import java.util.HashMap

class WebPluginImpl internal constructor() : WebNavigator {

    /**
     * Starts X5 init only when the preference allows X5, no init is in flight, and both
     * storage-write and phone-state permissions are granted. Otherwise it returns silently, so a
     * later call can try again.
     */
    override fun clearCache() {
        DarwinLog.i("WebPlugin", "initX5")
        if (isX5Enabled() && !WebPlugin.x5Initializing) {
            DarwinLog.v("WebPlugin", "initX5 start")
            if (EasyPermissions.hasPermissions(AppContext.getApp(), "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")) {
                DarwinLog.v("WebPlugin", "initX5, permission generated")
                val preInitCallback = object : QbSdk.PreInitCallback {
                    override fun onCoreInitFinished() {
                        DarwinLog.i("WebPlugin", "x5 onCoreInitFinished")
                    }

                    // Runs when view init ends: it stores the outcome, clears the in-flight flag,
                    // reports the result to tracking and then writes cookies with the now-known
                    // x5Ready value.
                    override fun onViewInitFinished(success: Boolean) {
                        WebPlugin.x5Ready = success
                        WebPlugin.x5Initializing = false
                        DarwinLog.i("WebPlugin", " x5 init success " + success)
                        val hashMap: MutableMap<String, String> = HashMap()
                        hashMap["success"] = success.toString()
                        UmsTracker.trackAction("x5_init", hashMap)
                        // The cookies for WebCookieSetter's host combine the stored cookies with a
                        // fresh login snapshot from buildLoginInfo.
                        CookieHelper.setCookies(AppContext.getApp(), WebCookieSetter.host, CookieStore.loadCookies(), buildLoginInfo(), WebPlugin.x5Ready)
                    }
                }
                try {
                    QbSdk.initX5Environment(AppContext.getApp(), preInitCallback)
                } catch (e: Exception) {
                    DarwinLog.d("WebPlugin", "initX5Environment error:" + e.message)
                }
                // This is set once the init call has been made, whether or not it threw; only
                // onViewInitFinished clears it.
                WebPlugin.x5Initializing = true
            }
        }
    }

    override fun isReady(): Boolean {
        return WebPlugin.x5Ready
    }

    fun isX5Enabled(): Boolean {
        // X5 counts as enabled unless the stored flag is false; a missing key reads as true.
        return CommonSharedPreferences.getInstance().getBoolean("key.web.enabled_x5", true)
    }

    override fun getUserAgent(context: Context): String {
        return WebView.getCrashExtraMessage(context)
    }

    override fun createView(context: Context): View {
        return WebViewFrame(context)
    }

    override fun attachView(view: View, url: String) {
        if (view is WebViewFrame) {
            try {
                view.loadPage(url, null)
            } catch (th: Throwable) {
                DarwinLog.e("WebPlugin", th, "[loadWebViewFrame] with url: " + url)
            }
        }
    }

    override fun setViewEnabled(view: View, enable: Boolean) {
        if (view is WebViewFrame) {
            try {
                view.setHasActionBar(enable)
            } catch (th: Throwable) {
                DarwinLog.e("WebPlugin", th, "[onWebViewFrameResume]")
            }
        }
    }

    override fun hideView(view: View?) {
        if (view is WebViewFrame) {
            try {
                view.onResume()
            } catch (th: Throwable) {
                DarwinLog.e("WebPlugin", th, "[onWebViewFrameResume]")
            }
        }
    }

    override fun showView(view: View?) {
        if (view is WebViewFrame) {
            try {
                view.onPause()
            } catch (th: Throwable) {
                DarwinLog.e("WebPlugin", th, "[onWebViewFramePause]")
            }
        }
    }

    override fun removeView(view: View?) {
        if (view is WebViewFrame) {
            try {
                view.release()
            } catch (th: Throwable) {
                DarwinLog.e("WebPlugin", th, "[releaseWebViewFrame]")
            }
        }
    }

    override fun initWebView(context: Application, cacheDir: String) {
        // The offline package cache is set up only on API 21 and above; older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            // The fetcher gets a new builder from the shared OkHttp client, so its requests start
            // from that client's settings.
            CacheManager.getInstance().initialize(context, cacheDir, NetworkPackageFetcher(ApiHost.getBaseUrl(), AppConfig.getAppId(), DWApi.getInstance().getOkHttpClient().newBuilder()))
            CacheManager.getInstance().setAnalyticsListener(WebAnalyticsListener())
        }
    }

    override fun open(context: Context, url: String?, fullScreen: Boolean) {
        if (url != null) {
            WebViewActivity.start(context, url, fullScreen = fullScreen)
        }
    }

    override fun share(context: Context, url: String?, title: String) {
        if (url != null) {
            // A URL containing /duiba opens CreditActivity without the title, any other URL opens
            // WebViewActivity with it, and a null URL does nothing.
            if (url.contains("/duiba")) {
                CreditActivity.launch(context, url)
            } else {
                WebViewActivity.start(context, url, title)
            }
        }
    }

    override fun openApp(context: Context, url: String?) {
        if (url != null) {
            if (url.contains("/duiba")) {
                CreditActivity.launch(context, url)
            } else {
                WebViewActivity.start(context, url)
            }
        }
    }

    override fun openForResult(activity: Activity, url: String?, requestCode: Int) {
        if (url != null) {
            WebViewActivity.startForResult(activity, url, requestCode)
        }
    }

    override fun createIntent(activity: Activity, url: String?): Intent {
        // A null URL becomes an empty string, so an intent is always returned.
        return WebViewActivity.createIntent(activity, url ?: "")
    }

    override fun getCookieJar(): CookieJar {
        // Each call returns a new WebCookieSetter.
        return createCookieSetter()
    }

    override fun clearCookies() {
        // Cookies are cleared once unconditionally, then again through the variant that takes
        // x5Ready.
        CookieHelper.clearAllCookies(AppContext.getApp())
        CookieHelper.clearAllCookiesIfEnabled(AppContext.getApp(), WebPlugin.x5Ready)
    }

    fun createCookieSetter(): WebCookieSetter {
        return WebCookieSetter()
    }

    private fun buildLoginInfo(): CookieHelper.CookieParams {
        // safeGet supplies the login API. Its user's token goes into the cookie params along with
        // both device ids and the app id.
        val user = PluginManager.safeGet(LoginAndRegisterApi::class.java).user
        val deviceId = ContextHelper.getDeviceId(AppContext.getApp())
        val uniqueId = ContextHelper.getSdeviceId(AppContext.getApp())
        val appId = AppConfig.getAppId()
        val token = user.token
        return CookieHelper.CookieParams(deviceId, uniqueId, token, appId, 4100146029L)
    }
}

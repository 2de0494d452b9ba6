/*
 * Builds LingoWeb clients and, on first use, prepares WebView cookies. An object's init block runs
 * once, when the object is first accessed, so the first createWebClient call clears all cookies
 * and then writes the stored cookies plus login parameters for WebCookieSetter.host. Later calls
 * only wrap the given WebView bridge and response loader in a LingoWeb, so the cookies set here
 * are not refreshed if the user or token changes afterwards.
 */
package com.liulishuo.lingodarwin.web

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.web.cookie.CookieStore
import com.liulishuo.lingodarwin.web.cookie.WebCookieSetter
import com.liulishuo.lingoweb.ResponseLoader
import com.liulishuo.lingoweb.LingoWeb
import com.liulishuo.lingoweb.WebViewBridge
import com.liulishuo.lingoweb.cookie.CookieHelper
import com.liulishuo.plugin.PluginManager

object WebClientFactory {

    @JvmStatic
    fun createWebClient(webView: WebViewBridge, urlFetcher: ResponseLoader): LingoWeb {
        return LingoWeb(webView, urlFetcher)
    }

    @JvmStatic
    private fun buildLoginInfo(): CookieHelper.CookieParams {
        val user = PluginManager.safeGet(LoginAndRegisterApi::class.java)
                .getUser()

        return CookieHelper.CookieParams(
                ContextHelper.getDeviceId(DWApplicationContext.getApp()),
                ContextHelper.getSdeviceId(DWApplicationContext.getApp()),
                user.token,
                AppConfig.getAppId(),
                4100146029L

        )
    }

    init {
        val context: Context = DWApplicationContext.getApp()
        // Clearing runs before setCookies so cookies left from an earlier session or user are not
        // kept alongside the newly written ones.
        CookieHelper.clearAllCookies(context)
        CookieHelper.setCookies(
                context,
                WebCookieSetter.host,
                CookieStore.loadCookies(),
                buildLoginInfo()
        )
    }
}

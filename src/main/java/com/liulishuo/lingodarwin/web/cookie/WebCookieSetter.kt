package com.liulishuo.lingodarwin.web.cookie

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.lingoweb.cookie.AuthCookieJar
import com.liulishuo.lingoweb.cookie.CookieHelper
import com.liulishuo.plugin.ServiceLocator

/**
 * Extends the lingoweb AuthCookieJar: each cookie list it persists is written to CookieStore and
 * also handed to CookieHelper for the host chosen below.
 */
class WebCookieSetter : AuthCookieJar() {

    override fun persistCookies(cookies: MutableList<String>) {
        CookieStore.saveCookies(cookies)
        CookieHelper.setCookies(
            AppContext.getApp() as Context,
            host,
            cookies,
            null
        )
        // The same cookies go to CookieHelper a second time, now with the WebNavigator plugin's
        // readiness as an extra argument.
        CookieHelper.setCookies(
            AppContext.getApp() as Context,
            host,
            cookies,
            null,
            ServiceLocator.getPlugin(WebNavigator::class.java).isReady
        )
    }

    companion object {
        /**
         * Computed once when the companion is initialised, from AppConfig.isStaging().
         */
        val host: String = if (AppConfig.isStaging()) {
            "staging.app.example"
        } else {
            "app.example"
        }
    }
}

/*
 * Gives web pages user context: it adds channel, app version and user id to a url's query, packs
 * login and device data into a Serializable AuthData, and checks a url's host against a fixed list
 * of domains.
 */
package com.liulishuo.lingodarwin.web.util

import android.content.Context
import android.net.Uri
import com.liulishuo.lingodarwin.center.app.DWApkConfig
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.plugin.PluginManager
import java.io.Serializable

object WebUtils {
    private val allowedHosts =
        arrayOf("liulishuo.com", "llsapp.com", "llscdn.com", "llstopic.com")

    /**
     * Appends the user params (channel, app version, user id) to the web url query.
     */
    @JvmStatic
    fun appendUserParams(context: Context, extraUrl: String): String {
        // Both !! throw a NullPointerException when the plugin or the logged-in user is missing,
        // so this only works after login.
        val user = PluginManager.safeGet(LoginAndRegisterApi::class.java)!!.user!!
        val channel = DWApkConfig.getChannel(context)
        val userId = user.id
        val systemVersion = ContextHelper.getVersionName(context)

        var extra = extraUrl
        // Each call takes the previous result, so the query gains channel, then appVersion, then
        // userId in that order.
        extra = UrlQueryAppender.appendQuery(extra, String.format("channel=%s", channel))
        extra = UrlQueryAppender.appendQuery(extra, String.format("appVersion=%s", NumberPrefixExtractor.extractLeadingNumber(systemVersion)))
        extra = UrlQueryAppender.appendQuery(extra, String.format("userId=%s", userId))
        return extra
    }

    @JvmStatic
    fun getAuthData(context: Context): AuthData {
        // Unlike appendUserParams, a missing user gives an empty token instead of throwing, though
        // a missing plugin still throws.
        return AuthData(
            token = PluginManager.safeGet(LoginAndRegisterApi::class.java)!!.user?.token
                ?: "",
            deviceId = ContextHelper.getDeviceId(context),
            sDeviceId = ContextHelper.getSdeviceId(context),
            appId = DWApkConfig.getAppId()
        )
    }

    data class AuthData(val token: String, val deviceId: String, val sDeviceId: String, val appId: String) : Serializable

    fun checkHostAllowed(type: Int, url: String, callback: (v: Boolean) -> Unit) {

        // A host matches when it equals an allowed domain or ends with a dot followed by it, e.g.
        // m.llsapp.com matches llsapp.com while xllsapp.com does not.
        val allowed = allowedHosts.any { host ->
            runCatching {
                // Any exception from parsing, or a url with no host, counts as not allowed.
                Uri.parse(url)?.host?.let { urlHost -> urlHost == host || urlHost.endsWith(".$host") }
            }.getOrNull() ?: false
        }
        callback.invoke(allowed)
    }

}

/*
 * Routes a link string to an in-app destination and tags links with a page source. Web links go to
 * the web navigator, the darwin-open action opens the home profile tab, and any other link goes
 * through ARouter, after an open_in_app event when the context is a UmsActionHost. AppRouter only
 * forwards to these extensions.
 */
package com.liulishuo.lingodarwin.center.util

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.constant.Source
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.plugin.ServiceLocator

@JvmOverloads
fun String.toRouter(context: Context, requestCode: Int? = null, flags: Int = -1) {
    try {
        val host = context as? UmsActionHost
        if (startsWith("http://") || startsWith("https://")) {
            ServiceLocator.get(WebNavigator::class.java).openApp(context, this)
        } else if (startsWith("overlord://action/darwin/open") ||
                startsWith("lls://action/darwin/open")
        ) {
            ServiceLocator.get(HomeApi::class.java).openProfileTab(context)
        } else {
            // Only links that reach this branch emit open_in_app. A link without web_session_id
            // sends the event with an empty value.
            val uri = Uri.parse(this)
            if (host != null) {
                val webSessionId = uri?.getQueryParameter("web_session_id") ?: ""
                host.doUmsAction("open_in_app", "web_session_id" to webSessionId)
            }
            // A request code is used only when there is an Activity to receive the result. With a
            // plain Context the code is dropped and the branch below navigates without it.
            if (requestCode != null && context is Activity) {
                ARouter.getInstance()
                        .build(uri)
                        .addFlags(flags)
                        .navigation(context, requestCode)
            } else {
                ARouter.getInstance()
                        .build(uri)
                        .addFlags(flags)
                        .navigation()
            }
        }
    } catch (th: Throwable) {
        AppLogger.verbose("toRouter", "fail to handle uri from $this")
    }
}

fun String.appendSourceQueryParams(sourcePage: Source.UmsPageSourceLesson): String {
    val uri = Uri.parse(this)
    return uri.buildUpon()
            .appendQueryParameter("source", sourcePage.sourceValue)
            .build()
            .toString()
}

/** Opens a link inside the app: see [toRouter]. */
object AppRouter {
    @JvmStatic
    fun navigate(url: String, context: Context) {
        url.toRouter(context)
    }

    /** [toRouter] in the holder form its Kotlin callers use. */
    @JvmStatic
    fun toRouter(url: String, context: Context) {
        url.toRouter(context)
    }

    /** [appendSourceQueryParams] in the holder form its Kotlin callers use. */
    @JvmStatic
    fun appendSourceQueryParams(url: String, sourcePage: Source.UmsPageSourceLesson): String =
        url.appendSourceQueryParams(sourcePage)

    /** The same as [appendSourceQueryParams]: the page's source as the "source" query parameter. */
    @JvmStatic
    fun appendSource(url: String, sourcePage: Source.UmsPageSourceLesson): String =
        url.appendSourceQueryParams(sourcePage)
}

/*
 * Routes a URL by handling Alix links first and passing everything else to resolveStringDeepLink.
 */
package com.liulishuo.lingodarwin.center.util

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.ex.resolveStringDeepLink
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.NccNavigator

object UrlRouter {

    @JvmStatic
    fun toRouter(url: String, context: Context, linkFlag: Boolean, extraLinkFlag: Boolean): Boolean {
        try {
            when {
                isAlixOpenUrl(url) -> {
                    val uri = Uri.parse(url)
                    ARouter.getInstance()
                            .build(uri)
                            .navigation()
                    return true
                }
                isAlixTrialUrl(url) -> {
                    ServiceLocator.get(NccNavigator::class.java).setTrialEnabled(context, true)
                }
                else -> {
                    return url.resolveStringDeepLink(context, linkFlag, extraLinkFlag)
                }
            }
        } catch (th: Throwable) {
            AppLogger.verbose("toRouter", "fail to handle uri from $url")
        }
        return false
    }

    private fun isAlixTrialUrl(uri: String): Boolean {
        return uri.startsWith("lls://page/alix_trial/open")
    }

    private fun isAlixOpenUrl(uri: String): Boolean {
        return uri.startsWith("overlord://action/alix/open")
    }

}

/*
 * Maps a deep-link Intent's URI to the Intent that should open it. Web URLs go to the web
 * navigator. Known custom-scheme links go to placement-test, inquire or Home screens. Anything
 * else becomes a generic ACTION_VIEW intent. Any exception is logged and yields whatever intent
 * was built so far, often null.
 */
package com.liulishuo.lingodarwin.app

import android.app.Activity
import android.content.Intent
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.profile.inquire.InquireActivity
import com.liulishuo.lingodarwin.pt.api.PtNavigator
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.home.main.HomeActivity
import com.liulishuo.plugin.ServiceLocator
import java.util.Locale

object NavigationHelper {
    fun resolveDeepLink(context: Activity, intent: Intent): Intent? {
        var newIntent: Intent? = null
        try {
            // An intent without data returns null right away.
            val data = intent.data ?: return null
            if ("http" == data.scheme?.lowercase(Locale.getDefault()) || "https" == data.scheme?.lowercase(Locale.getDefault())) {
                val navigator = ServiceLocator.safeGet(WebNavigator::class.java)
                newIntent = navigator.createIntent(context, data.toString())
            } else {
                // Only the lowercased copy is used for matching; the original URI is what gets
                // passed on.
                val strLowCaseData = data.toString().lowercase(Locale.getDefault())
                if (strLowCaseData.startsWith("darwin://pt_start")) {
                    newIntent = ServiceLocator.safeGet(PtNavigator::class.java)
                        .createStartIntent(context, "3")
                } else
                    if (strLowCaseData.startsWith("darwin://inquire_new_answer") ||
                        strLowCaseData.startsWith("darwin://inquire_new_question")
                    ) {
                        val targetIntent = Intent(context, InquireActivity::class.java)
                        targetIntent.data = data
                        newIntent = targetIntent
                    } else if (strLowCaseData == "darwin://home") {
                        newIntent = HomeActivity.launcher
                            .createIntent(context)
                            .putExtra("extra.is_from_deep_link", true)
                    } else if (strLowCaseData == "overlord://action/darwin/open") {
                        newIntent = HomeActivity.launcher
                            .createIntent(context)
                            .putExtra("extra.is_from_deep_link", true)
                    } else if (strLowCaseData == "lls://page/ol/live_streaming") {
                        // lls://page/ol/live_streaming -> Home，自动切换到 explore
                        newIntent = HomeActivity.launcher
                            .createIntent(context)
                            .putExtra("extra.auto_switch_explore", true)
                    } else {
                        // Fallback: lets the system resolve the original URI.
                        newIntent = Intent()
                        newIntent.action = Intent.ACTION_VIEW
                        newIntent.data = data
                    }
            }
        } catch (ex: Exception) {
            // Only the message is logged, and null is returned when the exception came before any
            // assignment.
            AppLogger.d("NavigationHelper", ex.message)
        }
        return newIntent
    }
}

/*
 * Decides whether a link can be handled and, unless onlyResult is set, opens it: web links go to
 * WebNavigator, darwin links to a matching activity, overlord links to AppRouter.
 * resolveStringDeepLink parses a string and delegates to resolveDeepLink, whose Boolean reports
 * whether the link counted as handled.
 */
package com.liulishuo.lingodarwin.center.ex

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator

/**
 *  1. http、https Schema process
 *  2. darwin
 *  3. overlord process
 */
fun Uri.resolveDeepLink(context: Context, onlyResult: Boolean, useWebView: Boolean): Boolean {
    // A null or unlisted scheme matches no branch and ends at return false.
    when (scheme?.toLowerCase()) {
        "http", "https" -> {
            if (!onlyResult) ServiceLocator.get(WebNavigator::class.java).open(context, this.toString(), useWebView)
            return true
        }
        "darwin" -> {
            val intent = Intent(Intent.ACTION_VIEW, this)
            val activities = context.packageManager?.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            // Elvis binds tighter than >, so a null package manager or result list counts as zero
            // matches.
            if (activities?.size ?: 0 > 0) {
                if (!onlyResult) context.startActivity(intent)
                return true
            }
        }
        "overlord" -> {
            if (this.toString().contains("overlord://page/bell/course")) {
                if (!onlyResult) {
                    AppRouter.navigate(this.toString(), context)
                }
                return true
            }
            // Other overlord links are still routed, but fall through to return false.
            if (!onlyResult) {
                AppRouter.navigate(this.toString(), context)
            }
        }
    }
    return false
}

fun String.resolveStringDeepLink(context: Context, onlyResult: Boolean = false, useWebView: Boolean = false): Boolean {
    val uri = Uri.parse(this)
    return uri.resolveDeepLink(context, onlyResult, useWebView)
}

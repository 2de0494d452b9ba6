/*
 * Opens the share page in the app's web view from two on/off flags; the object keeps no state that
 * openWebView reads, and the route itself comes from Routes.Hybrid.Bell.BellRoutes.shareUrl.
 */
package com.liulishuo.engzo.bell.business.util

import android.content.Context
import com.liulishuo.cache.routes.Routes
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator

object MedalShareHelper {

    private const val emptyValue = ""
    private const val blankValue = ""
    private const val userSessionListKey = "userSessionList"
    private const val profileKey = "profile"
    private const val showCcLessonDetailKey = "show_cc_lesson_detail"
    private const val ccHomeKey = "cc_home"
    private const val httpScheme = "http"
    private const val showOrderKey = "show_order"
    private const val showPronOrderKey = "show_pron_order"
    private const val showDarwinOrderKey = "show_darwin_order"
    private const val showCcOrderKey = "show_cc_order"
    private const val showLessonDetailKey = "show_lesson_detail"
    private const val enterFeedbackKey = "enter_feedback"

    private const val ccPtEntranceKey = "cc_pt_entrance"

    /**
     * Each flag becomes "1" for true and "0" for false, so openWebView(ctx, true, false) passes
     * ("1", "0") to shareUrl, and the WebNavigator found in ServiceLocator opens that route with
     * the caller's context.
     */
    fun openWebView(context: Context, show_first: Boolean, hide_second: Boolean) {
        val showFirst = if (show_first) "1" else "0"
        val hideSecond = if (hide_second) "1" else "0"

        ServiceLocator[WebNavigator::class.java].openApp(
                context,
                Routes.Hybrid.Bell.BellRoutes.shareUrl(showFirst, hideSecond)
        )
    }

}

/*
 * Stores, per user, whether the practice guide has been shown, in the "videoCourse" preferences
 * backed by the application context.
 */
package com.liulishuo.overlord.videocourse.util

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.preference.BaseSharedPreferences

object VideoCoursePrefs : BaseSharedPreferences("videoCourse") {
    private const val KEY_SHOW_BANNER_GUIDE = "key.dialog.show_banner_guide"

    override fun isUserScoped(): Boolean {
        return true
    }

    override fun getContext(): Context {
        return DWApplicationContext.getApp()
    }

    fun isBannerGuideShown(): Boolean {
        // Defaults to false, so a user with no stored flag is shown the guide.
        return getBoolean(KEY_SHOW_BANNER_GUIDE, false)
    }

    fun markBannerGuideShown() {
        putBoolean(KEY_SHOW_BANNER_GUIDE, true)
    }
}

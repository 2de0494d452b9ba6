/*
 * Keeps explore-screen flags in the "home.explore" shared preferences through
 * BaseSharedPreferences, scoped per user. The banner-guide flag reads false until
 * markBannerGuideShown stores true.
 */
package com.liulishuo.overlord.explore.utils

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.preference.BaseSharedPreferences

object ExplorePreferences : BaseSharedPreferences("home.explore") {

    override fun getContext(): Context {
        return DWApplicationContext.getApp()
    }

    override fun isUserScoped(): Boolean {
        return true
    }

    fun isBannerGuideShown(): Boolean {
        return getBoolean("key.dialog.show_banner_guide", false)
    }

    fun markBannerGuideShown() {
        putBoolean("key.dialog.show_banner_guide", true)
    }

}

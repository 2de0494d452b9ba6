package com.liulishuo.overlord.home.main

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.dialog.GuideConfig
import com.liulishuo.lingodarwin.center.dialog.ConfigGuideDialog
import com.liulishuo.lingodarwin.ui.util.getRectInScreen
import com.liulishuo.overlord.home.HomeLogger
import com.liulishuo.overlord.home.R
import com.liulishuo.overlord.home.preference.HomePreferences
import com.liulishuo.overlord.home.widget.HomeTabLayout

/**
 * The guide of the home tabs: the first time home shows its tabs, the tab bar is highlighted with
 * a line on what the tabs are. Shown once; that it was shown is kept in [HomePreferences].
 */
class HomeTabGuide private constructor() {

    private var waiting = false

    /** Waits for home to come to the front, then shows the guide over its tab bar. */
    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            if (activity is HomeActivity) {
                stopWaiting()
                showOn(activity)
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    fun isNeeded(): Boolean = !HomePreferences.instance.isTabGuideShown()

    /** Called as home is created: the guide shows when home is in front, unless shown before. */
    fun show() {
        if (!isNeeded() || waiting) return
        waiting = true
        AppContext.getApp().registerActivityLifecycleCallbacks(callbacks)
    }

    private fun stopWaiting() {
        waiting = false
        AppContext.getApp().unregisterActivityLifecycleCallbacks(callbacks)
    }

    /** Shows the guide over [activity]'s tab bar once the tabs are laid out. */
    internal fun showOn(activity: HomeActivity) {
        val tabLayout = activity.findViewById<HomeTabLayout>(R.id.tabLayout) ?: return
        tabLayout.post {
            if (!isNeeded() || activity.isFinishing || tabLayout.childCount == 0) return@post
            val manager = activity.supportFragmentManager
            if (manager.isStateSaved) return@post
            HomeLogger.instance.debug("HomeTabGuide", "show, tabs: ${tabLayout.childCount}")
            HomePreferences.instance.markTabGuideShown()
            TabGuideDialog().apply {
                setConfig(GuideConfig.Builder().highlightRect(tabLayout.getRectInScreen()).text(R.string.home_tab_guide))
            }.show(manager, "HomeTabGuide")
        }
    }

    /** The highlight over the tab bar; a tap anywhere closes it. */
    class TabGuideDialog : ConfigGuideDialog() {
        // Just below the course tab's guide, which is shown first when both are queued.
        override fun getPriority(): Int = Int.MAX_VALUE - 1
    }

    companion object {
        val instance: HomeTabGuide by lazy { HomeTabGuide() }
    }
}

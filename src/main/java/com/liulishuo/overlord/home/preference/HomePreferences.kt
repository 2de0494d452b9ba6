package com.liulishuo.overlord.home.preference

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.preference.BaseSharedPreferences

object HomePreferences : BaseSharedPreferences("home.main") {
    override fun getContext(): Context = DWApplicationContext.getApp()

    /** The one instance, as HomeActivity and HomePlugin reach it. */
    val instance: HomePreferences
      get() = this

    /**
     * Values are kept per user rather than shared across accounts.
     */
    override fun isUserScoped(): Boolean = true

    private const val KEY_RECENT_LEARNED_DARWIN_FROM_ROADMAP =
        "key.mark.recent_learned_darwin_from_roadmap"
    private const val KEY_LAST_SWITCH_TAB_DARWIN_ROADMAP =
        "key.mark.last_switch_tab_is_darwin_roadmap"

  fun setRecentLearnedFromRoadmap(recentLearned: Boolean) {
    putBoolean(KEY_RECENT_LEARNED_DARWIN_FROM_ROADMAP, recentLearned)
  }

  fun setLastSwitchTabRoadmap(last: Boolean) {
    putBoolean(KEY_LAST_SWITCH_TAB_DARWIN_ROADMAP, last)
  }

  /** Whether darwin was last learned from the roadmap; read by [consumeRoadmapFlag]. */
  var isRecentLearnedFromRoadmap: Boolean
    @JvmName("getRecentLearnedFromRoadmap")
    get() = getBoolean(KEY_RECENT_LEARNED_DARWIN_FROM_ROADMAP, false)
    @JvmName("putRecentLearnedFromRoadmap")
    set(value) = setRecentLearnedFromRoadmap(value)

  private const val KEY_TAB_GUIDE_SHOWN = "key.mark.home_tab_guide_shown"

  /** Whether the guide of the home tabs has been shown (HomeTabGuide shows it once). */
  fun isTabGuideShown(): Boolean = getBoolean(KEY_TAB_GUIDE_SHOWN, false)

  fun markTabGuideShown() {
    putBoolean(KEY_TAB_GUIDE_SHOWN, true)
  }

  /** Records whether the tab switched to last was the darwin roadmap. */
  fun lastSwitchTabRoadmap(last: Boolean) = setLastSwitchTabRoadmap(last)

  /**
   * One-shot read: returns the last-tab flag only if the recent-learned flag is set, then clears
   * both, so a second call returns false.
   */
  fun consumeRoadmapFlag(): Boolean {
    val isDarwinRecentLearned =
        getBoolean(KEY_RECENT_LEARNED_DARWIN_FROM_ROADMAP, false)
    if (!isDarwinRecentLearned) {
      return false
    }
    val lastSwitchTabIsRoadMap = getBoolean(KEY_LAST_SWITCH_TAB_DARWIN_ROADMAP, false)
    setRecentLearnedFromRoadmap(false)
    setLastSwitchTabRoadmap(false)
    return lastSwitchTabIsRoadMap
  }
}

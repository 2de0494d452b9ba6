package com.liulishuo.overlord.home.widget

/**
 * What the home screen offers the learning tab: showing its progress on the tab bar and switching
 * to the explore or the darwin (roadmap) tab.
 */
interface HomeTabHost {
    /** first = done, second = target; see [LearningProgressTab.updateProgress]. */
    fun setLearningProgress(meta: Pair<Int, Int>)

    fun switchToExploreTab()

    fun switchToDarwinTab()
}

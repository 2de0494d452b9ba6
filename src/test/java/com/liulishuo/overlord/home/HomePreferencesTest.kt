/*
 * Robolectric tests of the roadmap flag in HomePreferences. With the recent-learned mark set and
 * the roadmap recorded as the last tab, consumeRoadmapFlag must answer true once, then false, and
 * the mark must be cleared. With only the tab recorded, it answers false.
 */
package com.liulishuo.overlord.home

import android.app.Application
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.overlord.home.preference.HomePreferences
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomePreferencesTest {
    @Before
    fun setUp() {
        // The Robolectric application goes into AppContext before each test, ahead of any
        // HomePreferences call.
        AppContext.setApp(RuntimeEnvironment.getApplication())
    }

    @Test
    fun roadmapFlagOpensTheRoadmapOnceAfterLearningFromIt() {
        HomePreferences.instance.isRecentLearnedFromRoadmap = true
        HomePreferences.instance.lastSwitchTabRoadmap(true)

        assertTrue(HomePreferences.consumeRoadmapFlag())
        // A second call finds nothing left to consume, because the first call cleared the flag.
        assertFalse(HomePreferences.consumeRoadmapFlag())
        assertFalse(HomePreferences.isRecentLearnedFromRoadmap)
    }

    @Test
    fun lastTabIsIgnoredWhenDarwinWasNotLearnedFromTheRoadmap() {
        // Only the tab is recorded here, and the recent-learned mark is not set.
        HomePreferences.lastSwitchTabRoadmap(true)

        assertFalse(HomePreferences.consumeRoadmapFlag())
    }
}

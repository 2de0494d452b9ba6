/*
 * Tests HomeTabLayout with tab views built directly: LearningProgressTab for the learning and
 * custom darwin types, BasicHomeTab for the rest, each carrying a TabModel. The first case covers
 * insertion and selection: duplicate types are skipped, DONGNI_COURSE is moved into the second
 * slot, and CUSTOM_DARWIN shares the learning slot, with only the selected one of the two visible.
 * The second case covers the select callback's automatic flag and red-dot clearing. The third
 * covers how the learning tab's bar, check mark and icon follow the progress pair.
 */
package com.liulishuo.overlord.home.widget

import android.app.Application
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import androidx.fragment.app.Fragment
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.overlord.home.main.HomeTabManager
import com.liulishuo.overlord.home.model.TabInfoModel
import org.junit.Assert.assertEquals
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
class HomeTabLayoutTest {
    private lateinit var context: Context
    private lateinit var layout: HomeTabLayout

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(RuntimeEnvironment.getApplication())
        // A themed wrapper, so the tab views inflate with AppTheme attributes.
        context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        layout = HomeTabLayout(context)
    }

    /**
     * Every test model has the explore title string and a blank Fragment page; only the type
     * differs.
     */
    private fun model(type: Int) = HomeTabManager.TabModel(
        TabInfoModel(type = type), R.string.home_overlord_tab_explore, { Fragment() }, { c, _ -> BasicHomeTab(c) }
    )

    private fun tab(type: Int): BaseHomeTab =
        (if (type == TabInfoModel.LEARNING || type == TabInfoModel.CUSTOM_DARWIN) LearningProgressTab(context) else BasicHomeTab(context))
            .apply { tabModel = model(type) }

    /**
     * Null when the child carries no tabModel.
     */
    private fun typeAt(index: Int) = (layout.getChildAt(index) as BaseHomeTab).tabModel?.tabInfoModel?.type

    @Test
    fun eachTypeIsAddedOnceDongNiTakesTheSecondSlotAndDarwinSharesLearningsSlot() {
        layout.addTabView(0, tab(TabInfoModel.LEARNING))
        layout.addTabView(1, tab(TabInfoModel.EXPLORE))
        layout.addTabView(2, tab(TabInfoModel.PROFILE))
        // A second EXPLORE is ignored, so three children remain.
        layout.addTabView(3, tab(TabInfoModel.EXPLORE))
        assertEquals(3, layout.childCount)

        // Although index 3 is asked for, DONGNI_COURSE lands at index 1.
        layout.addTabView(3, tab(TabInfoModel.DONGNI_COURSE))
        assertEquals(TabInfoModel.DONGNI_COURSE, typeAt(1))

        // CUSTOM_DARWIN ends up at index 0, ahead of LEARNING, and starts hidden.
        layout.addTabView(4, tab(TabInfoModel.CUSTOM_DARWIN))
        val darwin = layout.findTabView(TabInfoModel.CUSTOM_DARWIN)!!
        val learning = layout.findTabView(TabInfoModel.LEARNING)!!
        assertEquals(TabInfoModel.CUSTOM_DARWIN, typeAt(0))
        assertEquals(View.GONE, darwin.visibility)

        // Selecting darwin shows it and hides learning, and selecting learning reverses that. A
        // type with no tab, such as 42, returns false.
        assertTrue(layout.selectTab(TabInfoModel.CUSTOM_DARWIN))
        assertEquals(View.VISIBLE, darwin.visibility)
        assertEquals(View.GONE, learning.visibility)
        assertTrue(darwin.isSelected)

        assertTrue(layout.selectTab(TabInfoModel.LEARNING))
        assertEquals(View.VISIBLE, learning.visibility)
        assertEquals(View.GONE, darwin.visibility)
        assertFalse(darwin.isSelected)

        assertFalse(layout.selectTab(42))
    }

    @Test
    fun selectingReportsAutomaticOrClickedAndAClickClearsTheRedDot() {
        layout.addTabView(0, tab(TabInfoModel.LEARNING))
        layout.addTabView(1, tab(TabInfoModel.EXPLORE))
        val calls = mutableListOf<Triple<Int, Int?, Boolean>>()
        // Each call records the index, the tab's type and whether the selection was automatic.
        layout.onTabSelectCallback = { index, tab, auto -> calls += Triple(index, tab.tabModel?.tabInfoModel?.type, auto) }

        // Activating the explore tab shows its red dot.
        layout.setTabActivated(TabInfoModel.EXPLORE, true)
        val explore = layout.findTabView(TabInfoModel.EXPLORE)!!
        val redDot = explore.findViewById<View>(R.id.vRedDot)
        assertEquals(View.VISIBLE, redDot.visibility)

        explore.performClick()
        layout.selectTab(TabInfoModel.LEARNING)

        // The click reports (1, EXPLORE, false) and selectTab reports (0, LEARNING, true). The
        // click also cleared the red dot, and explore lost its selection.
        assertEquals(listOf(Triple(1, TabInfoModel.EXPLORE, false), Triple(0, TabInfoModel.LEARNING, true)), calls)
        assertEquals(View.GONE, redDot.visibility)
        assertFalse(explore.isSelected)
    }

    @Test
    fun learningTabShowsTheBarWhileUnderwayAndTheCheckWhenDone() {
        layout.addTabView(0, tab(TabInfoModel.LEARNING))
        val learning = layout.findTabView(TabInfoModel.LEARNING)!!
        val bar = learning.findViewById<View>(R.id.learningProgressBar)
        val check = learning.findViewById<View>(R.id.learningProgressChecked)
        val icon = learning.findViewById<View>(R.id.ivIcon)

        // At 3 of 5 the bar shows in place of the icon.
        layout.learningProgress = 3 to 5
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(View.INVISIBLE, icon.visibility)

        // At 5 of 5 the check mark replaces the bar.
        layout.learningProgress = 5 to 5
        assertEquals(View.INVISIBLE, bar.visibility)
        assertEquals(View.VISIBLE, check.visibility)

        // At 0 of 0 the check is gone and the icon returns.
        layout.learningProgress = 0 to 0
        assertEquals(View.GONE, check.visibility)
        assertEquals(View.VISIBLE, icon.visibility)
    }
}

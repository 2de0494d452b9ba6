/*
 * Checks how HomeTabManager builds its tab list from the stored config. Stored order and titles
 * are kept, each tab also carries its built-in default title, an entry with an unrecognised type
 * is dropped, and the first list is kept for the process even after the store changes. tabsNow
 * subscribes to observeTabs and pumps the main looper until a value or an error arrives, giving up
 * after 5 s.
 */
package com.liulishuo.overlord.home.main

import android.app.Application
import android.os.Looper
import com.liulishuo.brick.vendor.PreferenceStore
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.overlord.home.model.TabConfigModel
import com.liulishuo.overlord.home.model.TabInfoModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeTabManagerTest {
    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(RuntimeEnvironment.getApplication())
        HomeTabSession.clear() // the tabs are kept for the process: an earlier test's home loaded its own
    }

    private fun tabsNow(): List<HomeTabManager.TabModel> {
        val observer = HomeTabManager.instance.observeTabs().test()
        val deadline = System.currentTimeMillis() + 5000
        // The loop stops at the first value, the first error or the deadline. assertNoErrors and
        // single then fail the test on an error, or on no value or more than one.
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        observer.assertNoErrors()
        return observer.values().single()
    }

    @Test
    fun storedTabsKeepTheirOrderAndTitlesDropUnknownTypesAndStayForTheProcess() {
        PreferenceStore.get(RuntimeEnvironment.getApplication()).setObject(
            "key.home_tabs",
            TabConfigModel(listOf(TabInfoModel(TabInfoModel.PROFILE, "Mine"), TabInfoModel(9), TabInfoModel(TabInfoModel.LEARNING)))
        )

        val tabs = tabsNow()

        assertEquals(listOf(TabInfoModel.PROFILE, TabInfoModel.LEARNING), tabs.map { it.tabInfoModel.type })
        assertEquals("Mine", tabs[0].tabInfoModel.title)
        // The stored title "Mine" is kept alongside the tab's built-in profile title.
        assertEquals(R.string.home_overlord_tab_profile, tabs[0].defaultTitle)

        // The store is emptied, yet the next read returns the same list instance. The tabs are
        // therefore read once per process until HomeTabSession.clear.
        PreferenceStore.get(RuntimeEnvironment.getApplication()).setObject("key.home_tabs", TabConfigModel(emptyList()))
        assertSame(tabs, tabsNow())
        // With the stored list empty, the default tab is expected to be DONGNI_COURSE.
        assertEquals(TabInfoModel.DONGNI_COURSE, HomeTabManager.instance.defaultTab().tabInfoModel.type)
    }
}

/*
 * Drives a tracker built by MeasurePage.measure with a recorder that keeps each logged page name
 * and action name. It then checks which name each switch gets for a given monitor.
 */
package com.liulishuo.performance

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A measured page logs its first switch once per monitor, and every later switch as a plain
 * switch; the init and first-time trackers share one task per page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PageSwitchTrackerTest {

    /**
     * JUnit makes a new test instance for each test, so each test starts with an empty list.
     */
    private val logged = mutableListOf<Pair<String, String>>()
    private val recorder = object : PerfAction() {
        override fun invoke(page: MeasurePage, name: String) {
            logged.add(page.name to name)
        }
    }

    @Test
    fun firstSwitchIsLoggedOnceThenPlainSwitches() {
        val tracker = MeasurePage("home").measure(recorder)
        val monitor = MonitorFactory.create()

        tracker.actions(monitor).action()
        tracker.actions(monitor).action()
        (tracker as PageSwitchTracker).pages(monitor).action()

        // Three switches on one monitor give the first_time_ prefix only to the first, whether the
        // later switches come through actions or through pages.
        assertEquals(listOf("home" to "first_time_switch_to_home", "home" to "switch_to_home", "home" to "switch_to_home"), logged)
    }

    @Test
    fun eachMonitorCountsItsOwnFirstSwitch() {
        val tracker = MeasurePage("course").measure(recorder)
        tracker.actions(MonitorFactory.create()).action()
        tracker.actions(MonitorFactory.create()).action()
        // The same tracker used with two new monitors logs first_time_switch_to_course twice and
        // never the plain switch name.
        assertEquals(listOf("course" to "first_time_switch_to_course", "course" to "first_time_switch_to_course"), logged)
    }
}

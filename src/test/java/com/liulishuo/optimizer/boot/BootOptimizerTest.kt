/*
 * Checks that BootOptimizer holds its callbacks back until it has both the init times from
 * reportStartup and an activity's first-frame times from BootTimeRecorder. It then gives each
 * callback one StartupMetric that joins the two.
 */
package com.liulishuo.optimizer.boot

import android.app.Activity
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The start reported by the Application and the first frame of an activity, handed to callbacks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BootOptimizerTest {

    private class Screen : Activity()

    @Test
    fun `callbacks get the startup once the init and a first frame are both known`() {
        val told = mutableListOf<StartupMetric>()
        BootOptimizer.addCallback(BootCallback { told.add(it) })

        /**
         * Init times alone, 100 to 200, do not yet produce a report.
         */
        BootOptimizer.reportStartup(100, 200)
        assertTrue(told.isEmpty())

        BootTimeRecorder.record(Screen::class.java, 250, 400)
        assertEquals(1, told.size)
        val metric = told[0]
        assertEquals(100, metric.initStartTime)
        assertEquals(200, metric.initEndTime)
        /**
         * The process start time comes from outside the test, so it is only checked to be no later
         * than the init start.
         */
        assertTrue(metric.processStartTime <= metric.initStartTime)
        assertEquals(listOf(StartupMetric.ActivityMetric(Screen::class.java, 250, 400)), metric.activityMetrics)
    }
}

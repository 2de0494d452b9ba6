package com.liulishuo.overlord.corecourse.migrate

import com.liulishuo.performance.EventLogger
import com.liulishuo.performance.MeasurePage
import com.liulishuo.performance.PerfTracker

/**
 * The switch-time trackers of the variations screen's tabs; each logs its page's events through
 * the performance monitor.
 */
object PerfTrackers {
    private val lessonTab = MeasurePage("cc_variation_tab").measure(EventLogger)
    private val courseCenterTab = MeasurePage("cc_course_center_tab").measure(EventLogger)
    private val performanceTab = MeasurePage("cc_performance_tab").measure(EventLogger)

    @JvmStatic
    fun forLessonTab(): PerfTracker = lessonTab

    @JvmStatic
    fun forCourseCenterTab(): PerfTracker = courseCenterTab

    @JvmStatic
    fun forPerformanceTab(): PerfTracker = performanceTab
}

/*
 * Builds page-measurement trackers for tabs and activities and routes performance data towards
 * reporting. Each tracker is bound to EventLogger's instance, cast to PerfAction.
 * PerformanceStreamSubscriber turns three measurement streams into PerformanceEntry values and
 * pushes them into one shared LeakCacheUploader queue. ServiceReporter hands a single entry to a
 * PerformanceReporter.
 */
package com.liulishuo.overlord.corecourse.migrate

import android.app.Activity
import android.content.Context
import com.liulishuo.lingodarwin.center.leak.LeakCacheUploader
import com.liulishuo.performance.EventLogger
import com.liulishuo.performance.MeasurePage
import com.liulishuo.performance.MessageQueueSnapshot
import com.liulishuo.performance.PerfAction
import com.liulishuo.performance.PerfTracker
import com.liulishuo.performance.PerformanceEntry
import com.liulishuo.performance.PerformanceMonitor
import com.liulishuo.performance.PerformanceReporter
import com.liulishuo.performance.RootViewDrawingTime
import com.liulishuo.performance.TimeSpan
import io.reactivex.Flowable
import java.util.LinkedHashMap

/**
 * Trackers are built when this file's top-level properties first initialise; the cast throws
 * ClassCastException if EventLogger.instance does not implement PerfAction.
 */
private val ccTab = MeasurePage("cc_tab").measure(EventLogger.instance as PerfAction)
private val lingomeTab = MeasurePage("lingome_tab").measure(EventLogger.instance as PerfAction)
private val homeCourse = MeasurePage("home_course").measure(EventLogger.instance as PerfAction)
private val homeMore = MeasurePage("home_more").measure(EventLogger.instance as PerfAction)
/**
 * These three trackers are public so code outside this file can reach them; the others stay
 * private here.
 */
val ccVariationTab = MeasurePage("cc_variation_tab").measure(EventLogger.instance as PerfAction)
val ccCourseCenterTab = MeasurePage("cc_course_center_tab").measure(EventLogger.instance as PerfAction)
val ccPerformanceTab = MeasurePage("cc_performance_tab").measure(EventLogger.instance as PerfAction)
private val lessonListActivity = MeasurePage("lesson_list_activity").measure(EventLogger.instance as PerfAction)
private val wordBookActivity = MeasurePage("word_book_activity").measure(EventLogger.instance as PerfAction)
/**
 * Shared sink for the subscriber: every converted entry goes into its inputSubject.
 */
private val entryQueue = LeakCacheUploader<PerformanceEntry>()
private val activityPages: MutableMap<Class<out Activity>, PerfTracker> = LinkedHashMap()

/** Merges timespan, frame and draw measurements and pushes every entry into the entry queue. */
object PerformanceStreamSubscriber : (
    Flowable<TimeSpan>,
    Flowable<MessageQueueSnapshot>,
    Flowable<RootViewDrawingTime>
) -> Unit {

    override fun invoke(
        timespans: Flowable<TimeSpan>,
        frames: Flowable<MessageQueueSnapshot>,
        draws: Flowable<RootViewDrawingTime>
    ) {
        // merge interleaves entries as each source emits instead of draining one source first, and
        // an error from any source ends the merged stream. flatMap is used for frames because one
        // snapshot can produce zero or more entries.
        Flowable.merge(
            timespans.map { PerformanceMonitor.toPerformanceEntry(it) },
            frames.flatMap { Flowable.fromIterable(PerformanceMonitor.toPerformanceEntries(it)) },
            draws.map { PerformanceMonitor.drawToPerformanceEntry(it) }
        ).subscribe(entryQueue.inputSubject::onNext)
    }
}

/**
 * Adapts a PerformanceReporter to the (Context, PerformanceEntry) callback shape; the context
 * argument is ignored.
 */
class ServiceReporter(private val service: PerformanceReporter) : (Context, PerformanceEntry) ->
Unit {

    override fun invoke(context: Context, entry: PerformanceEntry) {
        service.report(entry)
    }
}

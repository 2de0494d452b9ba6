/*
 * Extension that stops a study-time collector on the IO scheduler, logging the size of the result
 * on success or the error on failure, both under the sku's business kind and the action type.
 */
package com.liulishuo.overlord.videocourse.studytime_stat

import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.overlord.videocourse.VideoCourseLogger
import com.liulishuo.studytimestat.payload.ActionPayload2
import com.liulishuo.studytimestat.payload.ShortVideoCourseRecord
import com.liulishuo.studytimestat.collector.StudyTimeCollector

// Stops collecting for the given sku and action, logs the outcome and ties the subscription to composite.
fun <ACTION : ActionPayload2> StudyTimeCollector<in ShortVideoCourseRecord, in ACTION>.onStop(
    sku: ShortVideoCourseRecord,
    action: ACTION,
    composite: RxManager,
    duration: Long?
) {
    // Three arguments resolve to the collector's member onStop, not back into this four-argument
    // extension.
    this.onStop(sku, action, duration)
        .subscribeOn(SchedulerProvider.getIoScheduler())
        .subscribe({
            VideoCourseLogger.info(
                "DubbingStudyTimeCollector",
                "collect ${sku.businessKind}-${action.actionType} success ${it.size}"
            )
        }, {
            // The error is consumed here at debug level, so a failed stop never reaches the
            // caller.
            VideoCourseLogger.d(
                "DubbingStudyTimeCollector",
                "collect ${sku.businessKind}-${action.actionType} error: $it"
            )
        })
        .addToCompositeDisposable(composite)
}

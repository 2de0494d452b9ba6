package com.liulishuo.lingodarwin.dubbingcourse.studytime_stat

import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.util.SchedulerProvider
import com.liulishuo.lingodarwin.dubbingcourse.DubbingLogger
import com.liulishuo.studytimestat.collector.StudyTimeCollector
import com.liulishuo.studytimestat.model.ActionPayload2
import com.liulishuo.studytimestat.model.DubbingCourseSku

/**
 * Runs the collector's stop on a new thread and logs success with the result size. Errors are only
 * logged at debug level.
 */
fun <ACTION : ActionPayload2> StudyTimeCollector<in DubbingCourseSku, in ACTION>.onStop(
    sku: DubbingCourseSku,
    action: ACTION,
    composite: RxManager,
    extraParams: Long? = null
) {
    val disposable = onStop(
            sku, action, extraParams
    ).subscribeOn(SchedulerProvider.newThread())
            .subscribe({
                DubbingLogger.info("DubbingStudyTimeCollector", "collect ${sku.skuName()}-${action.actionName()} success ${it.size}")
            }, { err ->
                DubbingLogger.debug("DubbingStudyTimeCollector", "collect ${sku.skuName()}-${action.actionName()} error: $err")
            })
    // Tied to the composite, so clearing the composite cancels a report that is still pending.
    disposable.addToCompositeDisposable(composite)

}

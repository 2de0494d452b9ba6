/*
 * Adds an onStop overload to study-time collectors that runs the collector's own onStop in the
 * background on the network scheduler and keeps the subscription tied to an RxManager.
 */
package com.liulishuo.lingodarwin.dubbingcourse.studytime_stat

import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.rx.SchedulerProvider
import com.liulishuo.lingodarwin.dubbingcourse.DubbingLogger
import com.liulishuo.studytimestat.collector.StudyTimeCollector
import com.liulishuo.studytimestat.payload.ActionPayload2
import com.liulishuo.studytimestat.payload.DubbingCourseRecord2

fun <ACTION : ActionPayload2> StudyTimeCollector<in DubbingCourseRecord2, in ACTION>.onStop(
    sku: DubbingCourseRecord2,
    action: ACTION,
    composite: RxManager,
    extraParams: Long? = null
) {
    // Because composite has no default, this three-argument call resolves to the collector's own
    // onStop, not to this extension.
    val disposable = onStop(
            sku, action, extraParams
    ).subscribeOn(SchedulerProvider.networkScheduler())
            .subscribe({
                DubbingLogger.info("DubbingStudyTimeCollector", "collect ${sku.skuKey()}-${action.actionKey()} success ${it.size}")
            }, { err ->
                DubbingLogger.debug("DubbingStudyTimeCollector", "collect ${sku.skuKey()}-${action.actionKey()} error: $err")
            })
    disposable.addToCompositeDisposable(composite)

}

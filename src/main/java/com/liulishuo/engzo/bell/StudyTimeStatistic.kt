package com.liulishuo.engzo.bell

import com.liulishuo.engzo.bell.business.mvp.StudyTimeCollectorProvider
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.studytimestat.model.ActionPayload2
import com.liulishuo.studytimestat.model.SKU
import com.liulishuo.studytimestat.collector.StudyTimeCollector

/**
 * The collector's stop result runs on the io scheduler, and the subscription is added to the
 * caller's composite. Success and failure are only logged, so a failed collection never reaches
 * the caller.
 */
fun <ACTION : ActionPayload2> StudyTimeCollector<SKU, ACTION>.collectStudyTime(sku: SKU, action: ACTION, composite: RxManager) {
    val disposable = onStop(sku, action)
            .subscribeOn(SchedulerProvider.io())
            .subscribe({ list ->
                BellLogger.i("TimeStatistic", "collect ${sku.skuName()}-${action.actionName()} success ${list.size}")
            }, { t ->
                BellLogger.d("TimeStatistic", "collect ${sku.skuName()}-${action.actionName()} error: $t")
            })
    // Registered with the composite so that disposing the caller's RxManager also drops a
    // collection that is still pending.
    disposable.addToCompositeDisposable(composite)
}

/**
 * A null or a non-provider object throws instead of returning null, so callers always get a usable
 * provider.
 */
fun asTimeCollectorProvider(obj: Any?) = obj as? StudyTimeCollectorProvider
        ?: throw IllegalStateException("Not implement ITimeCollectorProvider")

/*
 * Runs a study-time collector's onStop on the IO scheduler as a fire-and-forget Rx subscription
 * whose success and failure are only logged, and registers it with the caller's RxManager. A
 * same-named wrapper for Java callers forwards to the extension, and a cast helper throws when an
 * object is not a StudyTimeCollectorProvider.
 */
package com.liulishuo.engzo.bell

import com.liulishuo.engzo.bell.business.mvp.StudyTimeCollectorProvider
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.studytimestat.payload.ActionPayload2
import com.liulishuo.studytimestat.payload.SkuPayload
import com.liulishuo.studytimestat.collector.StudyTimeCollector

fun <SKU : SkuPayload, ACTION : ActionPayload2> StudyTimeCollector<SKU, ACTION>.collectStudyTime(sku: SKU, action: ACTION, composite: RxManager) {
    // Only subscribeOn is set, so both log callbacks run on whichever thread onStop's stream emits
    // on.
    val disposable = onStop(sku, action)
            .subscribeOn(SchedulerProvider.io())
            .subscribe({ list ->
                BellLogger.i("TimeStatistic", "collect ${sku.skuKey()}-${action.actionKey()} success ${list.size}")
            }, { t ->
                BellLogger.d("TimeStatistic", "collect ${sku.skuKey()}-${action.actionKey()} error: $t")
            })
    disposable.addToCompositeDisposable(composite)
}

/**
 * The extension above compiles to the same static JVM signature as this function, so this one
 * needs a distinct JVM name.
 */
@JvmName("collectStudyTimeOf")
fun <SKU : SkuPayload, ACTION : ActionPayload2> collectStudyTime(collector: StudyTimeCollector<SKU, ACTION>, sku: SKU, action: ACTION, composite: RxManager) =
        collector.collectStudyTime(sku, action, composite)

/**
 * Null or any object that is not a StudyTimeCollectorProvider throws IllegalStateException rather
 * than returning null.
 */
fun Any?.asTimeCollectorProvider() = this as? StudyTimeCollectorProvider
        ?: throw IllegalStateException("Not implement ITimeCollectorProvider")

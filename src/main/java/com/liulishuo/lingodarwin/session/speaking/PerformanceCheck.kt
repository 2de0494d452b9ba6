/*
 * Decides what the result screen uploads for each "has performance" flag: true yields the CC
 * events stored for performanceId, while false stops the shared flag source, closes the activity
 * and returns an empty stream so no upload follows.
 */
package com.liulishuo.lingodarwin.session.speaking

import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.model.event.CCEvents
import com.liulishuo.lingodarwin.session.util.PerformanceIdConverter
import rx.Observable
import rx.Subscription
import rx.functions.Func1

internal class PerformanceCheck(
    private val subscription: Subscription,
    private val activity: SpeakingExerciseResultActivity,
    private val performanceId: Long,
    private val key: String
) : Func1<Boolean, Observable<CCEvents>> {

    override fun call(hasPerformance: Boolean): Observable<CCEvents> {
        SessionLogger.logDebug("SpeakingExerciseResultActivity", "hasPerformance:$hasPerformance")
        return if (hasPerformance) {
            PerformanceIdConverter.getEvents(true, performanceId)
        } else {
            SessionLogger.logDebug("SpeakingExerciseResultActivity","hasPerformance is false , so finish")
            // Cancelling the connected source ends the published flag stream before the activity
            // finishes.
            subscription.unsubscribe()
            activity.finish()
            Observable.empty()
        }
    }
}

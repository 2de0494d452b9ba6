/*
 * Re-emits a study status model one second later on the computation scheduler, as a function
 * returning an Observable.
 */
package com.liulishuo.lingodarwin.roadmap

import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.roadmap.model.CCStudyStatusModel

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.functions.Func1

private object StudyStatusDelay : Func1<CCStudyStatusModel, Observable<CCStudyStatusModel>> {
    override fun call(model: CCStudyStatusModel?): Observable<CCStudyStatusModel> = delayStatus(model)

    /**
     * A null model is passed to just as is, and the delayed emission reaches downstream on the
     * computation scheduler.
     */
    fun delayStatus(model: CCStudyStatusModel?): Observable<CCStudyStatusModel> =
            Observable.just<CCStudyStatusModel>(model)
                    .delay(1L, TimeUnit.SECONDS, Schedulers2.computation())
}

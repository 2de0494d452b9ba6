/*
 * Scorer presenter that also implements Readiness, with the record view's visibility tied to the
 * readiness calls. observeReady reports ready at once. observePause makes the record view appear
 * and observeResume makes it disappear, both animated through the spring system and then emitting
 * true. RollbackAgent subscribes to observePause as its last step, so the record view appears just
 * before the rollback is performed.
 */
package com.liulishuo.lingodarwin.exercise.sr.entity

import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.exercise.base.EventHandler
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerData
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerPresenter
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RecordView
import com.liulishuo.lingodarwin.scorer.recorder.RecorderLocalScorer
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import rx.Observable

class RecordScorerEntity(
        private val recordView: RecordView,
        scorerRecorder: RecorderLocalScorer<EngzoScorerReport>,
        scorerData: EngzoScorerData,
        soundEffectManager: SoundEffectManager,
        private val spring: SpringSystem = AnimHelper.unsafeGetSpringSystem(),
        eventHandler: EventHandler? = null
) : EngzoScorerPresenter(recordView, soundEffectManager, scorerRecorder, scorerData, eventHandler), Readiness {
    override fun observeReady(): Observable<Boolean> {
        return Observable.just(true)
    }

    override fun observePause(): Observable<Boolean> {
        // fromCallable delays the animation until subscription and emits true only after appear
        // has been called.
        return Observable.fromCallable {
            recordView.appear(spring, true)
            true
        }
    }

    override fun observeResume(): Observable<Boolean> {
        return Observable.fromCallable {
            recordView.disappear(spring, true)
            true
        }
    }
}

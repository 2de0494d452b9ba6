/*
 * Shows or hides the audio options view in response to playback signals. On pause the view is made
 * visible. Unless instant is set, the observable waits for the entrance animation before emitting
 * true. On resume the view is hidden.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import android.view.View
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import rx.Emitter
import rx.Observable

class AudioOptionsVisibility(
        private val audioOptionsView: AudioOptionsView,
        private val instant: Boolean) : PlaybackSignals {

    override fun observePause(): Observable<Boolean> {
        return Observable.create({ emitter ->
            audioOptionsView.setVisibility(View.VISIBLE)
            if (instant) {
                emitter?.onNext(true)
                emitter?.onCompleted()
            } else {
                audioOptionsView.animateEntrance(Runnable {
                    emitter?.onNext(true)
                    emitter?.onCompleted()
                })
            }
        }, Emitter.BackpressureMode.DROP)
    }

    override fun observeResume(): Observable<Boolean> {
        return Observable.create({ emitter ->
            audioOptionsView.setVisibility(View.INVISIBLE)
            // Resume only completes and emits no value, so subscribers see just the completion.
            emitter?.onCompleted()
        }, Emitter.BackpressureMode.DROP)
    }
}

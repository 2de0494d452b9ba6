/*
 * Turns the question audio player's appearance into observables: observePause emits true and
 * completes once the view is shown, and observeResume completes without an item once it is hidden.
 * Nothing runs until subscription, and each new subscription runs the show or hide again.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import rx.Emitter
import rx.Observable

/**
 * The question player's view as a show/hide signal: pause shows it (disabled until the read step
 * enables it), resume hides it.
 */
class CommonPersonalizedFeedback(val audioPlayerView: AudioPlayerView2) : PlaybackSignals {

    /**
     * Disabled before showing; the item is emitted only from the show callback, so subscribers
     * wait for the show to complete.
     */
    override fun observePause(): Observable<Boolean> = Observable.create({ emitter: Emitter<Boolean> ->
        audioPlayerView.setEnable(false)
        audioPlayerView.show(object : AudioPlayerView2.AudioCompleteCallback {
            override fun onComplete() {
                emitter.onNext(true)
                emitter.onCompleted()
            }
        })
    }, Emitter.BackpressureMode.DROP)

    /**
     * No item, only completion, which comes from the hide callback.
     */
    override fun observeResume(): Observable<Boolean> = Observable.create({ emitter: Emitter<Boolean> ->
        audioPlayerView.setEnable(false)
        audioPlayerView.hide(object : AudioPlayerView2.AudioCompleteCallback {
            override fun onComplete() {
                emitter.onCompleted()
            }
        })
    }, Emitter.BackpressureMode.DROP)
}

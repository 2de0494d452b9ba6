/*
 * Adapts an AudioPlayerView2 to PlaybackSignals: observePause shows the player view and
 * observeResume hides it, each emitting true and completing once the view fires its show or hide
 * callback.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import rx.Emitter
import rx.Observable

class AudioPlayEntity(val audioPlayerView: AudioPlayerView2) : PlaybackSignals {
    override fun observePause(): Observable<Boolean> {
        // Observable.create runs this body once per subscriber, so each subscription calls show
        // again; DROP discards values a subscriber is not ready to take.
        return Observable.create({ emitter ->
            audioPlayerView.show(object : AudioPlayerView2.AudioCompleteCallback {
                override fun onComplete() {
                    emitter?.onNext(true)
                    emitter?.onCompleted()
                }
            })
        }, Emitter.BackpressureMode.DROP)
    }

    override fun observeResume(): Observable<Boolean> {
        return Observable.create({ emitter ->
            audioPlayerView.hide(object : AudioPlayerView2.AudioCompleteCallback {
                override fun onComplete() {
                    emitter?.onNext(true)
                    emitter?.onCompleted()
                }
            })
        }, Emitter.BackpressureMode.DROP)
    }
}

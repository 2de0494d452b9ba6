package com.liulishuo.lingodarwin.exercise.base.entity

import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView
import com.liulishuo.lingoplayer.LingoAudioPlayer
import rx.Emitter
import rx.Observable

/**
 * Readiness step that clears the control click handler, stops playback and resets options before
 * emitting ready.
 */
class AudioPlayerReset(
        val audioPlayerView: AudioPlayerView,
        val audioOptionsView: AudioOptionsView,
        val player: LingoAudioPlayer) : Readiness {

    override fun observeReady(): Observable<Boolean> {
        return Observable.create({ emitter ->
            audioPlayerView.setOnControlClickListener { }
            player.stop()
            audioOptionsView.resetOptions()
            emitter.onNext(true)
            emitter.onCompleted()
        }, Emitter.BackpressureMode.DROP)
    }
}

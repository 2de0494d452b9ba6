/*
 * Returns the player and options to a neutral state before the exercise is ready. It swaps the
 * control click listener for one that does nothing, stops the exercise player and resets every
 * option by its child index. It then emits true and completes.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import com.liulishuo.lingoplayer.LingoAudioPlayer
import rx.Emitter
import rx.Observable

class AudioPlayerReset(
        val audioPlayerWrapper: AudioPlayerView2,
        val audioOptionsView: AudioOptionsView,
        val exerciseAudioPlayer: LingoAudioPlayer) : Readiness {

    override fun observeReady(): Observable<Boolean> {
        return Observable.create({ emitter ->
            audioPlayerWrapper.setOnControlClickListener { }
            exerciseAudioPlayer.stop()
            for (i in 0 until audioOptionsView.childCount) audioOptionsView.resetOption(i)
            emitter.onNext(true)
            emitter.onCompleted()
        }, Emitter.BackpressureMode.DROP)
    }
}

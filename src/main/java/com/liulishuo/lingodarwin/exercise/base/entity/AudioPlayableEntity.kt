/*
 * Adds Rx controls over the audio player view's enabled state to an audio player entity. It
 * reports readiness as the inherited pause stream merged with re-enabling the player.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import rx.Completable
import rx.Observable

open class AudioPlayableEntity(
        context: Context,
        lifecycle: Lifecycle?,
        url: String,
        audioPlayer: AudioPlayerView2?
) : AudioPlayerEntity(context, lifecycle, url, audioPlayer), Readiness {

    /**
     * This field is assigned after the superclass constructor has run.
     */
    override var audioPlayer: AudioPlayerView2? = audioPlayer

    /**
     * The action runs only on subscription, and the stream completes without emitting any item.
     */
    fun disableAudio(): Observable<Boolean> {
        return Completable.fromAction {
            audioPlayer?.setEnable(false)
        }.toObservable()
    }

    fun enable(): Observable<Boolean> {
        return Completable.fromAction {
            audioPlayer?.setEnable(true)
        }.toObservable()
    }

    /**
     * Subscribing both re-enables the player and listens for pause signals; the merged stream
     * emits only what observePause emits.
     */
    override fun observeReady(): Observable<Boolean> {
        return observePause().mergeWith(enable())
    }
}

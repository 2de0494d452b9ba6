/*
 * Plays a sound effect as an RxJava 1 Completable that completes when the audio player reports
 * playback ended. One audio player is created in the constructor, bound to the Lifecycle when one
 * is given, and shared by every playSound call. Each subscription attaches its own
 * CompletionListener to that player and detaches it on unsubscribe. stopSound stops the shared
 * player, which can fail a pending playSound with SoundEffectCancelException if the listener then
 * sees a paused or stopped state.
 */
package com.liulishuo.lingodarwin.customtocustom.base

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import androidx.lifecycle.Lifecycle
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.liulishuo.lingodarwin.exercise.base.SoundEffectCancelException
import com.liulishuo.lingodarwin.exercise.base.entity.ExerciseAudioPlayer
import com.liulishuo.lingoplayer.LingoAudioPlayer
import com.liulishuo.lingoplayer.PlaybackEventListener
import rx.Completable
import rx.CompletableEmitter

internal class SoundEffectPlayer(context: Context, private val lifecycle: Lifecycle?) {

    @SuppressLint("StaticFieldLeak")
    var player: LingoAudioPlayer? = null
        private set

    init {
        // This version's ExerciseAudioPlayer has no priority and no result callback to add.
        val actualPlayer = ExerciseAudioPlayer(context).also { player ->
            lifecycle?.let { player.bindLifecycle(it) }
        }
        player = actualPlayer
    }

    fun playSound(uri: Uri): Completable {
        // defer builds a new CompletionListener for each subscriber, so repeated or concurrent
        // subscriptions never share an emitter.
        return Completable.defer {
            val completionListener = CompletionListener()
            Completable.fromEmitter { emitter ->
                player?.let { player ->
                    completionListener.setEmitter(emitter)
                    // The listener is registered before play so that the state changes caused by
                    // this playback reach the emitter.
                    player.addListener(completionListener)
                    player.play(uri)
                } ?: run {
                    emitter.onError(IllegalStateException("SoundEffectManager should init before play"))
                }
            }.doOnUnsubscribe {
                // Removing the listener on unsubscribe keeps an abandoned subscription from
                // receiving later playback events.
                player?.removeListener(completionListener)
            }
        }
    }

    fun stopSound(): Completable {
        // fromCallable waits until subscription to stop the player, and completes normally when
        // player is null.
        return Completable.fromCallable {
            player?.stop()
        }
    }

    class CompletionListener(
        private var emitter: CompletableEmitter? = null
    ) : PlaybackEventListener() {
        fun setEmitter(emitter: CompletableEmitter?) {
            this.emitter = emitter
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            super.onPlayerStateChanged(playWhenReady, playbackState)
            // READY and BUFFERING are ignored, so only ENDED, a player error, or another state
            // with playWhenReady false settles the emitter.
            when (playbackState) {
                Player.STATE_READY -> {
                }
                Player.STATE_ENDED -> emitter?.onCompleted()
                Player.STATE_BUFFERING -> {
                }
                else -> {
                    // Any other state without playWhenReady means playback was paused or stopped
                    if (!playWhenReady) {
                        emitter?.onError(SoundEffectCancelException("pause or stopped"))
                    }
                }
            }
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            super.onPlayerError(error)
            emitter?.onError(error)
        }
    }
}

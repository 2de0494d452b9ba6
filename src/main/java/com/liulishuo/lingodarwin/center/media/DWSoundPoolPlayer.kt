/*
 * Plays short sounds through one LingoAudioPlayer, created with repeat off, bound to the given
 * lifecycle and reporting to a PlaybackReporter, and exposes each playback as an RxJava
 * Completable. Each play subscription attaches its own SoundEffectListener, which completes the
 * Completable on ENDED or fails it on an error or cancellation, and the listener is detached on
 * unsubscribe.
 */
package com.liulishuo.lingodarwin.center.media

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri

import androidx.lifecycle.Lifecycle

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.liulishuo.lingodarwin.center.player.PlaybackReporter
import com.liulishuo.lingoplayer.LingoAudioPlayer
import com.liulishuo.lingoplayer.PlaybackEventListener
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.plugin.ServiceLocator

import rx.Completable
import rx.CompletableEmitter

class DWSoundPoolPlayer(context: Context, private val lifecycle: Lifecycle?) {

    @SuppressLint("StaticFieldLeak")
    private var player: LingoAudioPlayer? = null

    init {
        player = LingoAudioPlayer(context).apply {
            getPlayer().repeatMode = Player.REPEAT_MODE_OFF
            bindToLifecycle(lifecycle)
            setListener(PlaybackReporter("soundPool"))
        }
    }

    /**
     * Deferred, so the isPackageExpired() check runs on each subscription; when it returns false
     * the Completable completes at once without playing. Otherwise a null player makes it fail
     * with IllegalStateException.
     */
    fun play(uri: Uri): Completable = Completable.defer {
        if (!ServiceLocator.getService(NccNavigator::class.java).isPackageExpired()) {
            return@defer Completable.complete()
        }
        val listener = SoundEffectListener()
        return@defer Completable.fromEmitter { emitter ->
            player?.let {
                listener.setEmitter(emitter)
                it.addListener(listener)
                it.play(uri)
            } ?: emitter.onError(IllegalStateException("SoundEffectManager should init before play"))
        }.doOnUnsubscribe {
            player?.removeListener(listener)
        }
    }

    /**
     * The stop happens only when the Completable is subscribed; with no player it completes doing
     * nothing.
     */
    fun stopPlayback() = Completable.fromCallable {
        player?.stop()
    }

    class SoundEffectListener(private var emitter: CompletableEmitter? = null) : PlaybackEventListener() {
        fun setEmitter(emitter: CompletableEmitter?) {
            this.emitter = emitter
        }

        // playbackState: 2 = BUFFERING, 3 = READY, 4 = ENDED
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            super.onPlayerStateChanged(playWhenReady, playbackState)
            when (playbackState) {
                2 -> {
                    // do nothing
                }
                3 -> {
                    // do nothing
                }
                4 -> {
                    emitter?.onCompleted()
                }
                else -> {
                    // Reaching any other state, such as IDLE after a stop, with playWhenReady
                    // false fails the Completable with DWSoundPoolCancelException instead of
                    // completing it; a paused READY state does not.
                    if (!playWhenReady) {
                        emitter?.onError(DWSoundPoolCancelException("pause or stopped"))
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

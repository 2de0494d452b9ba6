/*
 * Wraps a shared ExerciseAudioPlayer for one audio Uri and mirrors its state onto an optional
 * AudioPlayerView2. playInternal builds a Completable that registers a PlaybackListener and then
 * prepares, rewinds or resumes the player. It completes when playback ends and errors on player
 * failure, a stop request or an audio-focus failure. Unsubscribing pauses this Uri's playback and
 * detaches the listener. updateProgress pushes position to the view and reschedules itself on a
 * main-looper Handler while the player is active. Lifecycle ON_DESTROY and release() clear those
 * callbacks and release the player.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.PlayerEntity
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.center.rx.Schedulers2
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.PauseableActivity
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import com.liulishuo.lingoplayer.PlaybackEventListener
import com.liulishuo.lingoplayer.view.SeekProgressView as ScrubBar
import rx.Completable
import rx.CompletableSubscriber
import rx.Emitter
import rx.Observable
import rx.functions.Action0
import rx.functions.Action1
import java.util.concurrent.TimeUnit

open class AudioPlayerEntity constructor(
        val context: Context,
        lifecycle: Lifecycle? = null,
        var uri: Uri,
        audioPlayer: AudioPlayerView2?,
        val player: ExerciseAudioPlayer,
        private var canRedoReadQuestion: Boolean = true
) : PlayerEntity, Readiness, PlaybackSignals {

    @Suppress("unused")
    constructor(
            context: Context,
            lifecycle: Lifecycle? = null,
            url: String,
            audioPlayer: AudioPlayerView2?,
            canRedoReadQuestion: Boolean = true
    ) : this(context, lifecycle, Uri.parse(url), audioPlayer, ExerciseAudioPlayer(context), canRedoReadQuestion)

    @Suppress("unused")
    constructor(context: Context, lifecycle: Lifecycle?, url: String) : this(context, lifecycle, url, null)

    interface PositionListener {
        fun onPosition(position: Int)
    }

    /**
     * A non-null value is reparsed into uri; assigning null stores null but leaves the last uri in
     * place.
     */
    var url: String? = null
        set(value) {
            value?.let {
                uri = Uri.parse(value)
            }
            field = value
        }

    open var audioPlayer: AudioPlayerView2? = audioPlayer

    var positionListener: PositionListener? = null

    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            updateProgress()
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Created on first use; it forwards to pauseActivity only when the context is a
     * PauseableActivity and otherwise just logs.
     */
    val pauseActivityHandler: PauseActivityHandler by lazy {
        object : PauseActivityHandler {
            override fun pauseActivity() {
                if (context is PauseableActivity) {
                    context.pauseActivity()
                } else {
                    ExerciseLogger.d("AudioPlayerEntity",
                            "pauseActivity context is not PauseableActivity , context:$context")
                }
            }
        }
    }

    init {
        // Ties this entity to the lifecycle, so ON_DESTROY cancels pending progress updates and
        // releases the player.
        player.bindLifecycle(lifecycle, object : LifecycleObserver {
            @Suppress("unused")
            @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
            fun release() {
                this@AudioPlayerEntity.release()
            }
        })

        this.audioPlayer?.setCanRedoReadQuestion(canRedoReadQuestion)
    }


    /**
     * PAUSING means the player is not set to play but still holds media, for example paused while
     * ready or ended. Playback of another Uri with playWhenReady true yields IDLE because
     * isPlaying checks the Uri.
     */
    override fun getPlayerState() = when {
        isPlaying() -> PlayerEntity.PlayerState.PLAYING
        !player.getPlayWhenReady() && player.getPlaybackState() != ExoPlayer.STATE_IDLE -> PlayerEntity.PlayerState.PAUSING
        else -> PlayerEntity.PlayerState.IDLE
    }

    @SuppressLint("SwitchIntDef")
    private fun updateProgress() {
        val playbackState = player.getPlaybackState()
        // Once ended, the bar is reset to 0, and an unknown duration (TIME_UNSET) is reported as
        // 0.
        val position = if (playbackState == ExoPlayer.STATE_ENDED) 0L else player.getCurrentPosition()
        val bufferedPosition = player.getBufferedPosition()
        val duration = if (player.getDuration() != C.TIME_UNSET) player.getDuration() else 0L
        val buffering = playbackState == ExoPlayer.STATE_BUFFERING
        audioPlayer?.updateProgress(position, duration, bufferedPosition, buffering)

        // Clearing first keeps at most one pending progress update on the handler.
        handler.removeCallbacks(progressRunnable)

        // Schedule an update if necessary.
        if (playbackState != ExoPlayer.STATE_IDLE && playbackState != ExoPlayer.STATE_ENDED) {
            var delayMs: Long
            if (player.getPlayWhenReady() && playbackState == ExoPlayer.STATE_READY) {
                // Aligns the next tick with the next whole second of playback: at 2300 ms the
                // delay is 700 ms. At 2850 ms it would be 150 ms, which is under 200, so it
                // becomes 1150 ms and the tick lands near 4000 ms.
                delayMs = 1000 - position % 1000
                if (delayMs < 200) {
                    delayMs += 1000
                }
            } else {
                // When paused or buffering, the bar is polled once a second.
                delayMs = 1000
            }

            handler.postDelayed(progressRunnable, delayMs)
        }
    }

    private fun updatePlayState() {
        if (isPlaying()) {
            audioPlayer?.start()
        } else {
            audioPlayer?.stop()
        }
    }

    /**
     * The player can hold another Uri, so playing only counts when its current Uri is this
     * entity's Uri.
     */
    private fun isPlaying() = player.isPlaying() && uri == player.getUri()

    /**
     * Removes every pending handler post, which stops the self-rescheduling progress loop.
     */
    fun release() {
        handler.removeCallbacksAndMessages(null)
        player.release()
    }

    /**
     * fromCallable defers the view and player calls until subscription; the same holds for
     * pauseAsync and playAsync.
     */
    open fun stopAsync() = Completable.fromCallable {
        audioPlayer?.stop()
        player.stop()
    }

    open fun pauseAsync() = Completable.fromCallable {
        audioPlayer?.stop()
        player.pause()
    }

    open fun playAsync() = Completable.fromCallable {
        audioPlayer?.start()
        player.start()
    }

    @Suppress("unused")
    open fun play2(): Completable = playInternal()

    fun playAutoStart(restart: Boolean = false) = playInternal(restart = restart)

    fun seek(windowIndex: Int, positionMs: Long) = player.seekToWindow(windowIndex, positionMs)

    fun seekTo(positionMs: Long) = seek(0, positionMs)

    @SuppressLint("SwitchIntDef")
    fun playInternal(restart: Boolean = false, playWhenReady: Boolean = true): Completable {
        // Reports the player's current window index to positionListener, if one is set.
        val progressUpdater = object : Runnable {
            override fun run() {
                positionListener?.let {
                    val exoPlayer = player.getPlayer()
                    // currentWindowIndex is reported as given, on every position discontinuity and once at
                    // start.
                    it.onPosition(exoPlayer.currentWindowIndex)
                }
            }
        }
        // Every player state change refreshes both the progress bar and the view's play/stop
        // state.
        val playbackListener = PlaybackListener(Runnable {
            updateProgress()
            updatePlayState()
        }, progressUpdater)

        // Waits at most 100 ms for the player's completion callback before the actual playback starts.
        val startIfIdle = Completable.create(object : Completable.OnSubscribe {
            override fun call(subscriber: CompletableSubscriber) {
                // The timeout error is swallowed by onErrorComplete, so the chain continues
                // whether or not the completion arrives.
                player.notifyOnComplete(SubscriberPlaybackListener(subscriber))
            }
        }).timeout(100, TimeUnit.MILLISECONDS).onErrorComplete()
        return startIfIdle.andThen(Completable.create(object : Completable.OnSubscribe {
            override fun call(subscriber: CompletableSubscriber) {
                playbackListener.setSubscriber(subscriber)
                player.addListener(playbackListener)
                player.addRequestAudioFocusFailedListener(playbackListener)
                // A fresh prepare happens when the player is idle, holds no Uri or holds a
                // different one. Because uri is non-null, a player with no Uri also takes the
                // notifyStoppedWithoutFocus branch.
                if (player.getPlaybackState() == ExoPlayer.STATE_IDLE || player.getUri() == null || uri != player.getUri()) {
                    if (uri != player.getUri()) {
                        player.notifyStoppedWithoutFocus()
                    }
                    player.prepare(uri, playWhenReady)
                } else if (player.getPlaybackState() == ExoPlayer.STATE_ENDED) {
                    player.seekToWindow(0, 0)
                } else if (restart) {
                    player.seekToWindow(0, 0)
                }
                if (playWhenReady) {
                    player.start()
                } else {
                    player.pause()
                }
                // The stop listener is attached only after start or pause has been issued.
                player.addStopListener(playbackListener)
                audioPlayer?.start()

                // Sends the initial window index once, before any discontinuity occurs.
                progressUpdater.run()
            }
        })
                .subscribeOn(Schedulers2.main())
                .observeOn(Schedulers2.main())
                .doOnUnsubscribe(object : Action0 {
                    // Pauses only if this entity's Uri is the one playing, then refreshes the UI
                    // and detaches all three listeners, so a later playInternal on the shared
                    // player does not get duplicate events.
                    override fun call() {
                        if (isPlaying()) {
                            player.pause()
                        }
                        updateProgress()
                        updatePlayState()
                        player.removeListener(playbackListener)
                        player.removeRequestAudioFocusFailedListener(playbackListener)
                        player.removeStopListener(playbackListener)
                    }
                }))
    }

    /**
     * Bridges player, stop and audio-focus events to the CompletableSubscriber of the current
     * playInternal subscription.
     */
    class PlaybackListener(private val updater: Runnable,
      private val onPositionDiscontinuity: Runnable) : PlaybackEventListener(),
            ExerciseAudioPlayer.RequestAudioFocusFailedListener, ExerciseAudioPlayer.StopListener {

        /**
         * Null until setSubscriber runs; events that arrive earlier only trigger the updater.
         */
        private var subscriber: CompletableSubscriber? = null

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            super.onPlayerStateChanged(playWhenReady, playbackState)
            // Completion is signalled on ENDED, and the updater still runs so the view resets.
            if (playbackState == ExoPlayer.STATE_ENDED) {
                subscriber?.onCompleted()
            }
            updater.run()
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            super.onPlayerError(error)
            subscriber?.onError(error)
        }

        override fun onPositionDiscontinuity(reason: Int) {
            super.onPositionDiscontinuity(reason)
            onPositionDiscontinuity.run()
        }

        /**
         * The exception type tells callers whether the stop came from losing audio focus.
         */
        override fun onStopRequested(lossOfFocus: Boolean) {
            subscriber?.onError(
                    if (lossOfFocus) PlaybackStopByLossAudioFoucsException() else PlaybackStopException())
        }

        fun setSubscriber(subscriber: CompletableSubscriber) {
            this.subscriber = subscriber
        }

        override fun onAudioFocusRequestFailed() {
            subscriber?.onError(PlaybackStopByLossAudioFoucsException())
        }
    }

    /**
     * Emits no values; it only completes. With a view, it completes after the show animation
     * callback has re-enabled the view. Without a view, it completes at once.
     */
    override fun observePause(): Observable<Boolean> {
        return Observable.create(Action1{ emitter: Emitter<Boolean> ->
            audioPlayer?.let {
                it.show(EnableThenCompleteCallback(it, emitter))
            } ?: emitter?.onCompleted()
        }, Emitter.BackpressureMode.DROP)

    }

    override fun observeResume(): Observable<Boolean> {
        return Observable.create(Action1 { emitter: Emitter<Boolean> ->
            audioPlayer?.setEnable(false)
            audioPlayer?.let {
                it.hide(EnableCompletionCallback(emitter))
            } ?: emitter?.onCompleted()
        }, Emitter.BackpressureMode.DROP)
    }

    /**
     * Readiness shares the pause path, so the entity is ready once the view has been shown and
     * enabled.
     */
    override fun observeReady(): Observable<Boolean> = observePause()

    open fun setEnable(enable: Boolean) {
        audioPlayer?.setEnable(enable)
    }

    fun setCanRedoReadQuestion(canRedoReadQuestion: Boolean) {
        audioPlayer?.setCanRedoReadQuestion(canRedoReadQuestion)
        // The constructor value is pushed to the view only in init; later changes go through this
        // method.
        this.canRedoReadQuestion = canRedoReadQuestion
    }

    open fun setOnControlClickListener(block: (AudioPlayerView2) -> Unit) {
        audioPlayer?.setOnControlClickListener(block)
    }

    open fun setOnScrubListener(listener: ScrubBar.ProgressViewListener) {
        audioPlayer?.setOnScrubListener(listener)
    }
}

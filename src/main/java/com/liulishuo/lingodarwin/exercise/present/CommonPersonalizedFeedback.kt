/*
 * Plays clipped time ranges of one video URL for an exercise presentation, optionally paired with
 * a separate audio track, and exposes the work as Rx Completables through PlayerEntity and
 * PlaybackSignals. The constructor ties both players to the lifecycle and attaches the video
 * player to the view. playSegment first gives any earlier playback a short window to report
 * completion, then starts a clipping URI, merged with SRT subtitles when the subtitleOn flag
 * allows. It completes once a PlaybackCompletionListener sees the watched player end. Every state
 * change of that listener is mirrored to the optional controller.
 */
package com.liulishuo.lingodarwin.exercise.present

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.liulishuo.lingodarwin.app.AppLog
import com.liulishuo.lingodarwin.cccore.entity.PlayerEntity
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.center.player.LoggingResultCallback
import com.liulishuo.lingodarwin.center.player.PlayerViewUtil
import com.liulishuo.lingodarwin.center.rx.Schedulers2
import com.liulishuo.lingodarwin.course.assets.ClipSubtitle
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.SubtitleTextView
import com.liulishuo.lingodarwin.exercise.present.subtitle.SubtitleSrt
import com.liulishuo.lingoplayer.LingoAudioPlayer
import com.liulishuo.lingoplayer.LingoVideoPlayer
import com.liulishuo.lingoplayer.PlaybackCompleteListener
import com.liulishuo.lingoplayer.PlaybackEventListener
import com.liulishuo.lingoplayer.util.UriUtil
import com.liulishuo.lingoplayer.view.LingoVideoView
import java.util.concurrent.TimeUnit
import rx.Completable
import rx.CompletableSubscriber
import rx.Emitter
import rx.Observable

/**
 * videoView, subtitleView and controller may each be null, and every use goes through a safe call,
 * so the class also works without a view or controller.
 */
class CommonPersonalizedFeedback(context: Context, lifecycle: Lifecycle, private val url: String, private val subtitles: List<ClipSubtitle>?, var controller: AudioPlayerSwitcher?, private val videoView: LingoVideoView?, val subtitleView: SubtitleTextView?) : PlayerEntity, PlaybackSignals {
    val videoPlayer: LingoVideoPlayer = LingoVideoPlayer(context).apply {
        setPlaybackResultCallback(LoggingResultCallback("PresentVideo"))
    }
    private val audioPlayer: LingoAudioPlayer = LingoAudioPlayer(context).apply {
        setPlaybackResultCallback(LoggingResultCallback("PresentVideo"))
    }
    private var subtitleOn: Boolean = true
    private var seekDelay: Long = 0L

    init {
        // Only the video player gets this custom observer, which releases it on destroy and pauses
        // it on pause; the audio player is registered with the lifecycle without one.
        videoPlayer.addLifecycleObserver(lifecycle, object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun release() {
                videoPlayer.release()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                videoPlayer.pause()
            }
        })
        videoView?.player = this.videoPlayer
        PlayerViewUtil.attach(this.videoPlayer, videoView)
        // The video fills the view, and whatever overflows its aspect ratio is cropped.
        videoPlayer.player.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        videoPlayer.setLifecycleAware(true)
        audioPlayer.addLifecycleObserver(lifecycle)
        audioPlayer.setLifecycleAware(true)
    }

    /**
     * Runs on every state change seen by the completion listener, but it reads the video player
     * even when the audio player is the one being watched.
     */
    private fun dispatchPlayState() {
        if (videoPlayer.isPlaying) {
            controller?.start()
        } else {
            controller?.stop()
        }
    }

    fun setUseController(useController: Boolean) {
        videoView?.useController = useController
    }

    fun setSubtitleEnabled(enabled: Boolean) {
        subtitleView?.setEnabled(enabled)
    }

    /**
     * The flag is read only when playSegment builds a new source, so turning subtitles on
     * mid-segment shows cues only if the current source already carries them.
     */
    fun setSubtitleOn(on: Boolean) {
        subtitleOn = on
        subtitleView?.apply {
            if (on) {
                videoPlayer.addTextOutput(this)
            } else {
                videoPlayer.removeTextOutput(this)
            }
        }
        subtitleView?.apply {
            if (on) visibility = View.VISIBLE else visibility = View.GONE
        }
    }

    fun clearSubtitle() {
        subtitleView?.text = ""
    }

    /**
     * After pausePlayback on a loaded clip, playWhenReady is false and the state is READY, so this
     * gives PAUSING; after stopPlayback the state is IDLE, so it gives IDLE.
     */
    override fun getPlayerState(): PlayerEntity.PlayerState {
        return if (videoPlayer.isPlaying) {
            PlayerEntity.PlayerState.PLAYING
        } else if (!videoPlayer.playWhenReady && videoPlayer.playbackState != Player.STATE_IDLE) {
            PlayerEntity.PlayerState.PAUSING
        } else {
            PlayerEntity.PlayerState.IDLE
        }
    }

    /**
     * Nothing stops until the Completable is subscribed, and it stops on the subscribing thread.
     */
    override fun stopPlayback(): Completable {
        return Completable.fromCallable {
            videoPlayer.stop()
            audioPlayer.stop()
            AppLog.debug("PresentVideoTest", "stop finish videoPlayer state = ${videoPlayer.playbackState}")
        }
    }

    override fun pausePlayback(): Completable {
        return Completable.fromCallable {
            videoPlayer.pause()
            audioPlayer.pause()
        }
    }

    override fun restartPlayback(): Completable {
        return playSegment(0, C.TIME_END_OF_SOURCE)
    }

    /**
     * Loads the URL without auto-play and seeks to 1 ms. It completes when loading starts, not
     * when the player is ready, and its listener is replaced by the next setPlaybackEventListener
     * call.
     */
    fun prepareVideo(): Completable {
        return Completable.fromEmitter { emitter ->
            videoPlayer.playMedia(Uri.parse(url), false)
            videoPlayer.seekTo(1)
            videoPlayer.setPlaybackEventListener(object : PlaybackEventListener() {
                override fun onLoadingChanged(value: Boolean) {
                    if (value) {
                        emitter.onCompleted()
                    }
                }
            })
        }
    }

    /**
     * Makes the video view visible, then emits a single true and completes.
     */
    override fun observePause(): Observable<Boolean> {
        return Observable.create({ emitter ->
            videoView?.visibility = View.VISIBLE
            emitter.onNext(true)
            emitter.onCompleted()
        }, Emitter.BackpressureMode.DROP)
    }

    /**
     * INVISIBLE hides the video while keeping its layout space.
     */
    override fun observeResume(): Observable<Boolean> {
        return Observable.create({ emitter ->
            videoView?.visibility = View.INVISIBLE
            emitter.onNext(true)
            emitter.onCompleted()
        }, Emitter.BackpressureMode.DROP)
    }

    /**
     * Cues are not cut at endTime: with start 2000 and end 5000, a cue from 4000 to 7000 becomes
     * 2000 to 5000.
     */
    private fun clipSubtitles(list: List<ClipSubtitle>, startTime: Long, endTime: Long): List<ClipSubtitle> {
        return list.filter {
            // A subtitle is kept when it overlaps the segment; with start 2000 and end 5000, a cue
            // spanning 1500 to 3000 is kept.
            it.getEndTime() >= startTime
                    && (endTime == C.TIME_END_OF_SOURCE || it.getStartTime() <= endTime)
        }.map {
            // Cue times are made relative to the segment start and negative values clamped to zero
            // before the cues are written as SRT.
            ClipSubtitle(Math.max(0L, it.getStartTime() - startTime), Math.max(0L, it.getEndTime() - startTime), it.getRichText())
        }
    }

    /**
     * Times are in milliseconds. When audioUrl is given, completion follows the audio player
     * instead of the video; delayMillis postpones completion after the end.
     */
    fun playSegment(startMs: Long = 0L, endMs: Long = C.TIME_END_OF_SOURCE, audioUrl: String? = null, delayMillis: Long = 0L): Completable {
        val listener = PlaybackCompletionListener(delayMillis = delayMillis)
        // Gives the previous playback up to 100 ms to report completion before starting the new one.
        return Completable.create {
            // The audio completion listener is installed only after the video reports completion,
            // so both must finish. Otherwise the 100 ms timeout fires and onErrorComplete turns it
            // into normal completion.
            videoPlayer.setPlaybackCompleteListener(object : PlaybackCompleteListener {
                override fun onComplete() {
                    audioPlayer.setPlaybackCompleteListener(object : PlaybackCompleteListener {
                        override fun onComplete() {
                            it.onCompleted()
                        }
                    })
                }
            })
        }.timeout(100, TimeUnit.MILLISECONDS).onErrorComplete()
                .andThen(Completable.create {
                    // Clipping takes microseconds, so startMs 1500 becomes 1500000. The
                    // end-of-source value is passed unscaled, because multiplying it would change
                    // its meaning.
                    val uri = UriUtil.clippingUri(url, startMs * 1000, if (endMs == C.TIME_END_OF_SOURCE) C.TIME_END_OF_SOURCE else endMs * 1000)
                    val audioUri = audioUrl?.let { Uri.parse(it) }
                    seekDelay = delayMillis
                    // A player left READY and paused, for example by prepareVideo, is simply
                    // resumed: startMs, endMs and subtitles are ignored in this case.
                    if (videoPlayer.playbackState == Player.STATE_READY && !videoPlayer.playWhenReady) {
                        videoPlayer.start()
                    } else if (subtitles != null && subtitleOn) {
                        // The clipped subtitles are played as an SRT source merged with the video.
                        val subtitleUri = UriUtil.dataUri(SubtitleSrt.formatter.toSrt(clipSubtitles(subtitles, startMs, endMs)).toByteArray())
                        videoPlayer.play(UriUtil.mergingUri(uri.toString(), subtitleUri.toString()))
                    } else {
                        videoPlayer.play(uri)
                    }
                    // The subscriber is set before the listener is attached, so the first callback
                    // can already complete or fail it.
                    listener.subscriber = it
                    if (audioUri != null) {
                        // The audio starts immediately alongside the video, and the listener goes
                        // only on the audio player.
                        audioPlayer.playMedia(audioUri, true)
                        audioPlayer.setPlaybackEventListener(listener)
                    } else {
                        videoPlayer.setPlaybackEventListener(listener)
                    }
                }
                        .subscribeOn(Schedulers2.videoTimeScheduler())
                        .observeOn(Schedulers2.videoTimeScheduler())
                        .doOnUnsubscribe {
                            // Removing the listener from both players covers either branch, and
                            // release cancels any pending delayed completion so it cannot fire
                            // after unsubscription.
                            videoPlayer.removePlaybackEventListener(listener)
                            audioPlayer.removePlaybackEventListener(listener)
                            listener.release()
                        })
    }

    // Completes the subscriber when playback ends, after delayMillis if it is set.
    inner class PlaybackCompletionListener(var subscriber: CompletableSubscriber? = null, private val delayMillis: Long) : PlaybackEventListener() {
        /**
         * Bound to the main looper, so delayed completion is delivered on the main thread.
         */
        private val handler: Handler = Handler(Looper.getMainLooper())
        private val runnable = Runnable {
            subscriber?.onCompleted()
        }

        /**
         * Any state other than ENDED cancels a pending delayed completion, for example when
         * playback restarts within delayMillis.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            super.onPlayerStateChanged(playWhenReady, playbackState)
            if (playbackState == Player.STATE_ENDED) {
                if (delayMillis == 0L) {
                    runnable.run()
                } else {
                    handler.postDelayed(runnable, delayMillis)
                }
            } else {
                handler.removeCallbacks(runnable)
            }
            dispatchPlayState()
        }

        /**
         * An error stops the controller and fails the Completable.
         */
        override fun onPlayerError(e: ExoPlaybackException) {
            super.onPlayerError(e)
            controller?.stop()
            subscriber?.onError(e)
        }

        fun release() {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null)
        }
    }
}

/*
 * A constraint layout that inflates the video layout and hosts an ExoPlayer looping one
 * progressive media source, showing a play overlay whenever playback is not running. start()
 * prepares a source from a URL and keeps that URL, so the idle-state handler and onStart() can
 * prepare it again at the saved position after an error. A tap on the mask toggles play and pause
 * and records whether the user paused, which onResume() respects. Buffering-to-ready intervals are
 * timed and reported either as initial waiting or as stalls. onDestroy() releases the player,
 * after which player calls do nothing.
 */
package com.liulishuo.overlord.videocourse.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.liulishuo.lingodarwin.center.util.UserAgentUtils
import com.liulishuo.overlord.videocourse.VideoCourseLogger
import com.liulishuo.overlord.videocourse.VideoCourseResources
import com.liulishuo.overlord.videocourse.util.VideoCourseTracker
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.protrait_video_layout.view.*

class PortraitVideoView
@JvmOverloads
constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr) {

    interface OnStateListener {
        fun onPlaybackReady()
        fun onBuffering()
    }

    private var onStateListener: OnStateListener? = null
    fun getOnStateListener(): OnStateListener? {
        return onStateListener
    }

    fun setOnStateListener(l: OnStateListener?) {
        onStateListener = l
    }

    private val TAG = "PortraitVideoView"

    var mediaPlayer: ExoPlayer? = null
    // Position in ms captured on a player error; retries seek here after re-preparing, and it
    // stays 0 until the first error.
    private var resumePosition = 0L
    // Wall-clock ms when buffering began; 0 means no buffering interval is open.
    private var timeStamp = 0L
    // Set only by mask taps, so onPause() from the host leaves it unchanged.
    private var userPaused = false
    // True until the first buffering-to-ready interval is reported, which counts as initial
    // waiting rather than a stall.
    private var firstLoad = true
    // Empty until start(); both retry paths skip re-preparing while it is empty.
    private var url = ""
    // Set when the idle-state branch re-prepares; cleared once playback is ready again.
    private var retriedAfterError = false

    init {
        LayoutInflater.from(context)
            .inflate(VideoCourseResources.Layout2.protrait_video_layout, this)
        initPlayer()
    }

    private fun initPlayer() {
        val trackSelector = DefaultTrackSelector(AdaptiveTrackSelection.Factory())
        val loadControl = DefaultLoadControl()
        mediaPlayer =
            ExoPlayerFactory.newSimpleInstance(context, DefaultRenderersFactory(context), trackSelector, loadControl)
        // REPEAT_MODE_ONE loops the single item, so reaching the end restarts playback instead of
        // ending.
        mediaPlayer?.repeatMode = Player.REPEAT_MODE_ONE
        mediaPlayer?.addListener(object : Player.EventListener {
            override fun onPlayerError(error: ExoPlaybackException) {
                VideoCourseLogger.info(TAG, "onPlayerError : ${error?.message}", "error")
                VideoCourseTracker.reportError(100, "PlayVideoFailed")
                // ExoPlayer moves to STATE_IDLE after an error, which the state handler below
                // turns into one retry from this position.
                resumePosition = mediaPlayer?.currentPosition ?: 0
            }

            override fun onPlayerStateChanged(
                playWhenReady: Boolean,
                playbackState: Int
            ) {
                VideoCourseLogger.info(TAG, "playbackState : $playbackState")
                when (playbackState) {
                    Player.STATE_BUFFERING -> {
                        // A new buffering state restarts the timer, so each report covers only the
                        // latest buffering stretch.
                        timeStamp = System.currentTimeMillis()
                        onStateListener?.onBuffering()
                    }
                    Player.STATE_READY -> {
                        onStateListener?.onPlaybackReady()
                        reportStallDuration()
                        retriedAfterError = false
                    }
                    Player.STATE_IDLE -> {
                        // The url check keeps the initial idle state, before any start(), from
                        // preparing anything; a retry that fails again leaves the flag set, so
                        // playback waits for onStart().
                        if (url.isNotEmpty() && !retriedAfterError) {
                            retriedAfterError = true
                            start(url)
                            mediaPlayer?.seekTo(resumePosition)
                        }
                    }
                }

                // Overlay shows when paused or idle, but stays hidden during buffering even if
                // playWhenReady is false.
                if (!isPlaying && playbackState != Player.STATE_BUFFERING) {
                    play_image.visibility = View.VISIBLE
                } else {
                    play_image.visibility = View.GONE
                }
            }
        })

        exoView.player = mediaPlayer

        mask_ll.setOnClickListener {
            if (this.isPlaying) {
                onPause()
            } else {
                onStart()
            }
            // Read after toggling: a tap that paused sets userPaused, a tap that resumed clears
            // it.
            userPaused = !this.isPlaying
            BehaviorTracker.reportClick(it)
        }
    }

    // Each call builds a fresh progressive source and autoplays without seeking, so callers
    // needing a position seek afterwards, as the retry paths do.
    fun start(url: String) {
        this.url = url
        val mediaSource = ExtractorMediaSource(
            Uri.parse(url),
            DefaultDataSourceFactory(
                context,
                UserAgentUtils.getUserAgent()
            ),
            DefaultExtractorsFactory(), null, null
        )
        mediaPlayer?.prepare(mediaSource)
        mediaPlayer?.playWhenReady = true
    }

    val currentPosition: Int
        get() = mediaPlayer?.currentPosition?.toInt() ?: 0

    val duration: Int
        get() = mediaPlayer?.duration?.toInt() ?: 0

    // Buffering counts as playing when playWhenReady is set, so a wanted but stalled playback
    // keeps the overlay hidden.
    val isPlaying: Boolean
        get() = mediaPlayer != null
                &&
                mediaPlayer?.playWhenReady == true
                &&
                (mediaPlayer?.playbackState == Player.STATE_BUFFERING || mediaPlayer?.playbackState == Player.STATE_READY)

    private fun onStart() {
        // A player left idle by a failed retry is prepared again on a tap or a resume.
        if (mediaPlayer?.playbackState == Player.STATE_IDLE && url.isNotEmpty()) {
            start(url)
            mediaPlayer?.seekTo(resumePosition)
        }
        mediaPlayer?.playWhenReady = true
    }

    // Resumes unless the last mask tap paused; a host onPause() alone does not block this.
    fun onResume() {
        if (!userPaused) {
            onStart()
        }
    }

    fun onPause() {
        mediaPlayer?.playWhenReady = false
    }

    // The player is built only in init, so after release this view cannot play again.
    fun onDestroy() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    // Example: buffering starts at 1000 ms and ready arrives at 1350 ms, so 350 is tracked as
    // playbackWaitingDuration the first time; later intervals go out as
    // playbackInterruptionDuration together with a stuck error.
    private fun reportStallDuration() {
        if (timeStamp > 0L) {
            val duration = System.currentTimeMillis() - timeStamp
            val props = mapOf("url" to url)
            // 第一次加载
            val eventName = if (firstLoad) {
                firstLoad = false
                "playbackWaitingDuration"
            } else {
                VideoCourseTracker.reportError(110, "PlayVideoStuck")
                "playbackInterruptionDuration"
            }
            VideoCourseTracker.track(eventName, duration.toDouble(), props)
        }
        // Reset so a ready state with no buffering before it, such as resuming from pause, reports
        // nothing.
        timeStamp = 0
    }
}

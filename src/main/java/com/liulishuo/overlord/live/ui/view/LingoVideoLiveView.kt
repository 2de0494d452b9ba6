/*
 * A FrameLayout that hosts a LingoVideoView backed by a LivePlayer. It turns player callbacks into
 * the LiveStreamingFragment's loading, playing and error states, and reports timings through
 * Tracker. attachPlayer must run before every other method, because it sets both lateinit fields
 * and registers for lifecycle events. From then on, pause, resume and destroy drive the player,
 * and resume replays the stored URL. Two Pair fields time the first-frame wait and the rebuffer
 * after an error.
 */
package com.liulishuo.overlord.live.ui.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.liulishuo.lingoplayer.view.LingoVideoView
import com.liulishuo.overlord.live.R
import com.liulishuo.overlord.live.api.util.tracking.Tracker
import com.liulishuo.overlord.live.player.LivePlayer
import com.liulishuo.overlord.live.player.LivePlayerContract
import com.liulishuo.overlord.live.ui.fragment.LiveStreamingFragment
import java.util.concurrent.TimeUnit

class LingoVideoLiveView(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs, 0),
    LifecycleObserver,
    LivePlayerContract.View,
    Tracker {

    /**
     * Set only in attachPlayer; any call that touches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lingoVideoLivePlayer: LivePlayer

    private val lingoVideoView: LingoVideoView

    /**
     * Holds the URL last passed to playLiveUrl. onResume and the BehindLiveWindowException retry
     * both replay it, and it is still the initial empty string if nothing has been played yet.
     */
    private var liveUrl = ""

    // Pair<isFirstPlay : Boolean, stratPlayTime : Long>
    private var firstFrameTime = Pair(true, SystemClock.elapsedRealtime())

    // Pair<isStartBuffer : Boolean, startBufferTime : Long>
    private var bufferStartTime = Pair(false, SystemClock.elapsedRealtime())

    init {
        LayoutInflater.from(context).inflate(R.layout.view_lingo_video_live, this)
        lingoVideoView = findViewById(R.id.lingoVideoView)
    }

    fun attachPlayer(context: Context, lifecycleOwner: LifecycleOwner, livingFragment: LiveStreamingFragment): LivePlayerContract.Presenter {
        lingoVideoLivePlayer = LivePlayer(context, this)
        lingoVideoView.setPlayer(lingoVideoLivePlayer.getPlayer())

        lifecycleOwner.lifecycle.addObserver(this)
        this.livingFragment = livingFragment
        return lingoVideoLivePlayer
    }

    override fun onPlayerBuffering() {
        livingFragment.showLoadingState()
        // The first-frame timer restarts on each buffering callback. Example: play starts at 0 ms,
        // buffering at 1500 ms, playing at 3700 ms, so timeCost = 2200 ms.
        firstFrameTime = firstFrameTime.copy(second = SystemClock.elapsedRealtime())
    }

    override fun onPlayerPlaying() {
        livingFragment.showPlayingState()
        if (firstFrameTime.first) {
            val timeCost = SystemClock.elapsedRealtime() - firstFrameTime.second
            // toSeconds truncates, so 2200 ms is reported as 2, and any wait under 1000 ms is
            // reported as 0.
            onPlaybackWaiting(TimeUnit.MILLISECONDS.toSeconds(timeCost))
            firstFrameTime = firstFrameTime.copy(first = false)
        }

        if (bufferStartTime.first) {
            val bufferingCost = SystemClock.elapsedRealtime() - bufferStartTime.second
            // This duration runs from the last playLiveUrl call. For a reload triggered by
            // BehindLiveWindowException, that call happens right after the error, so the value
            // covers the reload.
            onPlaybackInterrupted(TimeUnit.MILLISECONDS.toSeconds(bufferingCost))
            bufferStartTime = bufferStartTime.copy(first = false)
        }
    }

    private lateinit var livingFragment: LiveStreamingFragment

    override fun onPlayerError(t: Throwable?) {
        bufferStartTime = bufferStartTime.copy(first = true)
        // The tracker receives the throwable's cause, not t itself, matching the cause check
        // below.
        super<Tracker>.onPlayerError(t?.cause)
        // The reload path never shows the error state. It also resets both timer timestamps
        // through playLiveUrl.
        if (t?.cause is BehindLiveWindowException) {
            // 超出直播流播放窗口，需要重载直播资源
            playLiveUrl(liveUrl)
        } else {
            livingFragment.showErrorState()
        }
    }

    fun playLiveUrl(liveUrl: String) {
        this.liveUrl = liveUrl
        lingoVideoLivePlayer.playUrl(liveUrl)

        firstFrameTime = firstFrameTime.copy(second = SystemClock.elapsedRealtime())
        bufferStartTime = bufferStartTime.copy(second = SystemClock.elapsedRealtime())
    }

    fun setVolume(volume: Boolean) {
        // The Boolean is passed as silent, so true mutes the player.
        lingoVideoLivePlayer.setVolume(silent = volume)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        lingoVideoLivePlayer.pausePlayback()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        playLiveUrl(liveUrl)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // The player is released here, and calls after this point aren't expected.
        lingoVideoLivePlayer.release()
    }
}

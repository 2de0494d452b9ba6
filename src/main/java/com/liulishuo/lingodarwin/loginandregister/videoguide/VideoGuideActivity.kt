/*
 * Plays a welcome video before login and sends the user on to the login flow when they skip, tap
 * the start button, or choose not to replay after the video ends. onCreate sets up the views, then
 * the player, then loads the video, and that order matters: initPlayer calls setVolume, which
 * needs muteIv from initView, and loadVideo needs the player. Player callbacks drive the screen:
 * the first rendered frame starts a countdown loop, buffering shows the spinner, and the ended
 * state turns the skip label into a replay action and reveals the start button. One Handler
 * carries the countdown, and scheduleProgressUpdate clears it before each post.
 */
package com.liulishuo.lingodarwin.loginandregister.videoguide

import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.video.VideoListener
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.player.PlayerViewUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.StatusBarHelper
import com.liulishuo.lingodarwin.loginandregister.LoginLogger
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.ui.anim.SpringAnimator2
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.lingoplayer.LingoVideoPlayer
import com.liulishuo.lingoplayer.PlaybackEventListener
import com.liulishuo.lingoplayer.util.UriUtil
import com.liulishuo.lingoplayer.view.LingoVideoView
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.BottomSubmitView

class VideoGuideActivity : BaseActivity() {

    companion object

    /**
     * Holds 0 when muted and 1 when unmuted; toggleMute reads it to pick the next state.
     */
    private var volume: Float = 0f
    private lateinit var lingoVideoView: LingoVideoView
    private lateinit var lingoVideoPlayer: LingoVideoPlayer
    private lateinit var muteIv: ImageView
    private lateinit var skipTv: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var startNowBtn: BottomSubmitView
    private lateinit var loadingLayout: LoadingLayout

    /**
     * Null when the service lookup gives no AudioManager; every caller then falls back through the
     * elvis operator.
     */
    private val audioManager: AudioManager? by lazy {
        getSystemService("audio") as? AudioManager
    }

    /**
     * Bound to the looper of the thread that first uses it, which is the UI thread in these
     * callbacks, so posted runnables can update views.
     */
    private val handler: Handler by lazy {
        Handler()
    }

    /**
     * Calls back into scheduleProgressUpdate, which reposts this runnable, so the countdown keeps
     * looping until that method stops posting.
     */
    private val progressRunnable = Runnable {
        scheduleProgressUpdate()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        StatusBarUtil.setTransparentStatusBar(this)
        setContentView(R.layout.activity_video_guide)
        initUmsContext("darwin", "new_video_guide")
        initView()
        initPlayer()
        loadVideo()
    }

    private fun initView() {
        muteIv = findViewById(R.id.mute_iv)
        skipTv = findViewById(R.id.skip_tv)
        skipTv.setOnClickListener {
            doUmsAction("skip_video")
            LoginLogger.d("VideoGuideActivity", "skipTv skip click")
            skip()
            BehaviorTracker.trackClick(it)
        }
        muteIv.setOnClickListener {
            LoginLogger.d("VideoGuideActivity", "muteIv toggle click")
            toggleMute()
            BehaviorTracker.trackClick(it)
        }
        val topLine = findViewById<View>(R.id.line)
        // Push the top bar below the status bar
        val params = topLine.layoutParams as? ViewGroup.MarginLayoutParams
        if (params != null) {
            params.topMargin = StatusBarHelper.getStatusBarHeight(this)
        }
        progressBar = findViewById(R.id.progress_bar)
        loadingLayout = findViewById(R.id.loading_layout)
        // Starts with the content shown; the retry callback re-prepares the same video after
        // onPlayerError has shown the error view.
        loadingLayout.reset()
        loadingLayout.showContent()
        loadingLayout.setRetryCallback {
            loadVideo()
            loadingLayout.showContent()
        }
        startNowBtn = findViewById(R.id.start_now)
        startNowBtn.setOnClickListener {
            LoginLogger.d("VideoGuideActivity", "startNowBtn skip click")
            doUmsAction("getting_start")
            skip()
            BehaviorTracker.trackClick(it)
        }
    }

    private fun toggleMute() {
        // Any positive volume counts as unmuted, so toggling always lands on exactly 0 or 1.
        if (volume > 0) {
            setVolume(0.0f)
        } else {
            setVolume(1.0f)
        }
    }

    /**
     * Keeps the field, the player and the icon in step; every volume change in this class goes
     * through here.
     */
    private fun setVolume(volume: Float) {
        this.volume = volume
        lingoVideoPlayer.setVolume(volume)
        if (volume > 0) {
            muteIv.setImageResource(R.drawable.darwin_icon_action_volume_black_30_40)
            // Unmuted while the music stream is silent: raise the system volume as well
            if ((audioManager?.getStreamVolume(3) ?: 1) <= 0) {
                raiseSystemVolume()
            }
        } else {
            muteIv.setImageResource(R.drawable.darwin_icon_action_mute_black_30_40)
        }
    }

    private fun initPlayer() {
        lingoVideoPlayer = LingoVideoPlayer(this)
        // Starts the video muted; this reads muteIv, so initView must already have run.
        setVolume(0.0f)
        // Ties playback to the activity: ON_PAUSE pauses, ON_DESTROY releases, and ON_RESUME
        // restarts only when the player is in state 3 (ExoPlayer READY), so an idle or ended video
        // is not started again.
        lingoVideoPlayer.attachLifecycle(lifecycle, object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun release() {
                LoginLogger.d("VideoGuideActivity", "videoPlayer release")
                lingoVideoPlayer.release()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                LoginLogger.d("VideoGuideActivity", "videoPlayer pause")
                lingoVideoPlayer.pause()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                if (lingoVideoPlayer.playbackState == 3) {
                    lingoVideoPlayer.start()
                }
            }
        })
        lingoVideoPlayer.addListener(object : PlaybackEventListener() {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                LoginLogger.d("VideoGuideActivity", "onPlayerStateChanged playbackState:$playbackState")
                // State 4 is ExoPlayer ENDED: the countdown stops, the guide is recorded as seen,
                // the start button appears and the label becomes a replay button.
                if (playbackState == 4) {
                    handler.removeCallbacksAndMessages(null)
                    VideoGuideCache.getInstance().markGuideShown()
                    showStartNowButton()
                    skipTv.text = getString(R.string.replay)
                    skipTv.setOnClickListener {
                        LoginLogger.d("VideoGuideActivity", "skipTv replay click")
                        doUmsAction("replay_video")
                        replay()
                        BehaviorTracker.trackClick(it)
                    }
                } else {
                    // Every other state refreshes the countdown; scheduleProgressUpdate decides
                    // for itself whether to keep looping.
                    scheduleProgressUpdate()
                }
                // State 2 is BUFFERING, the only state that shows the spinner.
                if (playbackState == 2) {
                    showProgressBar()
                } else {
                    hideProgressBar()
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
                LoginLogger.e("VideoGuideActivity", error, "video guide play error")
                loadingLayout.showError()
            }
        })
        lingoVideoPlayer.videoComponent?.addVideoListener(object : VideoListener {
            override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
            }

            // Gives the label its dark background, restarts the countdown and hides the start
            // button, which is still visible after a replay from the ended state.
            override fun onRenderedFirstFrame() {
                LoginLogger.d("VideoGuideActivity", "onRenderedFirstFrame...")
                skipTv.setBackgroundResource(R.drawable.bg_30_percent_black_20dp_radius)
                scheduleProgressUpdate()
                hideStartNowButton()
            }
        })
        lingoVideoView = findViewById(R.id.lingo_video_view)
        lingoVideoView.setPlayer(lingoVideoPlayer)
        PlayerViewUtil.bindPlayerView(lingoVideoPlayer, lingoVideoView)
    }

    private fun loadVideo() {
        // A screen width of 1080 or more gets the higher-resolution file; anything narrower gets
        // the smaller one.
        val url = if (DensityUtil.getScreenWidth() >= 1080) "https://media.example/static/videos/welcome_20190715_1080p.mp4" else "https://media.example/static/videos/welcome_20190715_720p.mp4"
        LoginLogger.d("VideoGuideActivity", "url:$url")
        lingoVideoPlayer.prepare(UriUtil.createUri(url))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 24: volume up, 25: volume down, 164: volume mute
        if (keyCode != 24) {
            if (keyCode != 25) {
                if (keyCode == 164) {
                    setVolume(0.0f)
                }
            } else {
                // Without an AudioManager the fallback of 1 keeps the player unmuted.
                if ((audioManager?.getStreamVolume(3) ?: 1) <= 0) {
                    setVolume(0.0f)
                }
            }
        } else {
            setVolume(1.0f)
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun raiseSystemVolume() {
        // Sets the music stream to half its maximum by integer division, so a maximum of 15 gives
        // 7. Flags 5 combine FLAG_SHOW_UI and FLAG_PLAY_SOUND. Nothing happens when audioManager
        // is null.
        audioManager?.setStreamVolume(3, (audioManager?.getStreamMaxVolume(3) ?: 2) / 2, 5)
    }

    private fun replay() {
        // Puts the skip action back on the label; its text changes back to the countdown on the
        // next progress update.
        skipTv.setOnClickListener {
            doUmsAction("skip_video")
            skip()
            BehaviorTracker.trackClick(it)
        }
        lingoVideoPlayer.seekTo(0L)
        lingoVideoPlayer.start()
    }

    private fun skip() {
        LoginLogger.d("VideoGuideActivity", "skip...")
        // Marks the guide as seen before leaving and passes this activity's extras on to the login
        // screen.
        VideoGuideCache.getInstance().markGuideShown()
        val loginRegisterApi = ServiceLocator.getService(LoginAndRegisterApi::class.java)
        loginRegisterApi.startLogin(this, intent.extras)
        finish()
    }

    /**
     * Shows the remaining whole seconds and reposts itself. For example, duration 30000 and
     * position 12400 give (30000 - 12400) / 1000 = 17, and the next delay is 1000 - 400 = 600 ms.
     * At position 12900 the delay would be 100, which is under 200, so it becomes 1100. Without a
     * known duration the label is left unchanged, but the loop still runs.
     */
    private fun scheduleProgressUpdate() {
        val position = lingoVideoPlayer.currentPosition
        val duration = lingoVideoPlayer.duration
        if (duration > 0L) {
            skipTv.text = getString(R.string.skip_time, (duration - position) / 1000)
        }
        handler.removeCallbacksAndMessages(null)
        val playbackState = lingoVideoPlayer.playbackState
        // States 1 (IDLE) and 4 (ENDED) stop the loop. Otherwise, playing while READY lines
        // updates up with whole seconds, and paused or buffering playback checks once a second.
        if (playbackState != 1 && playbackState != 4) {
            val delay: Long
            if (lingoVideoPlayer.playWhenReady && playbackState == 3) {
                // Fire at the next whole second of playback, but not sooner than 200 ms
                val oneSecond = 1000L
                var nextDelay = oneSecond - position % oneSecond
                if (nextDelay < 200) {
                    nextDelay += oneSecond
                }
                delay = nextDelay
            } else {
                delay = 1000L
            }
            handler.postDelayed(progressRunnable, delay)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending update so the runnable cannot run against views or a player after
        // destroy.
        handler.removeCallbacksAndMessages(null)
    }

    private fun showProgressBar() {
        progressBar.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }

    private fun showStartNowButton() {
        // Already showing: skip so the slide-in animation does not run again.
        if (startNowBtn.visibility == View.VISIBLE) {
            return
        }
        startNowBtn.alpha = 0.0f
        startNowBtn.visibility = View.VISIBLE
        // Posting waits for layout so measuredHeight is known. The button is moved one height
        // below its place before it is made opaque, and alpha 0 keeps it from appearing in place
        // for a frame.
        startNowBtn.post {
            startNowBtn.translationY = startNowBtn.measuredHeight.toFloat()
            startNowBtn.alpha = 1.0f
            SpringAnimator2.create(springSystem)
                .fromTranslationY(startNowBtn.measuredHeight.toFloat())
                .target(startNowBtn)
                .config(500, 45, 0.0)
                .start()
        }
    }

    private fun hideStartNowButton() {
        // Nothing to hide when the button is not visible, as on the first play, where it starts
        // hidden.
        if (startNowBtn.visibility != View.VISIBLE) {
            return
        }
        startNowBtn.post {
            SpringAnimator2.create(springSystem)
                .toTranslationY(startNowBtn.measuredHeight.toFloat())
                .target(startNowBtn)
                .config(500, 45, 0.0)
                .withEndAction(Runnable {
                    // INVISIBLE rather than GONE keeps the button laid out, so measuredHeight is
                    // still valid for the next showStartNowButton.
                    startNowBtn.visibility = View.INVISIBLE
                })
                .start()
        }
    }
}

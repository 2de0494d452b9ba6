/*
 * Drives an LMExoVideoView as a VideoPlayer. setSource wires the view to the controller and to
 * this listener, then prepares it, and onPlaybackStateChanged turns state callbacks into
 * controller shows and listener calls. setPlaybackWindow seeks to a start time in seconds, starts
 * playback, and submits a PositionWatcher to a one-thread executor; the watcher polls every 10 ms
 * and posts a pause once the end time is passed. A new window cancels and joins the previous
 * watcher, and pause() stops it. release() shuts the executor down, so later windows are ignored.
 */
package com.liulishuo.lingodarwin.center.lmvideo

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.R
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.FeedbackConfig
import java.io.File
import java.lang.ref.WeakReference
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * 视频播放管理类，提供播放指定区间时间等功能。
 */
class VideoManager(private val mVideoView: LMExoVideoView, private val mMediaController: VideoPlayerOptions) : ExoVideoPlayer.VideoViewListener, VideoPlayer {

    /**
     * Class name of the hosting activity, used only in log lines. init casts the view's context to
     * BaseActivity, so any other context throws ClassCastException at construction.
     */
    private val pageName: String
    private var playbackListener: VideoPlayer.OnStateListener? = null
    private var completionListener: VideoPlayer.OnCompletionListener? = null
    private var pauseListener: VideoPlayer.OnPausedListener? = null

    /**
     * The watcher for the current playback window, plus the future of its run on mExecutor. With a
     * single thread, a new watcher queues behind one that is still running.
     */
    private var positionWatcher: PositionWatcher? = null
    private var watcherFuture: Future<*>? = null
    private val mExecutor: ExecutorService = Executors.newFixedThreadPool(1)

    private val formatBuilder = StringBuilder()
    private val formatter = Formatter(formatBuilder, Locale.getDefault())
    /**
     * Set by setSource and onResume; cleared once the controller has been shown for a prepare that
     * ended paused.
     */
    private var controllerShownPending: Boolean = false
    private var lastPlayWhenReady: Boolean = false
    /**
     * Never reset, so the show() on the first playing state-4 callback happens once per manager.
     */
    private var controllerShown: Boolean = false
    private var initialized: Boolean = false
    private var playbackState: Int = 1

    override fun isPrepared(): Boolean = initialized

    init {

        this.pageName = (mVideoView.context as BaseActivity).javaClass.name
    }

    override fun init(url: String) {
        setSource(url, true)
    }

    override fun setSource(url: String?, autoStartAfterPrepared: Boolean) {
        AppLogger.info("LMExoVideoManager", "page = %s init url = %s autoStartAfterPrepared = %s", pageName, url ?: "", autoStartAfterPrepared)
        mVideoView.setContentUri(Uri.parse(FeedbackConfig.normalizeUrl(url)))
        mVideoView.setMediaController(mMediaController)
        mVideoView.setListener(this)
        mVideoView.prepare(autoStartAfterPrepared)
        // Matches the requested start state, so the first callbacks after prepare are not taken
        // for a user pause.
        lastPlayWhenReady = autoStartAfterPrepared
        initialized = true
        controllerShownPending = true
    }

    override fun pause() {
        AppLogger.info("LMExoVideoManager", "pause page = %s", pageName)
        if (positionWatcher != null) {
            // cancelPause sets paused as well as stopping the loop, so an iteration already past
            // its running check posts no pause. watcherFuture is kept, so the next
            // setPlaybackWindow does not join it.
            positionWatcher!!.cancelPause()
            positionWatcher = null
        }
        mVideoView.pause()
    }

    override fun setPlaybackWindow(startTime: Double, endTime: Double) {
        AppLogger.info("LMExoVideoManager", "start startTime = %f endTime = %f page = %s", startTime, endTime, pageName)
        mVideoView.setEnableAutoReplay(false)
        // Example: a call with 1.5 and 3.2 seeks to 1500 ms and starts a watcher that stops after
        // 3200 ms. A second call first stops that watcher and blocks in get() until its run
        // returns, so two watchers never pause the same view.
        if (positionWatcher != null && watcherFuture != null) {
            positionWatcher!!.cancel()

            try {
                watcherFuture!!.get()
                watcherFuture = null
            } catch (e: ExecutionException) {
                e.printStackTrace()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            positionWatcher = null
            AppLogger.info("LMExoVideoManager", "send pauseRunnable cancel")
        }

        // After release() the executor is shut down and submit would be rejected, so the seek, the
        // start and the new watcher are all skipped.
        if (!mExecutor.isShutdown) {
            AppLogger.info("LMExoVideoManager", "after start videoView is playing = %s", mVideoView.isPlaying)
            mVideoView.seekTo((1000 * startTime).toInt())
            AppLogger.info("LMExoVideoManager", "after seek to videoView is playing = %s", mVideoView.isPlaying)
            mVideoView.start()
            positionWatcher = PositionWatcher(startTime, endTime, mVideoView)
            watcherFuture = mExecutor.submit(positionWatcher)
        }
    }

    override fun loadUrl(url: String) {
        mVideoView.switchContentUri(Uri.parse(FeedbackConfig.normalizeUrl(url)))
    }

    /**
     * Bounds are in seconds and the position is in milliseconds, inclusive at both ends: for 2.0
     * to 5.0, 5000 ms is inside and 5001 ms is not. Returns false whenever the view is not
     * playing.
     */
    override fun isInWindow(startTime: Double, endTime: Double): Boolean {
        return mVideoView.isPlaying && mVideoView.currentPosition <= endTime * 1000 && mVideoView.currentPosition >= startTime * 1000
    }

    /**
     * The view is released on every page pause, and onResume re-prepares it. The controller and
     * the executor are released only when the activity is finishing.
     */
    override fun onPause() {
        AppLogger.info("LMExoVideoManager", "onPause page = %s", pageName)
        pause()
        mVideoView.release()
        val activity = mVideoView.context as Activity
        if (activity.isFinishing) {
            release()
        }
    }

    override fun seekToSeconds(seconds: Double) {
        mVideoView.seekTo((seconds * 1000).toInt())
    }

    override fun onResume() {
        AppLogger.info("LMExoVideoManager", "onResume page = %s", pageName)
        // Re-prepares without auto start, only after setSource has run and while the view is not
        // set to play. It also arms the controller to show once buffering ends.
        if (initialized && !mVideoView.playWhenReady) {
            mVideoView.prepare(false)
            controllerShownPending = true
        }
    }

    override fun release() {
        AppLogger.info("LMExoVideoManager", "release page = %s", pageName)
        mMediaController.release()
        mVideoView.release()
        // shutdown does not interrupt a running watcher; the watcher keeps polling until its end
        // check or a cancel stops it.
        mExecutor.shutdown()
    }

    override fun setOnPausedListener(l: VideoPlayer.OnPausedListener) {
        this.pauseListener = l
    }

    /**
     * 视频状态回调
     */
    override fun setOnStateListener(onStateListener: VideoPlayer.OnStateListener?) {
        this.playbackListener = onStateListener
    }

    override fun setOnCompletionListener(onCompletionListener: VideoPlayer.OnCompletionListener) {
        this.completionListener = onCompletionListener
    }

    override fun getController(): VideoPlayerOptions {
        return mMediaController
    }

    override fun getDuration(): Double {
        return mVideoView.duration.toDouble()
    }

    override fun setVolume(volume: Float) {
        mVideoView.setVolume(volume)
    }

    override fun getCurrentPosition(): Long {
        return mVideoView.currentPosition.toLong()
    }

    override fun onPlaybackStateChanged(playWhenReady: Boolean, state: Int) {
        if (state == 3 || state == 4 || state == 5) {
            // The state listener fires only when leaving state 2 for state 3, 4 or 5.
            if (playbackState == 2) {
                if (playbackListener != null) {
                    playbackListener!!.onStateChanged()
                }

                // After a prepare that stays paused, the controller is shown with 0 once, the
                // first time state 2 is left.
                if (controllerShownPending && !playWhenReady) {
                    mMediaController.show(0)
                    controllerShownPending = false
                }
            }
        }

        // Fires only on a true-to-false change of playWhenReady, not on repeated false callbacks.
        if (!playWhenReady && lastPlayWhenReady) {
            //用户点击Pause的时候才show
            if (pauseListener != null) {
                pauseListener!!.onPaused()
            }
            mMediaController.show(0)
        }

        if (state == 5) {
            mMediaController.onPlaybackCompleted()
            if (completionListener != null) {
                completionListener!!.onCompletion()
            }
        }

        if (playWhenReady && state == 4 && !controllerShown) {
            controllerShown = true
            mMediaController.show()
        }
        lastPlayWhenReady = playWhenReady
        playbackState = state
    }

    override fun onPlayerError(e: Exception) {
        // Any scheme other than file is reported as a network error. A null scheme is handled like
        // a file path and checked on disk.
        if (mVideoView.contentUri.scheme != null && !"file".equals(mVideoView.contentUri.scheme, ignoreCase = true)) {
            ToastUtil.showText(mVideoView.context, DWApplicationContext.getString(R.string.video_network_error))
            AppLogger.verbose("LMExoVideoManager", "video play error %s", e)
            return
        }
        val path = mVideoView.contentUri.path
        // A null path becomes File(""), which does not exist, so the missing-file message is shown
        // with path null.
        val file = File(path.orEmpty())
        if (!file.exists()) {
            ToastUtil.showText(mVideoView.context, String.format(DWApplicationContext.getString(R.string.video_file_not_exist_format), path))
            return
        }

        ToastUtil.showText(mVideoView.context, DWApplicationContext.getString(R.string.video_network_error))
        AppLogger.verbose("LMExoVideoManager", "video play error %s", e)
    }

    override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {

    }

    companion object {
    }

    /**
     * Runs on mExecutor and holds the view weakly, so it does not keep the view alive. running and
     * paused are volatile because cancel and cancelPause write them from another thread.
     */
    private class PositionWatcher(private val startTime: Double, private val endTime: Double, videoView: LMExoVideoView) : Runnable {
        @Volatile
        private var running: Boolean = false
        @Volatile
        private var paused: Boolean = false
        private val mHandler: Handler
        private val viewRef: WeakReference<LMExoVideoView>

        init {
            paused = false
            running = true
            mHandler = Handler(Looper.getMainLooper())
            viewRef = WeakReference(videoView)
        }

        fun cancel() {
            running = false
        }

        fun cancelPause() {
            paused = true
            running = false
        }

        override fun run() {
            try {
                // Example: endTime 3.2 gives 3200; toInt truncates, so 3.2009 also gives 3200.
                val stopPosition = (endTime * 1000).toInt()

                while (running) {
                    val view = viewRef.get()
                    if (view != null) {
                        AppLogger.info("LMExoVideoManager", "current position:" + view.currentPosition)
                        // The test is strictly greater: a position of exactly 3200 does not stop
                        // playback, but the first poll that reads 3201 does. running is cleared
                        // there, so only one pause is posted.
                        if (!paused && view.currentPosition > stopPosition) {
                            AppLogger.info("LMExoVideoManager", "mStartTime:" + startTime + "!!!!!!!!!!mEndTime:" + endTime)
                            running = false
                            // The pause is posted to the view's thread instead of being called
                            // from this worker thread.
                            view.post { view.pause() }
                        }
                        Thread.sleep(10)
                    }
                }
            } catch (e: Exception) {
                // Any exception, such as an interrupt during sleep, ends the loop and is only
                // logged.
                AppLogger.exception("LMExoVideoManager", e, "exception run()")
            }

        }
    }
}

/*
 * Plays back a recorded session in a looping video player and rearranges the screen between
 * portrait and landscape. start puts a title and session id in the intent. onCreate reads them,
 * fetches the session and builds the player from its replay URL, or shows an error with a retry.
 * The fullscreen toggle only requests an orientation; onConfigurationChanged then applies the
 * matching layout and records it in layoutMode. Back handling reads layoutMode to either return to
 * portrait or ask before quitting.
 */
package com.liulishuo.lingodarwin.corona.streaming.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.rx.SchedulerProvider
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.corona.R
import com.liulishuo.lingodarwin.corona.log.CoronaLogger
import com.liulishuo.lingodarwin.corona.streaming.data.remote.api.SessionApi
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil
import com.liulishuo.lingodarwin.ui.widget.LoadingView
import com.liulishuo.lingoplayer.LingoVideoPlayer
import com.liulishuo.lingoplayer.PlaybackEventListener
import android.net.Uri
import com.liulishuo.lingoplayer.view.LingoVideoView
import com.liulishuo.lingoplayer.view.PlaybackControlView
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.corona_activity_streaming_replay.*

class StreamingReplayActivity : BaseActivity() {
    // Set in onCreate before the first request; the retry callback reads this field, so retries
    // reuse the id from the intent.
    private var sessionId = ""

    private lateinit var videoPlayer: LingoVideoPlayer
    private lateinit var loadingView: LoadingView

    // Starts as PORTRAIT and changes only in showPortraitLayout and showLandscapeLayout, so it
    // follows the last orientation the configuration reported, not the one requested.
    @Suppress("JoinDeclarationAndAssignment")
    private var layoutMode: Int
    // Created on the first back press in portrait and reused on later presses.
    private var exitDialog: AlertDialog? = null

    init {
        layoutMode = PORTRAIT
    }

    companion object Launcher {

        private var TAG = "StreamingReplayActivity"

        /**
         * The title is shown in the navigation bar and sessionId is used for the fetch; an empty
         * sessionId makes the activity finish at once.
         */
        fun start(context: Context, title: String, sessionId: String) {
            val intent = Intent(context, StreamingReplayActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_SESSION_ID, sessionId)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.corona_activity_streaming_replay)

        DensityUtil.addStatusBarPadding(navigationBar)
        initView()
        supportDiscolourStatusBar()

        // A missing title becomes an empty string rather than null.
        navigationBar.setTitle(intent.getStringExtra(EXTRA_TITLE) ?: "")
        // Goes through onBackPressed, so the navigation icon gets the same landscape or quit
        // handling as the system back key.
        navigationBar.setStartMainIconClickListener {
            onBackPressed()
            BehaviorTracker.trackClick(it)
        }

        sessionId = intent.getStringExtra(EXTRA_SESSION_ID) ?: ""
        // An empty id ends the activity and returns, so no observer is added and no request runs.
        if (sessionId.isEmpty()) {
            finish()
            return
        }

        lifecycle.addObserver(ScreenOrientationHelper(this))
        requestRoomInfo(sessionId)
    }

    override fun onResume() {
        super.onResume()

        // The screen stays on only while the activity is in the foreground, because onPause clears
        // this flag.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        super.onPause()

        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun initView() {
        loadingView = findViewById(R.id.loadingView)
        // A retry runs the whole fetch again with the stored sessionId.
        loadingView.setRetryCallback {
            requestRoomInfo(sessionId)
        }
    }

    private fun requestRoomInfo(sessionId: String) {
        // The subscription is passed to addDisposable; the network call runs on the io scheduler,
        // and both callbacks run on the main scheduler because they touch views.
        addDisposable(
            DWApi.getService(SessionApi::class.java)
                .fetchSession(sessionId)
                .subscribeOn(SchedulerProvider.ioScheduler())
                .observeOn(SchedulerProvider.mainScheduler())
                .doOnSubscribe {
                    // Runs on the subscribing thread, which is the main thread in both onCreate
                    // and the retry callback.
                    loadingView.showLoading()
                }
                .subscribe({
                    CoronaLogger.log(TAG, "get room info $it")

                    loadingView.showContent()
                    // Each successful fetch builds a new player and reassigns videoPlayer; a null
                    // replayUrl becomes an empty Uri.
                    initPlayer(it?.replayUrl)
                }, {
                    loadingView.showError()
                    CoronaLogger.log(TAG, "get room info failed: $it cause:${it?.cause}")
                })
        )
    }

    private fun initPlayer(playUrl: String?) {
        videoPlayer = LingoVideoPlayer(this)
        videoPlayer.bindLifecycle(lifecycle)

        // The scaling mode and repeat mode are set only when the player property is non-null.
        videoPlayer.player?.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)

        videoPlayer.prepare(Uri.parse(playUrl ?: ""), true)
        // REPEAT_MODE_ALL restarts the replay each time it reaches the end.
        videoPlayer.player?.repeatMode = Player.REPEAT_MODE_ALL

        videoPlayer.addListener(object : PlaybackEventListener() {
            override fun onPlayerError(error: ExoPlaybackException) {
                // Only source errors show a toast; every error type is logged.
                if (error?.type == ExoPlaybackException.TYPE_SOURCE) {
                    ToastUtil.show(this@StreamingReplayActivity, R.string.corona_replay_play_failed)
                }
                CoronaLogger.warn(TAG, "onPlayerError $error")
            }
        })

        val videoView = findViewById<LingoVideoView>(R.id.replayVideoView)
        videoView.setPlayer(videoPlayer)
        videoView.setShowBuffering(true)
        // Only requestedOrientation changes here; the layout itself switches later, in
        // onConfigurationChanged, once the new orientation is applied.
        videoView.setFullScreenListener(object : PlaybackControlView.FullScreenListener {
            override fun onFullScreenChanged(isFullScreen: Boolean) {
                if (isFullScreen) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        })

        videoView.setResizeMode(1)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        CoronaLogger.error(TAG, "onConfigurationChanged: ${newConfig.orientation}")
        // An undefined orientation leaves both the layout and layoutMode unchanged.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                showPortraitLayout()
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                showLandscapeLayout()
            }
            else -> {
                // do nothing
            }
        }
    }

    private fun showPortraitLayout() {
        CoronaLogger.debug(TAG, "changeToPortraitLayout")
        layoutMode = PORTRAIT
        val layoutParams = findViewById<LingoVideoView>(R.id.replayVideoView).layoutParams
        (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            width = ConstraintLayout.LayoutParams.MATCH_PARENT
            // A height of 0 lets the dimension ratio and the vertical constraints set the size;
            // topToTop is unset so the view hangs below the navigation bar.
            height = 0
            topToTop = ConstraintLayout.LayoutParams.UNSET
            topToBottom = navigationBar.id
            bottomToBottom = root.id
            dimensionRatio = "W,9:16"
            // Assigning layoutParams again makes the view lay out once more; changing the fields
            // alone would not.
            findViewById<LingoVideoView>(R.id.replayVideoView).layoutParams = this
        }
        navigationBar.visibility = View.VISIBLE
        showSystemUi()
    }

    private fun showLandscapeLayout() {
        CoronaLogger.debug(TAG, "changeToLandscapeLayout")
        layoutMode = LANDSCAPE
        val layoutParams = findViewById<LingoVideoView>(R.id.replayVideoView).layoutParams
        (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // All four edges are pinned to root with no ratio, so the video fills the screen;
            // startToStart and endToEnd are not reset in the portrait branch.
            width = 0
            height = 0
            topToTop = root.id
            bottomToBottom = root.id
            startToStart = root.id
            endToEnd = root.id
            dimensionRatio = null
            findViewById<LingoVideoView>(R.id.replayVideoView).layoutParams = this
        }
        navigationBar.visibility = View.GONE
        hideSystemUi()
    }

    private fun isLandscape(): Boolean {
        return layoutMode == LANDSCAPE
    }

    private fun showSystemUi() {
        supportActionBar?.show()
        // Setting only LAYOUT_STABLE clears every hide flag that hideSystemUi added.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        StatusBarUtil.restoreStatusBar(this)
    }

    private fun hideSystemUi() {
        // With IMMERSIVE_STICKY, a swipe shows the hidden bars briefly, and they hide again
        // without any code running here.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        supportActionBar?.hide()
    }

    private fun showQuitDialog() {
        if (exitDialog == null) {
            // Cancel only dismisses the dialog; Quit finishes the activity.
            exitDialog = AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setNegativeButton(R.string.corona_replay_quit_cancel, null)
                .setPositiveButton(R.string.corona_replay_quit_quit) { _, _ ->
                    finish()
                }.setTitle(R.string.corona_replay_quit_title)
                .setMessage(R.string.corona_replay_quit_message).show()
        }
        exitDialog?.show()
    }

    override fun onBackPressed() {
        onBackClick()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun onBackClick() {
        // In landscape, back forces portrait instead of quitting; after 2000 ms the orientation
        // returns to SENSOR, so the forced portrait lasts only that long.
        if (isLandscape()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            navigationBar.postDelayed({
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }, 2000)
        } else {
            showQuitDialog()
        }
    }
}

/**
 * The same keys are used when start writes the extras and when onCreate reads them.
 */
private const val EXTRA_TITLE = "extra_title"
private const val EXTRA_SESSION_ID = "extra_session_id"
/**
 * Used in this file only as values of layoutMode, compared by isLandscape.
 */
const val PORTRAIT = 1
const val LANDSCAPE = 2

/*
 * Runs a themed children's video-lesson player: it fetches the theme's lesson list, plays all the
 * videos as one looping ExoPlayer playlist, and keeps two lesson lists (a portrait list below the
 * player and a selector inside the player controls) in step with the playing item. Fetch success
 * builds both lists and the concatenated media source, then prepares the player at a recommended
 * or last-played position. Changing videos goes through a five-second transition screen, showing
 * either a fetched "next" ad with a countdown or a loading animation, before playback resumes.
 * Pausing shows a rotating pause ad. Full screen moves the player view into a landscape dialog and
 * back. Network changes, toasts and delayed hints run on RxJava timers that are added to the
 * activity's disposables.
 */
package com.liulishuo.overlord.child.activity

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.brick.util.DateTimeHelper
import com.liulishuo.brick.util.NetWorkHelper
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.helper.BatchListener
import com.liulishuo.lingodarwin.center.helper.ExposureScrollListener
import com.liulishuo.lingodarwin.center.image.ImageLoadCallback
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork as loadImage
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.center.util.toRouter
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.ScreenHelper.setStatusBarColor
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.child.ChildLogger
import com.liulishuo.overlord.child.R
import com.liulishuo.overlord.child.adapter.ChildSelectVideoListAdapter
import com.liulishuo.overlord.child.adapter.ChildVideoLessonAdapter
import com.liulishuo.overlord.child.api.ChildService
import com.liulishuo.overlord.child.bean.ChildBannerAd
import com.liulishuo.overlord.child.bean.ChildLessonBean
import com.liulishuo.overlord.child.bean.ChildVideoLessonListBean
import com.liulishuo.overlord.child.bean.ChildVideoNextAd
import com.liulishuo.overlord.child.bean.ChildVideoPausedAd
import com.liulishuo.overlord.child.config.ChildPreferences
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.makeramen.roundedimageview.RoundedImageView
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.Single
import kotlinx.android.synthetic.main.activity_child_video_lesson.*
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * Single-screen player activity; both the player and the network receiver are created in onCreate
 * and released in onDestroy.
 */
class ChildVideoLessonActivity : BaseActivity() {

    /**
     * Set to this in onCreate; used wherever a Context or BaseActivity is needed, including inside
     * anonymous objects.
     */
    private lateinit var context: BaseActivity

    /**
     * Pause ad from the ad request in fetchData; it stays null until that request succeeds with a
     * matching resource, and showPausedAd does nothing while it is null.
     */
    private var pausedAd: ChildVideoPausedAd? = null

    /**
     * When true the player repeats the current video (repeat mode 1), otherwise the whole list
     * (mode 2); toggled by ivRepeat.
     */
    private var singleLoop: Boolean = false
    /**
     * True only after a pause-ad image has loaded and until hidePausedAd; onResume does not
     * restart playback while it is true.
     */
    private var pausedAdShowing = false
    /**
     * Ad shown on the transition screen between videos; when null, showNextAd falls back to the
     * animated loading screen.
     */
    private var nextAd: ChildVideoNextAd? = null
    /**
     * True from showNextAd until hideNextAd; stops the progress watcher from starting the
     * transition again every 100 ms.
     */
    private var nextAdShowing = false

    // network monitoring
    private var networkConnected = false

    /**
     * Read once in onCreate from a string array; showNextAd picks one entry at random for the
     * loading screen.
     */
    private var loadingDescriptions: Array<String>? = null

    // timers
    private var adTimerDisposable: Disposable? = null

    /**
     * Timer that hides the in-player toast; replaced by each showVideoToast call.
     */
    private var toastDisposable: Disposable? = null

    // player
    private var player: SimpleExoPlayer? = null
    /**
     * One concatenated source built in loadVideoPlaylist, so player window index N is lesson N of
     * the fetched list.
     */
    private var mediaSource: MediaSource? = null

    // args
    private var recommendVideoId: String? = null

    // layout params
    private var videoHeight: Int = 0
    private var videoHeightLarge: Int = 0
    private var videoListWidth: Int = 0
    private var videoListHeight: Int = 0

    /**
     * Set only when back leaves the activity from portrait, so the onPause that follows does not
     * show a pause ad.
     */
    private var userExited = false

    /**
     * True only while the player is both set to play and in state 3 (ready); the progress watcher
     * needs it before showing the next-video transition, so a paused video never triggers it.
     */
    private var autoPlayNext = false
    /**
     * Index of the lesson being shown, in fetched-list order; set at fetch time and on every
     * window change.
     */
    var currentIndex = 0
    /**
     * Last window index seen in onPositionDiscontinuity; playVideoByPosition compares against it
     * to tell a restart from a switch.
     */
    var lastPlayedIndex: Int = 0

    /**
     * Built in createFullScreenDialog during initView; enterFullScreen moves the player view into
     * it.
     */
    private lateinit var fullScreenDialog: Dialog
    private var fullScreen: Boolean = false

    /**
     * Theme from the intent; selects the lessons fetched and keys the per-theme last-played
     * preference.
     */
    private lateinit var theme: String

    /**
     * Last network type seen by onNetworkChange; -1 means no Wi-Fi or mobile transition has been
     * recorded yet.
     */
    private var networkType = -1

    /**
     * Tracks item exposure in the portrait lesson list; setupVideoList attaches it and uses its
     * end callback for the "find more" footer.
     */
    private val impressionHelper = ExposureScrollListener<ChildLessonBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_child_video_lesson)
        context = this

        //设置状态栏为黑色
        setStatusBarColor(this, Color.BLACK)

        // Order matters: initData must set theme before initView, because initView calls
        // fetchData, which reads it.
        initData(savedInstanceState)
        initView()
        initUmsContext("learning", "child_player_page")

        loadingDescriptions = resources.getStringArray(R.array.child_video_load_desc_array)

        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver gets the current state right
        // away; it is unregistered in onDestroy.
        registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        // Warns once at start when not on Wi-Fi; later Wi-Fi-to-mobile switches are reported by
        // onNetworkChange.
        if (NetWorkHelper.getNetworkType(context) != NetWorkHelper.NetWorkType.NET_WIFI) {
            showVideoToast(getString(R.string.child_video_playing_without_wifi))
        }

        val audioMgr: AudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val currentVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Only a muted music stream is raised, to 30% of its maximum; for example a maximum of 15
        // gives 4 (4.5 truncated). Any non-zero volume is left as it is.
        if (currentVolume == 0) {
            audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, (maxVolume * 0.3).toInt(), 0)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-applies landscape orientation and the immersive flags when the activity comes back
        // while still in full screen.
        if (fullScreen) {
            enterFullScreen()
        }
        // A visible pause ad keeps the video paused until the user acts; otherwise playback
        // resumes.
        if (!pausedAdShowing) {
            player?.setPlayWhenReady(true)
        }
        // onPause disposed the transition timer, so its completion will never hide the screen; it
        // is hidden here instead.
        if (nextAdShowing) {
            hideNextAd()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses only if playing, so the player's play intent is not changed needlessly.
        player?.run {
            if (playWhenReady) {
                setPlayWhenReady(false)
            }
        }
        // Cancels a running transition countdown so it cannot restart playback while the activity
        // is in the background.
        adTimerDisposable?.dispose()
        // Leaving the screen shows the next pause ad, unless one is already up or the user exited
        // (checked inside showPausedAd).
        if (!pausedAdShowing) {
            showPausedAd()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops and releases the ExoPlayer; nulling the field makes every later player?.… call a
        // no-op.
        player?.run {
            stop()
            release()
        }
        player = null
        adTimerDisposable = null
        unregisterReceiver(networkReceiver)
    }

    private fun initData(savedInstanceState: Bundle?) {
        // The theme extra is required; the recommended video id is optional and falls back to the
        // saved last-played id in fetchData.
        theme = intent.getStringExtra(CHILD_LESSON_THEME)
        recommendVideoId = intent.getStringExtra(RECOMMEND_VIDEO_ID)
        ChildLogger.warn(
                TAG, "initData and theme is: %s, recommend video id is: %s",
                theme, recommendVideoId ?: ""
        )
    }

    private fun initView() {
        videoHeight = (DensityUtil.getRealScreenWidth() * 0.56).toInt()
        videoHeightLarge = (videoHeight * 1.28f).toInt()
        videoListWidth = (DensityUtil.getRealScreenWidth() * 0.42f).toInt()
        videoListHeight = (videoListWidth * 0.79f).toInt()
        // setupPlayer must run before fetchData, because the fetch success handler prepares the
        // player and wires its listener.
        setupPlayer()
        createFullScreenDialog()
        // The retry button on the loading view repeats the whole fetch, including the ad request.
        lvLoading.setRetryCallback {
            fetchData()
        }
        fetchData()

        // 延时2分钟显示横版全屏引导
        val disposable = Completable.timer(2, TimeUnit.MINUTES, SchedulerProvider.computationScheduler)
                .observeOn(SchedulerProvider.mainScheduler)
                .subscribe(
                        { showFullScreenGuide() },
                        {
                        }
                )
        // The timer is added to the activity's disposables, so leaving before two minutes cancels
        // the guide.
        addDisposable(disposable)
    }

    private fun showFullScreenGuide() {
        val lastShowDate = ChildPreferences.getString("child.full.screen.guide.show.date")
        val today = DateUtils.formatNow("yyyy-MM-dd")
        // Shows the guide at most once per calendar day: the stored date is compared with today's
        // "yyyy-MM-dd" string and then replaced with it.
        if (lastShowDate == null || lastShowDate != today) {
            doUmsAction("show_fullscreen_remind")
            sepvPlayer.showController()
            llFullScreenGuide.visibility = View.VISIBLE
            tvFullScreenGuide.text = HtmlUtils.fromHtml(getString(R.string.child_video_full_screen_guide))

            // The date is stored when the guide is shown, not when the user reacts to it.
            ChildPreferences.putString("child.full.screen.guide.show.date", today)
            // 延时3秒消失横版全屏引导
            val disposable = Completable.timer(3, TimeUnit.SECONDS, SchedulerProvider.computationScheduler)
                    .observeOn(SchedulerProvider.mainScheduler)
                    .subscribe(
                            { llFullScreenGuide.visibility = View.GONE },
                            {
                            }
                    )
            addDisposable(disposable)
        }
    }

    /**
     * Scroller used for the in-player video selector; it centers the target item instead of
     * snapping it to an edge.
     */
    private fun createSmoothScroller(): RecyclerView.SmoothScroller {
        return object : LinearSmoothScroller(context) {
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
                // Returns the offset that moves the view's center onto the box's center; for
                // example box 0..1000 and view 1200..1400 give 500 - 1300 = -800.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
            }

            /**
             * Returns milliseconds per pixel; 100 / densityDpi is 100 ms per inch on any screen,
             * about 0.21 ms per pixel at 480 dpi.
             */
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // 滚动速度
                return 100f / displayMetrics.densityDpi
            }
        }
    }

    // 横屏提示
    private fun startFullScreenAnim() {
        // isFullScreenAllowed always returns true, so this check and the filter below let the hint
        // through.
        if (!isFullScreenAllowed()) return

        val lav = lavFullScreenAnim
        // Ten seconds after setup the landscape hint animation plays, and three seconds after that
        // it is stopped and hidden; view work is moved back to the main scheduler each time.
        val disposable = io.reactivex.Observable.timer(10, TimeUnit.SECONDS).subscribeOn(SchedulerProvider.ioScheduler).filter {
            isFullScreenAllowed()
        }.observeOn(SchedulerProvider.mainScheduler).doOnNext {
            lav.visibility = View.VISIBLE
            lav.playAnimation()
        }
                .observeOn(SchedulerProvider.ioScheduler).flatMap { io.reactivex.Observable.timer(3, TimeUnit.SECONDS) }
                .observeOn(SchedulerProvider.mainScheduler)
                .subscribe {
                    lav.cancelAnimation()
                    lav.visibility = View.GONE
                }
        addDisposable(disposable)
    }

    /**
     * Creates the player and binds it to the player view, then wires every control button; the
     * full-screen-only buttons stay hidden until applyFullScreenLayout(true).
     */
    private fun setupPlayer() {
        val bandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
        val loadControl = DefaultLoadControl()
        player = ExoPlayerFactory.newSimpleInstance(
                context, DefaultRenderersFactory(context), trackSelector, loadControl
        ).apply {
            sepvPlayer.setPlayer(this)
        }
        // The controls hide after 3 seconds without input, and touching the video does not hide
        // them early.
        sepvPlayer.setControllerShowTimeoutMs(3000)
        // The visibility listener below depends on this: the title and time bar return only when
        // the controller hides itself by timeout.
        sepvPlayer.setControllerHideOnTouch(false)

        llVideoTimeBar.visibility = View.INVISIBLE
        val rvVideoList = sepvPlayer.findViewById<RecyclerView>(R.id.rvVideoList)
        ivBack.setOnClickListener {
            if (fullScreen) {
                doUmsAction("click_back")
            } else {
                doUmsAction("click_exit")
            }
            onBackPressed()
            BehaviorTracker.trackClick(it)
        }
        // Toggles the play intent, then shows a pause ad when paused or removes it when resumed.
        ivPlay.setOnClickListener {
            player?.run {
                setPlayWhenReady(!playWhenReady)
            }
            if (player?.playWhenReady == false) {
                showPausedAd()
            } else hidePausedAd()
            doUmsAction("click_play_or_pause", getUmsParams())
            BehaviorTracker.trackClick(it)
        }
        // 拖动进度条
        exo_progress.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                doUmsAction("drag_progress_bar", getUmsParams())
            }
            false
        }
        ivFullScreen.setOnClickListener {
            doUmsAction("click_full_screen")
            enterFullScreen()
            // Stores the day number since the epoch: seconds divided by 86400, so any time on the
            // same UTC day gives the same value.
            KeyValueStorage.putLong("child.video.landscape.hint",
                    DateTimeHelper.currentTimeSeconds() / 86400)
            BehaviorTracker.trackClick(it)
        }
        ivPlayNext.setOnClickListener {
            doUmsAction("click_next_song")
            player?.let { activePlayer ->
                val currentWindowIndex = activePlayer.currentWindowIndex
                val videoPlaylist = activePlayer.currentTimeline
                // Wraps around: with 5 windows, index 4 goes to 0 and index 2 to 3.
                val index = if (currentWindowIndex == videoPlaylist.windowCount - 1) 0 else currentWindowIndex + 1
                playVideoByPosition(index)
            }
            BehaviorTracker.trackClick(it)
        }

        startFullScreenAnim()

        // Swaps the title and time bar for the in-player video list; the controller visibility
        // listener swaps them back when the controls hide.
        ivSelectVideo.setOnClickListener {
            doUmsAction("click_select")
            sepvPlayer.showController()
            llVideoTitle.visibility = View.GONE
            llVideoTimeBar.visibility = View.GONE
            rvVideoList.visibility = View.VISIBLE
            BehaviorTracker.trackClick(it)
        }
        ivSpeed.setOnClickListener {
            doUmsAction("click_change_speed")
            // Cycles 1.0x → 0.8x → 0.5x → 1.0x; playbackSpeed is only ever set to these three
            // values, so one branch always matches.
            when (playbackSpeed) {
                1.0f -> {
                    ivSpeed.setImageResource(R.drawable.ic_speed_slower)
                    applyPlaybackSpeed(0.8f)
                    showVideoToast(getString(R.string.child_video_play_speed_rate_format, "0.8x"))
                }
                0.8f -> {
                    ivSpeed.setImageResource(R.drawable.ic_speed_half)
                    applyPlaybackSpeed(0.5f)
                    showVideoToast(getString(R.string.child_video_play_speed_rate_format, "0.5x"))
                }
                0.5f -> {
                    ivSpeed.setImageResource(R.drawable.ic_speed_regular)
                    applyPlaybackSpeed(1.0f)
                    showVideoToast(getString(R.string.child_video_play_speed_rate_format, "1.0x"))
                }
            }
            BehaviorTracker.trackClick(it)
        }

        ivRepeat.setOnClickListener {
            doUmsAction("click_single_cycle")
            // Flips between single and list repeat and applies the matching ExoPlayer repeat mode
            // right away.
            singleLoop = !singleLoop
            updateRepeatMode()
            showVideoToast(
                    getString(if (singleLoop) R.string.child_video_single_repeat else R.string.child_video_list_repeat)
            )
            BehaviorTracker.trackClick(it)
        }

        // Fires on every controller show or hide; only a hide restores the normal title and time
        // bar and closes the selector list.
        sepvPlayer.setControllerVisibilityListener { visibility ->
            // 隐藏控制条
            if (visibility == View.GONE) {
                llVideoTitle.visibility = View.VISIBLE
                llVideoTimeBar.visibility = View.VISIBLE
                rvVideoList.visibility = View.GONE
            }
            doUmsAction("wake_close_function_area", getUmsParams())
        }
    }

    /**
     * In full screen, back only returns to portrait; the activity finishes only on a back press
     * from portrait.
     */
    override fun onBackPressed() {
        if (fullScreen) {
            exitFullScreen()
            return
        }
        // Set before finishing so the onPause that follows skips the pause ad.
        userExited = true
        super.onBackPressed()
    }

    /**
     * Runs two independent requests: the lesson list, which drives the player, and the ad
     * resources, which only fill the ad fields and the banner.
     */
    private fun fetchData() {
        lvLoading.showLoading()
        val disposable = childApi.getVideoLessonsByTheme(theme)
                .observeOn(SchedulerProvider.mainScheduler)
                // 请求失败
                .doOnError {
                    ChildLogger.debug(TAG, "fetch data error:%s", it)
                    lvLoading.showLoadErrorDefault()
                }
                // 请求成功
                .doOnSuccess {
                    lvLoading.showSuccess()
                    ChildLogger.warn(TAG, "fetch data successfully, data is:\n %s", it.toString())
                    // Order matters: the adapters must exist before scrollToPosition casts
                    // rvVideo.adapter, and mediaSource must be built before prepare uses it.
                    setupVideoList(it)
                    loadVideoPlaylist(it.data)
                    setupPlayerLoop()

                    // 没有推荐视频时使用上次播放的视频
                    if (recommendVideoId.isNullOrEmpty()) {
                        // The saved id is keyed by theme, so each theme resumes its own
                        // last-played video.
                        recommendVideoId = ChildPreferences.getString("child.topic.video.played.id.prefix_$theme")
                        ChildLogger.warn(TAG, "local recommendVideoId is $recommendVideoId")
                    }
                    // 搜索或者上次播放id在列表中的位置
                    var position = if (recommendVideoId.isNullOrEmpty()) {
                        0
                    } else {
                        // Example: with ids [a, b, c], "c" gives 2, while an unknown id returns
                        // -1, which takeIf turns into the fallback 0.
                        it.data.indexOfFirst { bean ->
                            bean.id == recommendVideoId
                        }.takeIf { index ->
                            index >= 0
                        } ?: 0
                    }
                    currentIndex = position
                    player?.run {
                        // Prepares the concatenated playlist and seeks to the chosen lesson's
                        // window from its start before playing.
                        prepare(mediaSource!!)
                        seekTo(currentIndex, 0L)
                        setPlayWhenReady(true)
                    }
                    scrollToPosition(currentIndex)
                    startProgressWatcher()
                    updateVideoTitles(it.data.getOrNull(currentIndex))
                    // Tells the learning service to refresh its data after a successful load.
                    ServiceLocator.getService(LearningApi::class.java).refreshLearningData()
                }.subscribe({ }, { })
        addDisposable(disposable)

        // Requests one resource list per ad box; only the first resource of each box is used.
        val ips = listOf(CHILD_VIDEO_PAUSED_CARD_BOX_ID, CHILD_VIDEO_NEXT_CARD_BOX_ID, CHILD_VIDEO_BANNER_BOX_ID)
        val ds = DmpClient.newRequest("child_player_page", ips)
                .loadResources(
                        ChildVideoPausedAd::class.java,
                        ChildVideoNextAd::class.java,
                        ChildBannerAd::class.java
                )
                .subscribeOn(SchedulerProvider.networkScheduler)
                .observeOn(SchedulerProvider.mainScheduler)
                .subscribe({ map ->
                    (map[CHILD_VIDEO_PAUSED_CARD_BOX_ID].firstOrNull() as? ChildVideoPausedAd)?.also {
                        pausedAd = it
                    }
                    (map[CHILD_VIDEO_NEXT_CARD_BOX_ID].firstOrNull() as? ChildVideoNextAd)?.also {
                        nextAd = it
                    }
                    (map[CHILD_VIDEO_BANNER_BOX_ID].firstOrNull() as? ChildBannerAd)?.also {
                        showBannerAd(it)
                    }
                }, {
                    ChildLogger.debug(TAG, "load dmp error:$it")
                })
        // The ad request is added to the activity's disposables and ends with the screen.
        ds.addToCompositeDisposable(this)
    }

    /**
     * Polls the playback position every 100 ms on the main thread for the life of the activity.
     */
    private fun startProgressWatcher() {
        val disposable = io.reactivex.Observable.interval(0, 100, TimeUnit.MILLISECONDS, SchedulerProvider.computationScheduler)
                .observeOn(SchedulerProvider.mainScheduler)
                .subscribe {
                    // Starts the transition in the last 200 ms of a video; for a 60000 ms video
                    // that is from 59800 ms, and only while playing and not already showing.
                    player?.run {
                        // 快播完时显示下一个视频的过渡
                        if (currentPosition >= duration - 200 && autoPlayNext && !nextAdShowing) {
                            showNextAd()
                        }
                    }
                }
        addDisposable(disposable)
    }

    /**
     * Builds both lists from the same lesson data, so an index from either list is also a player
     * window index.
     */
    private fun setupVideoList(videoLesson: ChildVideoLessonListBean) {
        val rvVideoList = sepvPlayer.findViewById<RecyclerView>(R.id.rvVideoList)
        val forMoreUrl = AppConfig.getSnapshot().getString("overlord.childForMore", null)
        // 视频课程列表
        rvVideo.layoutManager = LinearLayoutManager(context)
        // Portrait list under the player: details are hidden, the header holds the current title
        // and the banner slot, and the footer opens the configured "find more" URL.
        rvVideo.adapter = ChildVideoLessonAdapter(R.layout.item_child_video_lesson, videoLesson.data).apply {
            setShowDetails(false)

            setOnItemClickListener { _, _, index ->
                val lesson = getItem(index) as? ChildLessonBean
                doUmsAction("click_one_song", "id" to lesson?.id)
                playVideoByPosition(index)
            }

            // Inflated without a parent; the adapter adds it as the header.
            val header = layoutInflater.inflate(R.layout.item_child_video_lesson_header, null)

            val noMoreView = layoutInflater.inflate(R.layout.child_list_no_more, null)
            val forMoreTips = noMoreView.findViewById<TextView>(R.id.forMoreTips)
            forMoreTips.text = HtmlUtils.fromHtml(getString(R.string.here_for_more))
            noMoreView.setOnClickListener {
                ServiceLocator.getService(WebNavigator::class.java).open(context, forMoreUrl, false)
                doUmsAction("click_find_more", "url" to forMoreUrl)
                BehaviorTracker.trackClick(it)
            }
            setHeaderView(header)
            setFooterView(noMoreView)
        }

        // The end callback logs the "find more" exposure once and then removes the listener, so it
        // is not logged again.
        impressionHelper.attachTo(rvVideo)
        impressionHelper.setListener(object : BatchListener<ChildLessonBean> {
            override fun onEnd() {
                doUmsAction("show_find_more", "url" to forMoreUrl)
                impressionHelper.setListener(null)
            }
        })

        rvVideoList.apply {
            layoutManager = LinearLayoutManager(this@ChildVideoLessonActivity.context)
            // Any touch other than lifting a finger re-shows the controls so they do not hide
            // while the user scrolls; returning false lets the list still handle the scroll.
            setOnTouchListener { _, event ->
                if (event.action != MotionEvent.ACTION_UP) {
                    sepvPlayer.showController()
                }
                false
            }
            // In-player selector; picking an item closes the list before switching videos.
            val adapter = ChildSelectVideoListAdapter(R.layout.item_child_select_video_list_item, videoLesson.data)
            adapter.setOnItemClickListener { _, _, index ->
                rvVideoList.visibility = View.GONE
                val lesson = adapter.getItem(index) as? ChildLessonBean
                doUmsAction("click_one_song", "id" to lesson?.id)
                playVideoByPosition(index)
            }
            this.adapter = adapter
        }
    }

    /**
     * Builds one progressive source per lesson URL and concatenates them in list order.
     */
    private fun loadVideoPlaylist(videoPlaylist: List<ChildLessonBean>) {
        val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, "ChildVideo"), null)
        // This is the MediaSource representing the media to be played.
        mediaSource = videoPlaylist.map {
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(it.videoUrl))
        }.toTypedArray().run {
            // The spread keeps list order, so window index equals lesson position.
            ConcatenatingMediaSource(*this)
        }
    }

    private fun setupPlayerLoop() {
        // Sets list repeat and listens for state and window changes; runs after each successful
        // fetch.
        player?.let { activePlayer ->
            // 列表循环
            activePlayer.setRepeatMode(2)
            activePlayer.addListener(object : Player.EventListener {
                // Called on every play/pause or state change; state 3 (ready) also clears the
                // black overlay set by the loading transition.
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    // 正在播放时才自动进入下一个视频
                    autoPlayNext = playWhenReady && playbackState == 3
                    if (playbackState == 3) {
                        setPauseOverlayTransparent()
                    }
                }

                // Fires on automatic moves to the next window and on seeks; only a real change of
                // window updates the indices and the lists.
                override fun onPositionDiscontinuity(reason: Int) {
                    val index = activePlayer.currentWindowIndex
                    // A seek within the same video keeps the same index and is ignored here.
                    if (index != lastPlayedIndex) {
                        lastPlayedIndex = index
                        currentIndex = index
                        scrollToPosition(index)
                    }
                }
            })
        }
    }

    private fun setPauseOverlayBlack() {
        sepvPlayer.findViewById<View>(R.id.exo_overlay).setBackgroundResource(R.color.lls_black)
    }

    private fun setPauseOverlayTransparent() {
        sepvPlayer.findViewById<View>(R.id.exo_overlay).setBackgroundResource(R.color.transparent)
    }

    /**
     * Saves the lesson as last played for the theme, marks it selected in both lists, updates the
     * titles and centers it in the selector.
     */
    private fun scrollToPosition(position: Int) {
        val rvVideo = rvVideo
        val adapter = rvVideo.adapter as ChildVideoLessonAdapter
        val rvVideoList = sepvPlayer.findViewById<RecyclerView>(R.id.rvVideoList)

        (adapter.getItem(position) as? ChildLessonBean)?.also {
            // This saved id is what fetchData falls back to when no recommended id is given.
            ChildPreferences.putString("child.topic.video.played.id.prefix_" + theme, it.id)
            when (val videoListAdapter = rvVideoList.adapter) {
                is ChildSelectVideoListAdapter -> {
                    videoListAdapter.setSelectedId(it.id)
                    videoListAdapter.notifyDataSetChanged()
                }
            }
            // 更新当前标题
            adapter.setSelectedId(it.id)
            adapter.notifyDataSetChanged()
            updateVideoTitles(it)
            // Scrolls to the raw position; the selector list has no header, so position maps
            // straight to its rows.
            rvVideoList.layoutManager?.startSmoothScroll(
                    createSmoothScroller()
                            .apply { targetPosition = position }
            )
        }
    }

    private fun playVideoByPosition(index: Int) {
        ChildLogger.warn(TAG, "dz[playVideoByPosition position: %d]", index)
        // lastPlayedIndex only changes in onPositionDiscontinuity. Choosing the entry already
        // current restarts it at 0 without a transition. Any other entry goes through showNextAd,
        // whose 5-second timer or countdown calls player?.setPlayWhenReady(true) when it ends.
        if (index == lastPlayedIndex) {
            player?.run {
                seekTo(index, 0L)
                setPlayWhenReady(true)
            }
        } else {
            player?.run {
                setPlayWhenReady(false)
                seekTo(index, 0L)
            }
            // The seek moves to a different window, so onPositionDiscontinuity then updates
            // lastPlayedIndex and the lists.
            showNextAd()

        }

        // 如果跟当前正在播放的不是同一个视频, 显示广告
    }

    /**
     * Fills the portrait header with the lesson's title, theme and colored difficulty, and sets
     * the control bar title.
     */
    private fun updateVideoTitles(videoList: ChildLessonBean?) {
        if (videoList == null) return
        // 选集列表标题
        val adapter = rvVideo.adapter as? ChildVideoLessonAdapter
        // The header layout wraps the inflated header view, so its first child holds the title
        // fields.
        val headerView = adapter?.headerLayout?.getChildAt(0)
        headerView?.findViewById<TextView>(R.id.tvVideoTitle)?.also {
            it.text = videoList.title
        }
        headerView?.findViewById<TextView>(R.id.tvTheme)?.text = videoList.theme
        headerView?.findViewById<TextView>(R.id.tvDifficult)?.text = videoList.difficulty
        headerView?.findViewById<TextView>(R.id.tvDifficult)?.setTextColor(videoList.getDifficultyColor(context))
        // 底部控制条标题
        tvControlVideoTitle.text = videoList.title
    }

    // Banner广告
    private fun showBannerAd(bannerAd: ChildBannerAd) {
        // Shows the banner in the portrait header; the click handler is attached only once the
        // image has loaded.
        val headerView = (rvVideo.adapter as? ChildVideoLessonAdapter)
                ?.headerLayout
                ?.getChildAt(0)
        headerView?.findViewById<ImageView>(R.id.imgBannerAd)?.apply {
            visibility = View.VISIBLE
            loadImage(bannerAd.imageUrl ?: "", null, object : ImageLoadCallback {
                override fun onSuccess(url: String) {
                    // A click logs the banner target and routes to it only when a target URL is
                    // present.
                    setOnClickListener {
                        doUmsAction("click_video_banner", "url" to bannerAd.targetUrl)
                        bannerAd.targetUrl?.also { target ->
                            target.toRouter(this@ChildVideoLessonActivity.context)
                        }
                        BehaviorTracker.trackClick(it)
                    }
                }

                // A failed image load hides the banner slot again.
                override fun onError(url: String, exception: Exception) {
                    visibility = View.GONE
                }
            })
        }
    }

    /**
     * Built with the activity, so it exists before onCreate registers it and onDestroy unregisters
     * it.
     */
    private val networkReceiver: NetworkChangeReceiver =
            NetworkChangeReceiver()

    /**
     * Inner class so it can call the activity's onNetworkChange.
     */
    inner class NetworkChangeReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            onNetworkChange(context, intent)
        }
    }

    /**
     * Shows the no-Wi-Fi toast only on a change from Wi-Fi to another connected network; the first
     * event after registration only records the current type.
     */
    private fun onNetworkChange(context: Context, intent: Intent) {
        val networkInfo = intent.getParcelableExtra<NetworkInfo>(ConnectivityManager.EXTRA_NETWORK_INFO)
        val otherNetwork = intent.getParcelableExtra<NetworkInfo>(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO)
        val isFailover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false)

        val noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
        // A lost connection only clears the flag; networkType keeps its last value.
        if (noConnectivity) {
            networkConnected = false
            ChildLogger.warn(TAG, "dz[receiveNetworkChange disconnected]")
        } else {
            networkConnected = true

            // Only handles broadcasts that are a failover or that carry no other network.
            if (isFailover || otherNetwork == null) {
                if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    // Records a move to Wi-Fi once; repeated Wi-Fi broadcasts change nothing.
                    if (networkType != ConnectivityManager.TYPE_WIFI && networkInfo.isConnected) {
                        networkType = ConnectivityManager.TYPE_WIFI
                        ChildLogger.warn(TAG, "dz[receiveNetworkChange connect to wifi]")
                    }

                } else {
                    // Any connected non-Wi-Fi type after Wi-Fi counts as mobile; starting on
                    // mobile leaves networkType at -1, so the onCreate toast is not repeated.
                    if (networkType == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected) {
                        networkType = ConnectivityManager.TYPE_MOBILE
                        ChildLogger.warn(TAG, "dz[receiveNetworkChange connect to 4g]")
                        showVideoToast(getString(R.string.child_video_playing_without_wifi))
                    }

                }
            }
        }
    }

    /**
     * Shows a message in the player for 3 seconds; a new message replaces the shown one and
     * restarts the 3 seconds.
     */
    private fun showVideoToast(msg: String) {
        val tvToast = sepvPlayer.findViewById<TextView>(R.id.tvVideoToast)
        // Cancels the previous hide timer so it cannot hide the new message early.
        if (tvToast.visibility == View.VISIBLE) {
            toastDisposable?.dispose()
        }
        // 立即显示提示, 3秒后隐藏
        toastDisposable = Single.timer(3, TimeUnit.SECONDS)
                .observeOn(SchedulerProvider.mainScheduler)
                .doOnSubscribe {
                    // doOnSubscribe runs at once on subscribe, so the text shows immediately and
                    // the timer only hides it.
                    tvToast.visibility = View.VISIBLE
                    tvToast.text = msg
                }
                .doOnSuccess {
                    tvToast.visibility = View.GONE
                }
                .subscribe()
        toastDisposable?.run {
            addDisposable(this)
        }
    }

    /**
     * Analytics pair telling whether an event happened in full screen.
     */
    private fun getUmsParams() = "is_in_fullscreen" to fullScreen.toString()

    /**
     * Full-screen host dialog with a black, title-less, full-screen theme; the player view is
     * moved into it and back out.
     */
    private fun createFullScreenDialog() {
        fullScreenDialog = object : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            // Back inside the dialog first restores portrait, then lets the dialog handle the back
            // press.
            override fun onBackPressed() {
                if (fullScreen) {
                    exitFullScreen()
                }
                super.onBackPressed()
            }
        }
    }

    /**
     * Switches to landscape, moves the player view into the dialog and hides the system bars; also
     * called from onResume while still in full screen.
     */
    private fun enterFullScreen() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        applyFullScreenLayout(true)
        (sepvPlayer.parent as ViewGroup).removeView(sepvPlayer)
        // A view can have only one parent, so it was removed from its current parent first.
        fullScreenDialog.apply {
            addContentView(
                    sepvPlayer, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
            ).also {
                // 全面屏模式
                window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        }

        // Set before show so the back handlers and analytics see full screen.
        fullScreen = true
        fullScreenDialog.show()
        updatePauseAdImage()
    }

    /**
     * Reverses enterFullScreen: portrait, player view back into flVideo, dialog dismissed, then
     * the selector is scrolled back to the playing item.
     */
    private fun exitFullScreen() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        applyFullScreenLayout(false)
        (sepvPlayer.parent as ViewGroup).removeView(sepvPlayer)
        (flVideo as ConstraintLayout).addView(sepvPlayer)
        // Cleared before dismiss, so the dialog's own back handler does not call this again.
        fullScreen = false
        fullScreenDialog.dismiss()
        updatePauseAdImage()
        // 恢复滚动列表的滚动位置
        val activePlayer = player
        // The scroll is posted so it runs after the moved view has been laid out again.
        if (activePlayer != null &&
                activePlayer.currentWindowIndex > -1) {
            val rvVideoList = sepvPlayer.findViewById<RecyclerView>(R.id.rvVideoList)
            rvVideoList.post {
                rvVideoList.layoutManager?.startSmoothScroll(
                        createSmoothScroller()
                                .apply { targetPosition = activePlayer.currentWindowIndex }
                )
            }
        }
    }

    // 横版和竖版UI切换逻辑
    private fun applyFullScreenLayout(isFullScreen: Boolean) {
        // Landscape shows next, speed, repeat, title and selector controls and hides the
        // full-screen button; portrait does the opposite.
        val visibility = if (isFullScreen) View.VISIBLE else View.GONE
        ivPlayNext.visibility = visibility
        ivSpeed.visibility = visibility
        ivRepeat.visibility = visibility
        tvControlVideoTitle.visibility = visibility
        ivSelectVideo.visibility = visibility
        spaceLeft.visibility = visibility
        spaceRight.visibility = visibility
        // The full-screen entry button is only needed in portrait.
        flFullScreen.visibility = if (isFullScreen) {
            View.GONE
        } else View.VISIBLE

        // Landscape uses inset margins, bigger progress and failure icons and larger text;
        // portrait restores zero margins, smaller sizes and portrait text styles.
        val layoutParams = llVideoTimeBar.layoutParams
        val pbVideoProgressLayoutParams = pbVideoProgress.layoutParams
        val ivFailedLayoutParams = ivFailed.layoutParams
        if (isFullScreen) {
            llVideoTimeBar.setBackgroundResource(R.drawable.bg_video_time_bar_landscape)
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.setMargins(
                        DensityUtils.toPxInt(20), 0,
                        DensityUtils.toPxInt(20), DensityUtils.toPxInt(20)
                )
            }
            llVideoTitle.setBackgroundResource(R.drawable.bg_video_title_bar)
            pbVideoProgressLayoutParams.width = DensityUtils.toPxInt(35)
            pbVideoProgressLayoutParams.height = DensityUtils.toPxInt(35)
            ivFailedLayoutParams.width = DensityUtils.toPxInt(52)
            ivFailedLayoutParams.height = DensityUtils.toPxInt(52)
            tvLoading.setTextAppearance(context, R.style.OL_Fs_SystemMedium_Title3)
            leoNotice.setTextAppearance(context, R.style.OL_Fs_SystemBold_Title1)
            leoTips.setTextAppearance(context, R.style.OL_Fs_SystemRegular_Body2)
            tvFailed.setTextAppearance(context, R.style.OL_Fs_SystemMedium_Title3)
        } else {
            llVideoTimeBar.setBackgroundResource(R.drawable.bg_video_time_bar)
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.setMargins(0, 0, 0, 0)
            }
            llVideoTitle.setBackgroundResource(R.color.transparent)
            pbVideoProgressLayoutParams.width = DensityUtils.toPxInt(20)
            pbVideoProgressLayoutParams.height = DensityUtils.toPxInt(20)
            ivFailedLayoutParams.width = DensityUtils.toPxInt(40)
            ivFailedLayoutParams.height = DensityUtils.toPxInt(40)
            tvLoading.setTextAppearance(context, R.style.OL_Fs_SystemMedium_Title4)
            leoNotice.setTextAppearance(context, R.style.OL_Fs_SystemMedium_Title3)
            leoTips.setTextAppearance(context, R.style.OL_Fs_SystemRegular_Note)
            tvFailed.setTextAppearance(context, R.style.OL_Fs_SystemMedium_Title4)
        }
        // Setting the changed params back triggers a new layout pass.
        llVideoTimeBar.layoutParams = layoutParams
        pbVideoProgress.layoutParams = pbVideoProgressLayoutParams
        ivFailed.layoutParams = ivFailedLayoutParams
        tvLoading.setTextColor(ContextCompat.getColor(context, R.color.lls_white))
        leoNotice.setTextColor(ContextCompat.getColor(context, R.color.lls_white))
        leoTips.setTextColor(ContextCompat.getColor(context, R.color.lls_white))
        tvFailed.setTextColor(ContextCompat.getColor(context, R.color.lls_white))
        // Shows the controls so the user sees the switched layout.
        sepvPlayer.showController()

    }

    // 重新加载当前的暂停广告图片
    private fun updatePauseAdImage() {
        // After a layout change the visible pause ad is reloaded after the next layout, using the
        // index of the picture already shown.
        val pauseAdImg = sepvPlayer.findViewById<RoundedImageView>(R.id.pauseAdImg)
        // pausedAdShowing is set only in the load-success callback, after pausedAdIndex, so the
        // index is never -1 here.
        if (pausedAdShowing) pauseAdImg.post(
                object : Runnable {
                    override fun run() {
                        pausedAd?.also {
                            pauseAdImg.loadImage(it.pictures[pausedAdIndex].imageUrl)
                        }
                    }
                })
    }

    /**
     * Stores the speed for the speed button's cycle and applies it to the player.
     */
    private fun applyPlaybackSpeed(speed: Float) {
        playbackSpeed = speed
        // Pitch stays at 1.0, so only the playback rate changes.
        val params = PlaybackParameters(speed, 1.0f)
        player?.setPlaybackParameters(params)
    }

    /**
     * Applies the singleLoop choice as an ExoPlayer repeat mode.
     */
    private fun updateRepeatMode() {
        player?.run {
            // 1: 单曲循环, 2: 列表循环
            if (singleLoop)
                setRepeatMode(1)
            else
                setRepeatMode(2)
        }
    }

    /**
     * Current speed; the speed button's when only matches 1.0, 0.8 or 0.5.
     */
    private var playbackSpeed = 1.0f
    /**
     * Index of the pause-ad picture last shown; -1 makes the first shown picture index 0.
     */
    private var pausedAdIndex = -1
    /**
     * Same rotation index for next-ad pictures, starting before 0.
     */
    private var nextAdIndex = -1

    /**
     * 暂停广告
     */
    private fun showPausedAd() {
        // Shows the next pause-ad picture in turn, but not while the user is leaving and not
        // before the ad has loaded.
        if (userExited) return
        pausedAd?.also { ad ->
            val pauseAdImg = sepvPlayer.findViewById<RoundedImageView>(R.id.pauseAdImg)
            val pauseAdClose = sepvPlayer.findViewById<ImageView>(R.id.pauseAdClose)

            pauseAdImg.visibility = View.VISIBLE
            // Rotates through the pictures: with 3 pictures the order is 0, 1, 2, 0, …
            val adPosition = (pausedAdIndex + 1) % ad.pictures.size
            val item = ad.pictures[adPosition]
            pauseAdImg.loadImage(item.imageUrl ?: "", null, object : ImageLoadCallback {
                override fun onSuccess(url: String) {
                    // The index and the showing flag change only on a successful load, so a failed
                    // picture is tried again next time.
                    pausedAdIndex = adPosition
                    pausedAdShowing = true
                    pauseAdClose.visibility = View.VISIBLE
                    pauseAdClose.setOnClickListener {
                        hidePausedAd()
                        BehaviorTracker.trackClick(it)
                    }
                    pauseAdImg.setOnClickListener {
                        doUmsAction("click_video_banner",
                                "diva_strategy_id" to ad.strategyId,
                                "diva_resource_id" to ad.resourceId,
                                "diva_box_id" to CHILD_VIDEO_PAUSED_CARD_BOX_ID,
                                getUmsParams(),
                                "url" to item.targetUrl)
                        item.targetUrl?.also { target ->
                            target.toRouter(context)
                        }
                        BehaviorTracker.trackClick(it)
                    }
                }

                // On failure nothing is shown and pausedAdShowing stays false, so onResume still
                // resumes playback.
                override fun onError(url: String, exception: Exception) {
                }
            })
        }
    }

    /**
     * Hides the pause ad and its close button; it does not resume playback.
     */
    private fun hidePausedAd() {
        pausedAdShowing = false
        sepvPlayer.findViewById<RoundedImageView>(R.id.pauseAdImg).visibility = View.GONE
        sepvPlayer.findViewById<ImageView>(R.id.pauseAdClose).visibility = View.GONE
    }

    // 这里设置广告展示模式
    private fun showNextAd() {
        // Transition screen shown before a switched or finishing video; both branches end after
        // about 5 seconds with hideNextAd and playback resumed.
        val nextAdNotice = sepvPlayer.findViewById<TextView>(R.id.nextAdNotice)
        val nextAdImg = sepvPlayer.findViewById<ImageView>(R.id.nextAdImg)
        val nextAdLayout = sepvPlayer.findViewById<View>(R.id.nextAdLayout)
        val nextLayout = sepvPlayer.findViewById<View>(R.id.nextLayout)
        val leoLayout = sepvPlayer.findViewById<View>(R.id.leoLayout)
        // Local copy of the field, so the null check allows a smart cast.
        val nextAd = nextAd
        // 暂停已经在播放的广告计时器
        adTimerDisposable?.dispose()
        // Set before any timer starts, so the 100 ms watcher does not call this again meanwhile.
        nextLayout.visibility = View.VISIBLE
        nextAdShowing = true
        if (nextAd != null) {
            leoLayout.visibility = View.GONE
            nextAdLayout.visibility = View.VISIBLE
            // Rotates through the next-ad pictures just as the pause ad does; the index advances
            // only when an image loads.
            val adPosition = (nextAdIndex + 1) % nextAd.pictures.size
            val nextItem = nextAd.pictures[adPosition]
            // The ad is 320 dp wide in full screen and 240 dp in portrait; the height follows the
            // image.
            val width = DensityUtils.toPxInt(if (fullScreen) 320 else 240)
            nextAdImg.layoutParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            nextAdImg.loadImage(nextItem.imageUrl ?: "", null, object : ImageLoadCallback {
                override fun onSuccess(url: String) {
                    nextAdIndex = adPosition

                    doUmsAction("show_video_banner",
                            "diva_strategy_id" to nextAd.strategyId,
                            "diva_resource_id" to nextAd.resourceId,
                            "diva_box_id" to CHILD_VIDEO_NEXT_CARD_BOX_ID,
                            getUmsParams(),
                            "url" to nextItem.targetUrl)

                    nextAdImg.setOnClickListener {
                        doUmsAction("click_video_banner",
                                "diva_strategy_id" to nextAd.strategyId,
                                "diva_resource_id" to nextAd.resourceId,
                                "diva_box_id" to CHILD_VIDEO_NEXT_CARD_BOX_ID,
                                getUmsParams(),
                                "url" to nextItem.targetUrl)
                        nextItem.targetUrl?.also { target ->
                            target.toRouter(context)
                        }
                        BehaviorTracker.trackClick(it)
                    }
                }

                override fun onError(url: String, exception: Exception) {
                }
            })

            // Shows 5 at once, because the first interval tick comes only after one second.
            nextAdNotice.text = HtmlUtils.fromHtml(String.format(getString(R.string.child_video_load_next_ad_desc), 5))
            // Ticks 0 to 4 show 4, 3, 2, 1, 0; after the fifth tick take(5) completes and the
            // completion handler ends the transition.
            adTimerDisposable = io.reactivex.Observable.interval(1, TimeUnit.SECONDS)
                    .take(5)
                    .observeOn(SchedulerProvider.mainScheduler)
                    .subscribe(
                            { tick ->
                                nextAdNotice.text = HtmlUtils.fromHtml(
                                        String.format(
                                                getString(R.string.child_video_load_next_ad_desc),
                                                4 - tick
                                        )

                                )
                            },
                            {

                            },
                            {
                                // Resumes playback at the window already chosen by the seek or by
                                // the automatic move to the next video.
                                hideNextAd()
                                player?.setPlayWhenReady(true)
                            }
                    )
        } else {
            // With no ad, shows the animated loading screen with a random loading line.
            leoLayout.visibility = View.VISIBLE
            nextAdLayout.visibility = View.GONE
            doUmsAction("show_gif", getUmsParams())
            val leoTips = sepvPlayer.findViewById<TextView>(R.id.leoTips)
            // Picks a random index in 0 until the array size; the text stays null if the array was
            // not loaded.
            leoTips.text = loadingDescriptions?.let {
                it[Random.nextInt(it.size)]
            }
            val leoGif = sepvPlayer.findViewById<GifImageView>(R.id.leoGif)
            leoGif.setImageDrawable(GifDrawable(resources, R.drawable.leo_flight))
            // Black overlay during the animation; cleared again when the player next reports state
            // 3.
            setPauseOverlayBlack()
            // Fixed 5-second wait, with no countdown text, before playback resumes.
            adTimerDisposable = io.reactivex.Observable.timer(5, TimeUnit.SECONDS)
                    .observeOn(SchedulerProvider.mainScheduler)
                    .subscribe {
                        hideNextAd()
                        player?.setPlayWhenReady(true)
                    }
        }
    }

    /**
     * Hides the transition screen and clears the flag; it does not cancel adTimerDisposable or
     * touch playback.
     */
    private fun hideNextAd() {
        sepvPlayer.findViewById<View>(R.id.nextLayout).visibility = View.GONE
        nextAdShowing = false
    }

    /**
     * Lesson API client, created when the activity object is built.
     */
    private val childApi = DWApi.create(ChildService::class.java)

    // 是否允许横版全屏播放
    private fun isFullScreenAllowed() = true

    /**
     * Intent extra keys for callers, plus the ad box ids sent to the ad request and written to
     * analytics.
     */
    companion object {
        private const val TAG = "ChildVideoLessonActivity"

        /**
         * CHILD_LESSON_THEME is required by initData; RECOMMEND_VIDEO_ID is optional.
         */
        const val CHILD_LESSON_THEME = "child_lesson_theme"
        const val RECOMMEND_VIDEO_ID = "recommend_video_id"

        /**
         * Each id keys one entry of the ad request's result map in fetchData.
         */
        private const val CHILD_VIDEO_PAUSED_CARD_BOX_ID = 10067
        private const val CHILD_VIDEO_NEXT_CARD_BOX_ID = 10099
        private const val CHILD_VIDEO_BANNER_BOX_ID = 10100
    }
}

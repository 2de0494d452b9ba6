/*
 * Runs one dubbing practice page: it reads the course and optional part for the logged-in user
 * from the local database on a background scheduler, expands them with loadPbFile into a practice
 * model, and pairs that with knowledge points from a raw resource before building the views on the
 * main thread. A RecyclerView lists the slices; the scroll listener expands one slice at a time
 * and stops the recorder, the video and the user-audio player before each switch. One video player
 * plays the original audio inside a per-slice time window, while a LingoPlayer2 plays the user's
 * recordings, and visible holders are kept in step with that player's state. Once every slice is
 * practiced the compose button is enabled, and composing shows an overlay, runs
 * VideoProcessManager.composeVideo, reports progress and opens the preview. An event bus task
 * finishes the page on publish or close events.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.reflect.TypeToken
import com.liulishuo.plugin.PluginManager
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.constant.Source
import com.liulishuo.lingodarwin.center.data_event.PlayAudioMeta
import com.liulishuo.lingodarwin.center.data_event.helper.PlayAudioInfoFactory
import com.liulishuo.lingodarwin.center.lingoplayer.LingoPlayer2
import com.liulishuo.lingodarwin.center.lingoplayer.PlaybackStateListener
import com.liulishuo.lingodarwin.center.lmvideo.VideoPlayer
import com.liulishuo.lingodarwin.center.lmvideo.VideoPlayerFactory
import com.liulishuo.lingodarwin.center.lmvideo.VideoPlayerOptions
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.center.util.RawUtils
import com.liulishuo.lingodarwin.dubbingcourse.DubbingCourseResource
import com.liulishuo.lingodarwin.dubbingcourse.DubbingLogger
import com.liulishuo.lingodarwin.dubbingcourse.adapter.DubbingCoursePracticeAdapter
import com.liulishuo.lingodarwin.dubbingcourse.db.DubbingCourseDB
import com.liulishuo.lingodarwin.dubbingcourse.event.DubbingCourseEvent
import com.liulishuo.lingodarwin.dubbingcourse.model.DubbingCourseApi
import com.liulishuo.lingodarwin.dubbingcourse.models.BellKnowledgePoints
import com.liulishuo.lingodarwin.dubbingcourse.models.CourseResourceModel
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCoursePracticeModel
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCoursePracticeSliceModel
import com.liulishuo.lingodarwin.dubbingcourse.recorder.DubbingCourseRecorder
import com.liulishuo.lingodarwin.dubbingcourse.recorder.DubbingRecorder
import com.liulishuo.lingodarwin.dubbingcourse.studytime_stat.DubbingCourseRATracker
import com.liulishuo.lingodarwin.dubbingcourse.studytime_stat.DubbingStudyTimeCollectors
import com.liulishuo.lingodarwin.dubbingcourse.studytime_stat.onStop
import com.liulishuo.lingodarwin.dubbingcourse.utils.EventBusProvider
import com.liulishuo.lingodarwin.dubbingcourse.utils.ScrollToExpandListener
import com.liulishuo.lingodarwin.dubbingcourse.utils.VideoProcessManager
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.ColorDividerItemDecoration
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil
import com.liulishuo.overlord.tracking.Tracker
import com.liulishuo.studytimestat.payload.DubbingCourseRecord2
import com.liulishuo.studytimestat.payload.StayPageAction
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import java.util.Random

/**
 * Implements TaskCallback so it can receive "event.dubbing.course" events from the event bus.
 * Nearly every helper does nothing until initView has run after a successful data load.
 */
class DubbingCoursePracticeActivity : LightStatusBarActivity(), PriorityCallbackTask.TaskCallback {

    /**
     * Read from the intent; null or empty means no part. It becomes "1" when progress is posted
     * after composing, and it is passed to the preview page as it stands.
     */
    private var partId: String? = null

    /**
     * Ties the generic scroll-to-expand behaviour to the adapter: switching slices stops all
     * media, then moves the adapter's expanded position and rebinds the list.
     */
    private val slicePositionListener =
        object : ScrollToExpandListener() {
            override fun expandToPosition(position: Int) {
                // Inside run, currentPosition is the adapter's field, so scroll events that arrive
                // before the adapter exists change nothing.
                practiceAdapter?.run {
                    // 只有当position发生改变时才折叠
                    if (position != currentPosition) {
                        // Stops the expand animation, any recording, the original video and the
                        // user audio before switching, so nothing keeps playing for the slice that
                        // is collapsing.
                        cancelExpandAnimation()
                        recorder?.cancel()
                        pauseVideo()
                        stopPlayback()
                        // The position change and full rebind go onto the view's message queue, so
                        // the adapter is not changed inside the running scroll callback; rebinding
                        // every item collapses the old slice and expands the new one.
                        mRecyclerView?.post {
                            practiceAdapter?.currentPosition = position
                            practiceAdapter?.notifyDataSetChanged()

                            // 切换条目需要记录UMS
                            val slice = (practiceAdapter?.getItem(position) as DubbingCoursePracticeSliceModel?)
                            doUmsAction(
                                "show_paragraph",
                                "lesson_slice_id" to (slice?.id ?: ""),
                                "position" to position.toString()
                            )
                        }
                    }
                }
            }

            // If the target view is missing or its top is already 0, the slice expands at once.
            // Otherwise the list only scrolls by the view's top offset: a view at top 240 px gives
            // smoothScrollBy(0, 240), and this branch does not expand.
            override fun requestExpand(pos: Int) {
                super.requestExpand(pos)
                mRecyclerView?.apply {
                    val view = layoutManager?.findViewByPosition(pos)
                    val top = view?.top ?: 0
                    if (top == 0) {
                        expandToPosition(pos)
                    } else {
                        smoothScrollBy(0, top)
                    }
                }
            }

            // The last data position maps to itself, so no position past the final slice is chosen
            // as the next target.
            override fun getNextPosition(position: Int): Int {
                practiceAdapter?.apply {
                    // 若position是最后一个数据的位置 那么就不继续向更大的index滑动了
                    if (isLastDataPosition(position)) {
                        return position
                    }
                }
                return super.getNextPosition(position)
            }
        }
    /**
     * Video position taken in setAudioInfo; reportAudioPlayback subtracts it from the current
     * position to get the played duration.
     */
    private var playStartMs: Long = 0

    /**
     * The single player for the original video; it stays null until initView creates it.
     */
    private var videoViewManager: VideoPlayer? = null

    /**
     * Registered under "event.dubbing.course" in onCreate; callback finishes the page for publish
     * or close events.
     */
    private var eventListener: PriorityCallbackTask? = null

    private var knowledgePoints: BellKnowledgePoints? = null

    private var currentSlice: DubbingCoursePracticeSliceModel? = null

    /**
     * Set together with isReportPending by setAudioInfo; the report is sent the next time the
     * video pauses.
     */
    private var audioPath: String? = null
    private var isReportPending: Boolean = false

    /**
     * Set only when loading succeeds; every helper that reads it does nothing while it is null.
     */
    private var practiceModel: DubbingCoursePracticeModel? = null

    private var practiceAdapter: DubbingCoursePracticeAdapter? = null

    // 作品合成按钮
    private var composeButton: Button? = null

    // 作品合成提示文字
    private var composeTipView: TextView? = null

    // 视频合成管理器
    private var composeManager: VideoProcessManager? = null

    // 录制
    private var recorder: DubbingCourseRecorder? = null

    // 当前课程是否学习过
    private var isStudied = false

    // 作品正在合成对应的页面
    private var composingLayout: RelativeLayout? = null
    private var cancelComposeImage: ImageView? = null
    private var composingTipText: TextView? = null
    private var composingLottie: LottieAnimationView? = null
    private var composingLoadingLottie: LottieAnimationView? = null
    /**
     * Kept so that the cancel button and onDestroy can stop a composition that is still running.
     */
    private var composeDisposable: Disposable? = null

    // 是否可以预览作品
    private var canPreview: Boolean = false

    /**
     * Time in milliseconds when composing started, used for the durations logged on success and on
     * cancel.
     */
    private var composeStartTime: Long = 0

    /**
     * Created on first use; onResume and onPause use its stayPage2 collector, and initView uses
     * recordAudio2.
     */
    private val mStudyTimeCollector by lazy {
        DubbingStudyTimeCollectors(this)
    }


    /**
     * Built in initView and also handed to the adapter, so recordings and page timing share one
     * tracker.
     */
    private var studyTimeTracker: DubbingCourseRATracker? = null

    private var footerView: View? = null

    /**
     * Plays the user's own recordings; each of its state changes triggers syncUserAudioPlayback.
     */
    private var audioPlayer: LingoPlayer2? = null

    private var lessonId: String? = null

    /**
     * Null until initView, so every list helper returns early before the data has loaded.
     */
    private var mRecyclerView: RecyclerView? = null

    private var source: String? = null

    /**
     * Content and status bar are set up first, then the intent extras are read; loading, event
     * registration and the first progress post happen only if lessonId is present.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(DubbingCourseResource.layout.activity_dubbing_course_practice)

        // 配音课相关页面使用深色状态栏
        StatusBarUtil.setStatusBarColor(
            this,
            DubbingCourseResource.color.lls_black
        )

        // 1. data prepare
        lessonId = intent.getStringExtra("lessonId")
        // Intent keys match the ones written by launch in the companion object.
        partId = intent.getStringExtra("partId")
        source = intent.getStringExtra("extra_key_source")
        // Sets the UMS context that every later doUmsAction call on this page logs under.
        initUmsContext(
            "dubbing",
            "dubbing_practice",
            "lesson_id" to lessonId,
            "part_id" to (partId ?: ""),
            "source" to source
        )
        // Local vals are captured so the background lambda sees values that cannot change and can
        // be smart-cast after the null checks.
        val lessonIdValue = lessonId
        val partIdValue = partId
        // Without a lesson id there is nothing to load, so the page backs out; the return also
        // skips event registration and the progress post.
        if (lessonIdValue.isNullOrEmpty()) {
            onBackPressed()
            return
        }

        // Everything in this block runs on the common scheduler because of subscribeOn, so the
        // database reads stay off the main thread.
        val dataSub = Observable
            .create<CourseResourceModel> { emitter ->
                PluginManager
                    .safeGet(LoginAndRegisterApi::class.java)
                    .user
                    .let { loginedUser ->
                        val courseModel = DubbingCourseDB.getInstance().courseDao().getCourse(lessonIdValue, loginedUser.id)
                        // A course with no stored record counts as not studied. This write happens
                        // on the background thread.
                        setStudied(courseModel?.isStudied ?: false)
                        // The part is looked up only when a part id was given; otherwise it is
                        // null.
                        val partModel = if (partIdValue.isNullOrEmpty()) {
                            null
                        } else DubbingCourseDB.getInstance().coursePartDao().getPart(lessonIdValue, partIdValue, loginedUser.id)
                        // A missing course sends an error, which leads to the log-and-back branch
                        // of the subscriber below.
                        if (courseModel == null) {
                            emitter.onError(RuntimeException("course don't find"))
                        } else {
                            emitter.onNext(CourseResourceModel(courseModel, partModel))
                        }
                    }

                // After onError has already been sent, the Observable.create emitter ignores this
                // call.
                emitter.onComplete()
            }
            .flatMap { it.loadPbFile() }
            .map {
                // Each loaded practice model is paired with the knowledge points read from a raw
                // resource, so the subscriber can destructure both.
                it to RawUtils.loadRaw<BellKnowledgePoints>(
                    DubbingCourseResource.raw.bell_knowledge_points,
                    object : TypeToken<BellKnowledgePoints>() {}
                )
            }
            .subscribeOn(SchedulerProvider.commonScheduler())
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe({ (practiceModel, knowledgePoints) ->
                this.practiceModel = practiceModel
                this.knowledgePoints = knowledgePoints
                initView()
            }, {
                // Any failure along the chain, including a missing course, is logged and closes
                // the page.
                DubbingLogger.info(
                    TAG,
                    "fetchData fail:$it"
                )
                onBackPressed()
            })
        // The subscription is registered with addDisposable, so it is handled along with the
        // activity's other disposables.
        addDisposable(dataSub)

        // Registers this activity's callback for "event.dubbing.course"; callback decides which
        // actions close the page.
        eventListener =
                PriorityCallbackTask(this).apply {
                    EventBusProvider.getImpl().addTask(
                        "event.dubbing.course",
                        this
                    )
                }

        // On opening, progress is posted with an empty partId; a real part id ("1" if none) is
        // posted only after a successful compose.
        postLessonPart(null)
    }

    /**
     * Builds the page only when practiceModel is set. The list items themselves are not filled
     * here but in setupFooterView, after the video reports its first state.
     */
    private fun initView() {
        practiceModel?.let {
            // setup course record tracker
            val record = DubbingCourseRATracker(
                mStudyTimeCollector.recordAudio2,
                DubbingCourseRecord2(it.lessonId, "", ""),
                this
            )

            // The same tracker is passed to the adapter, so the activity and the list record into
            // one study-time record.
            studyTimeTracker = record

            // Setup recycler view
            val recyclerView = findViewById<RecyclerView>(DubbingCourseResource.id.recycler_view)
            mRecyclerView = recyclerView
            recyclerView.setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(this)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            recyclerView.layoutManager = layoutManager
            // Uses the tertiary fill colour for the dividers between slice rows.
            recyclerView.addItemDecoration(
                ColorDividerItemDecoration(
                    resources.getColor(DubbingCourseResource.color.ol_fill_static_tertiary),
                    1,
                    2
                )
            )
            // This scroll listener is what expands slices while the user scrolls.
            recyclerView.addOnScrollListener(slicePositionListener)

            // The recorder wraps an AudioRecorder; the adapter receives it so each slice can
            // record through the same instance.
            val courseRecorder = DubbingCourseRecorder(
                this,
                AudioRecorder(this)
            )
            recorder = courseRecorder
            courseRecorder.addListener(
                DubbingRecorder(this@DubbingCoursePracticeActivity, this@DubbingCoursePracticeActivity)
            )

            practiceAdapter = DubbingCoursePracticeAdapter(
                this@DubbingCoursePracticeActivity,
                courseRecorder,
                record
            )
            // Setup compose manager
            composeManager = VideoProcessManager(it)
            composeManager?.generateVideo()

            // Setup video view
            val videoViewManager = VideoPlayerFactory.create(
                findViewById<FrameLayout>(DubbingCourseResource.id.video_view),
                VideoPlayerOptions.VideoPlayerBuilder(this)
                    .setZeroTimeoutAllowed(false)
                    .setShowBackButton(false)
                    .setSupportFullScreen2(false)
                    .setShowPlayButton(false)
                    .setShowThumb(false)
                    .build()
            )
            this.videoViewManager = videoViewManager


            // 视频加载时间记录
            val startMs = System.currentTimeMillis()
            // A one-shot listener: the first state change logs the load time, checks the video
            // duration against the last slice, then fills the list, and finally removes itself so
            // this runs only once.
            videoViewManager.setOnStateListener(
                object : VideoPlayer.OnStateListener {
                    override fun onStateChanged() {
                        doUmsAction(
                            "loading_duration",
                            "duration" to (System.currentTimeMillis() - startMs).toString()
                        )
                        checkVideoDuration(videoViewManager.duration)
                        setupFooterView()

                        this@DubbingCoursePracticeActivity.videoViewManager?.setOnStateListener(null)
                    }
                }
            )

            // When the original pauses, the original-audio buttons are reset, and a playback
            // report waiting from setAudioInfo is sent.
            this.videoViewManager?.setOnPausedListener(
                object : VideoPlayer.OnPausedListener {
                    override fun onPaused() {
                        // 原音暂停后重置录音和用户播放状态
                        resetRecordButtons()
                        if (isReportPending) {
                            reportAudioPlayback()
                        }
                    }
                }
            )

            // The video source comes from the practice model.
            this.videoViewManager?.setSource(it.videoPath, false)

            // Setup audio player
            audioPlayer = LingoPlayer2(this).also { player ->
                player.init()
                player.setAudioFocusDisabled(true)
                player.addListener(
                    object : PlaybackStateListener(player) {
                        override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
                            super.onPlayerStateChanged(playWhenReady, state)
                            syncUserAudioPlayback()
                        }
                    }
                )
            }

            // 作品相关的界面
            composingLayout = findViewById(DubbingCourseResource.id.composing_layout)
            cancelComposeImage = findViewById(DubbingCourseResource.id.cancel_compose_image)
            composingLottie = findViewById(DubbingCourseResource.id.composing_lottie)
            composingLoadingLottie = findViewById(DubbingCourseResource.id.composing_loading_lottie)
            composingTipText = findViewById(DubbingCourseResource.id.composing_tip_text)

            // Cancelling logs how long the compose ran, disposes it so its success or failure
            // handlers no longer run, and hides the overlay.
            cancelComposeImage?.setOnClickListener {
                doUmsAction(
                    "click_cancel_compose",
                    "duration" to (System.currentTimeMillis() - composeStartTime).toString()
                )

                composeDisposable?.dispose()
                hideComposing()
                BehaviorTracker.trackClick(it)
            }


            // One tip is picked at random each time the views are built; with four tips the index
            // is 0 to 3.
            val tips = resources.getStringArray(DubbingCourseResource.array.dubbing_work_composing_tip_array)
            composingTipText?.text = (tips[Random().nextInt(tips.size)])

            // 合成页面拦截下层的点击
            composingLayout?.setOnClickListener { BehaviorTracker.trackClick(it) }
            findViewById<View>(DubbingCourseResource.id.iv_back).setOnClickListener {
                onBackPressed()
                BehaviorTracker.trackClick(it)
            }
        }
    }

    /**
     * Called once from the first video state change. The footer is attached before the items are
     * set, and restoreRecords runs last so it sees the full list.
     */
    private fun setupFooterView() {
        practiceModel?.let {
            mRecyclerView?.apply {
                practiceAdapter?.setUms(this@DubbingCoursePracticeActivity)
                footerView = LayoutInflater.from(this@DubbingCoursePracticeActivity)
                    .inflate(
                        DubbingCourseResource.layout.item_video_sentence_footer,
                        mRecyclerView,
                        false
                    )
                composeTipView = footerView?.findViewById(DubbingCourseResource.id.compose_tip_view)
                // 获取作品合成提示文字的布局属性
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // 根据设备屏幕高度动态设置提示文字距离底部间距
                val screenHeight = DensityUtil.getScreenHeight()
                // Bottom margin = screen height − 0.56 × nav bar height − toPxInt(120). For
                // example, 2000 px screen, 100 px nav bar and toPxInt giving 360 yield 2000 − 56 −
                // 360 = 1584 px.
                val navBarHeight = DensityUtil.getNavigationBarHeight(resources)
                val pdfDimen160 = DensityUtils.toPxInt(120)
                layoutParams.bottomMargin = (screenHeight - navBarHeight * 0.56f - pdfDimen160).toInt()
                composeTipView?.layoutParams = layoutParams

                composeButton = footerView?.findViewById(
                    DubbingCourseResource.id.compose_btn
                )

                setupComposeButton()

                practiceAdapter?.setFooterView(footerView)

                practiceAdapter?.setKnowledgePoints(knowledgePoints)

                // The slices are cast unchecked to the adapter's item type.
                practiceAdapter?.setItems(it.slices as List<DubbingCoursePracticeSliceModel>)

                practiceAdapter?.restoreRecords(this)
            }
        }
    }

    /**
     * On click, either shows the already-studied toast (when canPreview) or starts composing the
     * whole video and opens the preview on success.
     */
    private fun setupComposeButton() {
        practiceModel?.let { model ->
            composeButton?.setOnClickListener {
                doUmsAction("click_dubbing_preview")
                if (canPreview) {
                    ToastUtil.show(
                        this,
                        getString(DubbingCourseResource.string.dubbing_course_compose_studied)
                    )
                    BehaviorTracker.trackClick(it)
                    return@setOnClickListener
                }
                composeStartTime = System.currentTimeMillis()

                // playedAt is stored in seconds, unlike composeStartTime, which is in
                // milliseconds.
                model.playedAt = System.currentTimeMillis() / 1000
                showComposing()
                // Composition runs on the common scheduler and reports on the main thread; the
                // disposable is kept so that cancel and onDestroy can stop it.
                composeDisposable =
                    composeManager
                        ?.composeVideo()
                        ?.subscribeOn(SchedulerProvider.commonScheduler())
                        ?.observeOn(SchedulerProvider.mainScheduler())
                        ?.subscribe({
                            // The composed video path is stored on the shared model before the
                            // preview page is launched.
                            model.resultVideoPath = it
                            doUmsAction(
                                "compose_success",
                                "duration" to (System.currentTimeMillis() - composeStartTime).toString()
                            )

                            hideComposing()
                            // Inside run, this is the lessonId string. A null or blank partId is
                            // reported as "1", while the preview still receives the original
                            // partId.
                            lessonId?.run {
                                val part = if (partId.isNullOrBlank()) "1" else partId
                                part?.let {
                                    postLessonPart(it)
                                }
                                UserWorkPreviewActivity.launch(
                                    this@DubbingCoursePracticeActivity,
                                    this,
                                    partId,
                                    source
                                )
                                // Replaces the default transition into the preview with a fade.
                                overridePendingTransition(
                                    DubbingCourseResource.anim.effect_fade_in,
                                    DubbingCourseResource.anim.effect_fade_out
                                )
                            }
                        }, {
                            // On failure the overlay is hidden, the failure is logged, and a toast
                            // is shown; the model keeps its previous resultVideoPath.
                            hideComposing()
                            doUmsAction("show_compose_fail")
                            ToastUtil.show(
                                this@DubbingCoursePracticeActivity,
                                this@DubbingCoursePracticeActivity.getString(DubbingCourseResource.string.dubbing_course_compose_failed)
                            )
                            DubbingLogger.debug(TAG, "compose error: $it")
                        })?.also { disposable -> this@DubbingCoursePracticeActivity.addDisposable(disposable) }
                BehaviorTracker.trackClick(it)
            }
        }
    }

    /**
     * Posts {"lessonId", "partId"} as JSON, with a null partId sent as an empty string; the
     * response is not used.
     */
    private fun postLessonPart(partId: String?) {
        val jsonObject = JSONObject()
        jsonObject.put("lessonId", lessonId)
        jsonObject.put("partId", partId ?: "")

        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            jsonObject.toString()
        )

        DWApi.create(DubbingCourseApi::class.java)
            .updateProgress(body)
            .subscribe()
    }

    /**
     * Shows the overlay and starts both of its animations.
     */
    private fun showComposing() {
        composingLayout?.visibility = View.VISIBLE
        composingLottie?.playAnimation()
        composingLoadingLottie?.playAnimation()
    }

    /**
     * Listeners are removed before the animations are cancelled, so no animation callback runs
     * after the overlay is hidden.
     */
    private fun hideComposing() {
        composingLayout?.visibility = View.GONE
        composingLottie?.removeAllAnimatorListeners()
        composingLottie?.cancelAnimation()
        composingLoadingLottie?.removeAllAnimatorListeners()
        composingLoadingLottie?.cancelAnimation()
    }

    /**
     * Goes through requestExpand, so the target slice either expands at once or is scrolled to the
     * top first.
     */
    fun scrollToSlide(pos: Int) {
        slicePositionListener.requestExpand(pos)
    }

    override fun onResume() {
        super.onResume()
        videoViewManager?.onResume()
        // Starts the stay-page timer, which onPause stops.
        mStudyTimeCollector.stayPage2.onStart()
    }

    /**
     * Stops the recorder, the user audio and the video on every pause, then ends the stay-page
     * timing; 15 * 60 * 1000 = 900,000 ms is passed to onStop.
     */
    override fun onPause() {
        super.onPause()
        recorder?.cancel()
        stopPlayback()
        pauseVideo()
        videoViewManager?.onPause()

        practiceModel?.let {
            mStudyTimeCollector.stayPage2.onStop(
                DubbingCourseRecord2(it.lessonId, "", ""),
                StayPageAction("dubbing_practice"),
                this@DubbingCoursePracticeActivity,
                15 * 60 * 1000L
            )
        }
    }

    /**
     * Releases the compose manager and the audio player, cancels the animations and disposes a
     * running compose before the superclass is destroyed.
     */
    override fun onDestroy() {
        EventBusProvider.getImpl().addTaskFirst("event.dubbing.course", eventListener)
        composeManager?.release()
        audioPlayer?.release()
        practiceAdapter?.cancelExpandAnimation()
        composingLottie?.removeAllAnimatorListeners()
        composingLottie?.cancelAnimation()
        composingLottie = null
        composingLoadingLottie?.removeAllAnimatorListeners()
        composingLoadingLottie?.cancelAnimation()
        composingLoadingLottie = null
        composeDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * Scans every adapter item: null items are skipped and the first unpracticed slice stops the
     * loop. Three slices with the second unpracticed give a disabled button and a visible tip; an
     * empty list counts as all practiced.
     */
    fun updateComposeButton(enabled: Boolean) {
        practiceAdapter?.let {
            val practiceModels = it.items
            var isAllPracticed = true
            for (model in practiceModels) {
                val slice = model as DubbingCoursePracticeSliceModel?
                if (slice != null && !slice.isPracticed) {
                    isAllPracticed = false
                    break
                }
            }
            // canPreview needs all three: the caller's flag, every slice practiced, and the course
            // not yet studied.
            canPreview = enabled && isAllPracticed && !isStudied
            if (isAllPracticed) {
                composeButton?.isEnabled = true
                composeButton?.setText(DubbingCourseResource.string.dubbing_course_compose)
                composeTipView?.visibility = View.INVISIBLE
            } else {
                composeButton?.isEnabled = false
                composeButton?.setText(DubbingCourseResource.string.dubbing_course_compose_disable)
                composeTipView?.visibility = View.VISIBLE
                composeTipView?.text = getString(DubbingCourseResource.string.dubbing_course_compose_tip)
            }
        }
    }


    /**
     * Only views attached to the RecyclerView are reset; slices that are off-screen are not
     * touched.
     */
    private fun stopUserAudioPlayback() {
        val manager =
            mRecyclerView?.layoutManager as LinearLayoutManager? ?: return

        // Goes over the attached children only; the index logged is the child index, not the
        // adapter position.
        0.until(manager.childCount)
            .forEach {
                findSliceViewHolder(manager.getChildAt(it))?.userAudioPlayer
                    ?.run {
                        showNotPlaying()
                        DubbingLogger.info(
                            TAG,
                            "onStopRecordAudioPlayback() set userAudioView stop position = $it"
                        )
                    }
            }
    }

    /**
     * First clears every visible indicator, then marks only the slice at the given adapter
     * position; if that slice has no laid-out view, nothing is shown as playing.
     */
    private fun playUserAudio(sliceDataPosition: Int) {
        val manager =
            mRecyclerView?.layoutManager as LinearLayoutManager? ?: return

        0.until(manager.childCount)
            .forEach {
                findSliceViewHolder(manager.getChildAt(it))?.userAudioPlayer
                    ?.run {
                        showNotPlaying()
                        DubbingLogger.info(
                            TAG,
                            "onPlayRecordAudio() set userAudioView stop position = $it"
                        )
                    }
            }

        (manager.findViewByPosition(sliceDataPosition) as ViewGroup?)
            ?.let { view ->
                findSliceViewHolder(view)?.userAudioPlayer
            }
            ?.run {
                showPlaying()
                DubbingLogger.info(
                    TAG,
                    "onPlayRecordAudio() set userAudioView play position = $sliceDataPosition"
                )
            }
    }

    /**
     * False when the player has not been created yet.
     */
    fun isAudioPlaying(): Boolean {
        return audioPlayer?.isPlaying ?: false
    }

    /**
     * Clearing playWhenReady pauses the user-audio player without releasing it; the indicators are
     * then cleared by hand.
     */
    fun stopPlayback() {
        audioPlayer?.player?.let { player ->
            player.playWhenReady = false
        }
        stopUserAudioPlayback()
    }

    /**
     * For each attached child, the indicator shows playing only when the player is playing and its
     * current URI is that slice's recordResultPath; everything else shows not playing.
     */
    private fun syncUserAudioPlayback() {
        val isAudioPlaying = audioPlayer?.isPlaying ?: false
        val manager =
            mRecyclerView?.layoutManager as? LinearLayoutManager ?: return


        0.until(manager.childCount).forEach { pos ->
            val holder = findSliceViewHolder(manager.getChildAt(pos))
            manager.getChildAt(pos)
                ?.let { manager.getPosition(it) }
                ?.run {
                    // Children without a user-audio player are skipped; return@run leaves only
                    // this child's block.
                    if (holder?.userAudioPlayer == null) return@run
                    val slice = practiceAdapter?.getItem(this) as DubbingCoursePracticeSliceModel?
                    if (slice != null && audioPlayer?.isCurrentUri(slice.recordResultPath) == true && isAudioPlaying) {
                        holder.userAudioPlayer?.showPlaying()
                        DubbingLogger.info(
                            TAG,
                            "postStatus() set userAudioView play position = $this"
                        )
                    } else {
                        holder.userAudioPlayer?.showNotPlaying()
                        DubbingLogger.info(
                            TAG,
                            "postStatus() set userAudioView stopped position = $this"
                        )
                    }
                }
        }
    }

    /**
     * Returns null for a null view or any view whose holder is not a slice ItemViewHolder.
     */
    private fun findSliceViewHolder(view: View?): DubbingCoursePracticeAdapter.ItemViewHolder? {
        val holder = view?.let { mRecyclerView?.getChildViewHolder(it) }
        if (holder is DubbingCoursePracticeAdapter.ItemViewHolder) {
            return holder
        }
        return null
    }

    // 播放用户录音
    fun playSliceRecord(position: Int) {
        recorder?.cancel()
        pauseVideo()
        stopPlayback()

        currentSlice = practiceAdapter?.getItem(position) as DubbingCoursePracticeSliceModel?

        currentSlice?.run {
            // This return leaves playSliceRecord itself, because run is inline.
            val audioPath = recordResultPath ?: return
            // Volume 0 sets the video window to the slice but skips the highlight, because
            // seekToSlice returns early when volume ≤ 0.
            seekToSlice(
                startTime,
                endTime,
                0f
            )

            audioPlayer?.loadUrl(audioPath)
            audioPlayer?.start()
            playUserAudio(position)
        }
    }

    /**
     * Finds the first slice whose start and end equal the given times exactly (Double ==), or −1
     * if none does. It clears every visible original-audio button and then sets only that slice's
     * button.
     */
    private fun highlightSlice(
        start: Double,
        end: Double
    ) {
        val adapter = practiceAdapter
        val position = adapter?.let { ad ->
            0.until(ad.items.size)
                .firstOrNull { idx ->
                    val item = ad.items[idx] as DubbingCoursePracticeSliceModel?
                    item
                        ?.run { item.startTime == start && item.endTime == end }
                        ?: false
                }
        } ?: -1

        (mRecyclerView?.layoutManager as LinearLayoutManager?)
            ?.run {
                // For a position of −1 or one without a view, the buttons are only cleared.
                0.until(childCount).forEach {
                    findSliceViewHolder(getChildAt(it))
                        ?.let { holder ->
                            practiceAdapter?.updateOriginalAudioButton(holder, false)
                        }
                }

                (findViewByPosition(position) as ViewGroup?)
                    ?.run {
                        findSliceViewHolder(this)
                            ?.let { holder ->
                                practiceAdapter?.updateOriginalAudioButton(holder, true)
                            }
                            ?: return
                    }
            }
    }

    /**
     * Clears the original-audio button state on the attached slice holders when the video pauses.
     */
    private fun resetRecordButtons() {
        (mRecyclerView?.layoutManager as LinearLayoutManager?)
            ?.run {
                0.until(childCount).forEach {
                    val holder = findSliceViewHolder(getChildAt(it))
                        ?: return@run
                    practiceAdapter?.updateOriginalAudioButton(holder, false)
                }
            }
    }

    /**
     * Stops the user audio, then applies the volume and playback window to the video. Volume 0f
     * (as from playSliceRecord) skips the highlight, while any volume above 0 highlights the
     * matching slice.
     */
    fun seekToSlice(
        start: Double,
        end: Double,
        volume: Float
    ) {
        stopPlayback()
        videoViewManager?.setVolume(volume)
        videoViewManager?.setPlaybackWindow(start, end)

        if (volume <= 0) return

        highlightSlice(start, end)
    }

    /**
     * Returns false before the video player exists.
     */
    fun isSliceInRange(
        start: Double,
        end: Double
    ): Boolean {
        return videoViewManager?.isInWindow(start, end) ?: false
    }

    fun pauseVideo() {
        videoViewManager?.pause()
    }

    /**
     * Also runs from onCreate's early exit and load failure; when the source is Bell, the tracker
     * session is cleared after leaving.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (source == Source.Dubbing.Bell.value) {
            PluginManager.safeGet(Tracker::class.java).clearSession()
        }
    }

    /**
     * Returns true only for PUBLISHED or CLOSE on this topic, after finishing the page; any other
     * action or topic returns false.
     */
    override fun callback(event: Task) =
        if (event.getId() == "event.dubbing.course") {
            val course = event as DubbingCourseEvent
            if (DubbingCourseEvent.VideoCourseAction.PUBLISHED == course.action || DubbingCourseEvent.VideoCourseAction.CLOSE == course.action) {
                finish()
                true
            } else {
                false
            }
        } else false

    /**
     * The start position is taken from the video at this moment, or 0 when no video exists; the
     * report itself waits until the next video pause.
     */
    fun setAudioInfo(audioPath: String?, isReportPending: Boolean) {
        this@DubbingCoursePracticeActivity.isReportPending = isReportPending
        this@DubbingCoursePracticeActivity.audioPath = audioPath
        this@DubbingCoursePracticeActivity.playStartMs = videoViewManager?.currentPosition ?: 0L
    }

    /**
     * Duration = current position − playStartMs; for example 15,500 − 12,000 = 3,500. Afterwards
     * the start and the pending flag are reset, and nothing is sent if the path, model or video is
     * missing.
     */
    private fun reportAudioPlayback() {
        audioPath?.let {
            practiceModel?.let { model ->
                videoViewManager?.let { videoPlayer ->
                    val duration = videoPlayer.currentPosition - this.playStartMs
                    val playAudioInfo = PlayAudioInfoFactory.createVideoCoursePlay(
                        model.activityId,
                        it,
                        PlayAudioMeta.AudioType.ORIGIN_AUDIO
                    )
                    PlayAudioInfoFactory.recordPlayDuration(this, duration, playAudioInfo)
                    playStartMs = 0
                    isReportPending = false
                }
            }
        }
    }

    /**
     * The duration is logged in milliseconds and compared in seconds. For a 61,500 ms video,
     * checkTime is 61.5; if the last slice spans 58.0 to 63.0, its endTime becomes 61.5, while a
     * 65.0 check leaves it unchanged.
     */
    private fun checkVideoDuration(duration: Double) {
        practiceModel?.let { model ->
            DubbingLogger.info(
                TAG,
                "video duration $duration milliSeconds"
            )
            // Zero or negative durations and empty slice lists are left alone.
            if (duration <= 0) return@let
            val slices = model.slices
            if (slices.isNullOrEmpty()) return@let
            val lastSlice = model.slices?.lastOrNull() ?: return@let
            val checkTime = duration / 1000
            // 服务器返回的最后一条小视频时间错误，覆盖为最新的数据
            if (checkTime > lastSlice.startTime && checkTime < lastSlice.endTime) {
                DubbingLogger.info(
                    TAG,
                    "ServerDataError fixServerDataError from ${lastSlice.endTime} to $checkTime"
                )
                // This runs before setupFooterView sets the items, so the list is built with the
                // corrected end time.
                lastSlice.endTime = checkTime
            } else {
                DubbingLogger.info(TAG, "ServerDataOk")
            }
        }
    }

    /**
     * Called from the background loading thread in onCreate.
     */
    fun setStudied(studied: Boolean) {
        isStudied = studied
    }

    companion object {
        private const val TAG = "DubbingCoursePracticeActivity"

        /**
         * Writes the three extras under the same keys that onCreate reads.
         */
        fun launch(
            activity: BaseActivity,
            lessonId: String,
            partId: String?,
            source: String?
        ) {
            val extras = Bundle()
            extras.putString("lessonId", lessonId)
            extras.putString("partId", partId)
            extras.putString("extra_key_source", source)
            activity.launchActivity(DubbingCoursePracticeActivity::class.java, extras)
        }
    }
}

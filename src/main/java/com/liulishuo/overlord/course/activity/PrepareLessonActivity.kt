/*
 * Shows a prepare-lesson screen that lists the phrases of a PrepareLessonModel passed in the
 * launch Bundle, plays a phrase's audio with a Lottie animation on tap, and marks the lesson as
 * finished. onCreate reads the model, builds the views and player, starts page-duration tracking
 * and sends a course timestamp update whose errors are only logged. The study button first saves
 * the unit's prepareLessonFinished flag on the io scheduler. Then, on the ui scheduler, it posts a
 * finish event, sends the unit id to the server and closes the screen. The nullable prepareLesson
 * field is the state nearly every method reads, so it must be set before the views are built.
 */
package com.liulishuo.overlord.course.activity

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.exoplayer2.Player
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.data_event.helper.PageDurationHelper
import com.liulishuo.lingodarwin.center.data_event.model.PageDurationMetaModel
import com.liulishuo.lingodarwin.center.data_event.page_duration.AudioCoursePage
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.model.course.PhraseModel
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.task.TaskManager
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.lingoplayer.LingoAudioPlayer
import com.liulishuo.lingoplayer.LingoPlayer
import com.liulishuo.lingoplayer.PlaybackEventListener
import com.liulishuo.overlord.course.CourseLog
import com.liulishuo.overlord.course.CourseResources
import com.liulishuo.overlord.course.adapter.PrepareLessonAdapter
import com.liulishuo.overlord.course.api.CourseService
import com.liulishuo.overlord.course.cache.UserUnitStore
import com.liulishuo.overlord.course.event.CourseEvent
import com.liulishuo.overlord.course.event.EventImplHolder
import com.liulishuo.overlord.course.model.PrepareLessonModel
import com.liulishuo.overlord.course.widget.SpacingItemDecoration
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.CommonHeadView
import io.reactivex.Completable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

/**
 * 预习：学习短语
 */
class PrepareLessonActivity : BaseActivity() {

    /**
     * Assigned to this in onCreate; lateinit, so any read before onCreate throws.
     */
    private lateinit var context: BaseActivity
    /**
     * Stays null when the launch intent lacks the extra, in which case loadData shows the error
     * view instead of the list.
     */
    private var prepareLesson: PrepareLessonModel? = null

    private var eventBus: TaskManager? = null
    private var mRecyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: PrepareLessonAdapter? = null
    /**
     * Created in initPlayer and released in onDestroy; the phrase-click listener reads it at tap
     * time and inside its playback callback.
     */
    private var player: LingoPlayer? = null
    /**
     * Holds the view of the most recently tapped phrase, replaced on every tap and read by the
     * playback callbacks.
     */
    private var lottieView: LottieAnimationView? = null
    private var titleBar: CommonHeadView? = null
    private var bottomLayout: View? = null
    private var errorView: View? = null
    private var studyButton: CardView? = null

    private var pageDurationHelper: PageDurationHelper? = null

    companion object {
        /**
         * Writes the model under the same key that readIntent reads, so the two strings must stay
         * identical.
         */
        fun start(context: BaseActivity, prepareLesson: PrepareLessonModel) {
            val bundle = Bundle()
            bundle.putParcelable(
                    "EXTRA_PREPARE_LESSON",
                    prepareLesson
            )
            context.launchActivity(PrepareLessonActivity::class.java, bundle)
        }
    }

    override fun unifiedTransition(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Requests no enter animation for this screen.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        setContentView(CourseResources.layout.activity_preview)
        context = this
        eventBus = EventImplHolder.getImpl()
        ScreenHelper.setStatusBarColor(
                this@PrepareLessonActivity,
                ContextCompat.getColor(this, CourseResources.color.lls_white)
        )

        // Must run before initView and the page metadata below, because both read prepareLesson.
        readIntent(savedInstanceState)
        initView()

        val pageData = PageDurationMetaModel(
                pageName = "prepare_lesson",
                audioCoursePage = AudioCoursePage(
                        prepareLesson?.courseId,
                        prepareLesson?.unitId,
                        prepareLesson?.id
                )
        )
        // Page metadata carries the course, unit and lesson ids, each null when no lesson was
        // passed.
        pageDurationHelper = PageDurationHelper(lifecycle, pageData)

        updateUserCoursesTimestamp()
    }

    /**
     * Fire-and-forget: doOnError logs the failure and onErrorComplete turns it into completion, so
     * the bare subscribe() never receives an error.
     */
    private fun updateUserCoursesTimestamp() {
        val api = DWApi.create(CourseService::class.java)
        api.updateUserCourse(prepareLesson?.courseId)
                .doOnError(CourseTimestampErrorConsumer)
                .onErrorComplete()
                .subscribe()
    }

    /**
     * Always reads the model from the launch intent; getParcelableExtra returns null when the key
     * is absent.
     */
    private fun readIntent(savedInstanceState: Bundle?) {
        prepareLesson = intent.getParcelableExtra("EXTRA_PREPARE_LESSON")
    }

    private fun initView() {
        initUmsContext("learning", "prepare_lesson",
                "course_id" to prepareLesson?.courseId,
                "prepare_lesson_id" to prepareLesson?.id)
        titleBar = findViewById(CourseResources.id.activity_preview_titlebar)
        titleBar?.setOnListener(object : CommonHeadView.OnBtnClickListener {
            override fun onBtnClick(view: View?) {
                finish()
            }
        })
        mRecyclerView = findViewById(CourseResources.id.activity_preview_rv_content)
        studyButton = findViewById(CourseResources.id.activity_preview_study_bg)
        // Order matters here: the local save finishes first, and only its success triggers the
        // events, the server post and finish.
        studyButton?.setOnClickListener {
            doUmsAction("click_practice_in_prepare_lesson")
            val disposable = createUpdateCompletable()
                    .observeOn(SchedulerProvider.ui())
                    .subscribe({
                        // Runs only after the save completes; on failure UpdateUnitErrorConsumer
                        // logs it and the screen stays open.
                        postFinishEvent()
                        postUnitFinished()
                        finish()
                    }, UpdateUnitErrorConsumer)
            // Handed to addDisposable so the pending save is tied to the activity.
            addDisposable(disposable)

            BehaviorTracker.trackClick(it)
        }
        bottomLayout = findViewById(CourseResources.id.activity_preview_bottom_layout)
        errorView = findViewById(CourseResources.id.error_view)

        // loadData runs before initPlayer; the player stays null until then, but it is only used
        // on phrase taps.
        loadData()
        initPlayer()
    }

    private fun loadData() {
        // Without a lesson there is nothing to list; tapping the error view calls loadData again,
        // which checks the same field.
        if (prepareLesson == null) {
            errorView?.setVisibility(View.VISIBLE)
            errorView?.setOnClickListener {
                this@PrepareLessonActivity.loadData()

                BehaviorTracker.trackClick(it)
            }
            mRecyclerView?.setVisibility(View.INVISIBLE)
        } else {
            errorView?.setVisibility(View.INVISIBLE)
            mRecyclerView?.setVisibility(View.VISIBLE)
            layoutManager = LinearLayoutManager(context)
            mRecyclerView?.layoutManager = layoutManager
            adapter = PrepareLessonAdapter(context)
            mRecyclerView?.adapter = adapter
            mRecyclerView?.addItemDecoration(createItemDecoration())
            // Swaps the title between empty and the lesson title as the list scrolls past its top.
            mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Running sum of vertical scroll. For example, dy +50 then -50 brings it back to
                // 0, so the title is cleared again.
                private var totalDy = 0
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    totalDy += dy
                    val titleText: String
                    if (totalDy > 0) {
                        titleText = getString(CourseResources.string.course_prepare_lesson)
                        titleBar?.setTitle(titleText)
                    } else {
                        titleText = ""
                        titleBar?.setTitle(titleText)
                    }
                }
            })
            setupAdapterListener()
        }
    }

    /**
     * The callable runs on io. A missing unitId falls back to an empty id for the lookup, and a
     * missing unit skips setting the flag before save.
     */
    private fun createUpdateCompletable(): Completable {
        return Completable.fromCallable {
            val unit = UserUnitStore.findUnit(prepareLesson?.unitId ?: "")
            unit?.prepareLessonFinished = true
            UserUnitStore.save(unit)
            return@fromCallable Unit
        }
                .subscribeOn(SchedulerProvider.io())
    }

    /**
     * Stateless singletons, so the click handler and the timestamp call can reuse one instance
     * without allocating.
     */
    private object UpdateUnitErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            CourseLog.logError("PrepareLessonActivity", t, "error when update prepare lesson unit data")
        }
    }

    private object CourseTimestampErrorConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            CourseLog.logError("PrepareLessonActivity", e, "error when updateUserCoursesTimestamp")
        }

    }

    /**
     * Builds a finishPrepareLesson event carrying the lesson and hands it to the TaskManager's
     * cancelTask; nothing is sent if EventImplHolder returned null.
     */
    private fun postFinishEvent() {
        val event = CourseEvent()
        event.action = CourseEvent.CourseAction.finishPrepareLesson
        event.setPrepareLessonModel(prepareLesson)
        eventBus?.cancelTask(event)
    }

    private fun setupAdapterListener() {
        adapter?.setLessonModel(prepareLesson)
        adapter?.setPhraseListener(object : PrepareLessonAdapter.PhraseClickListener {
            override fun onPhraseClick(itemView: View, model: PhraseModel?) {
                // A null or empty audio name means no tracking, no animation and no playback.
                if (TextUtils.isEmpty(model?.audioFilename)) {
                    return
                }

                doUmsAction(
                    "click_play_phrase_audio",
                    "phrase_id" to model?.resourceId
                )

                // Parsed once per tap; the listener below compares against this exact instance.
                val uri = Uri.parse(model?.audioFilename ?: "")
                lottieView = itemView as? LottieAnimationView
                lottieView?.playAnimation()
                // Prepares and starts before the listener is added, so the listener sees only
                // later state changes.
                player?.prepare(uri, false)
                player?.start()
                player?.addListener(object : PlaybackEventListener() {

                    override fun onPlayerStateChanged(
                        playWhenReady: Boolean,
                        playbackState: Int
                    ) {
                        // Stops here if the player field has been cleared.
                        val playerWrapper = player ?: return
                        // keep the animation while this same uri is still playing
                        if (uri === playerWrapper.uri &&
                                playbackState != Player.STATE_ENDED && playerWrapper.isPlaying) {
                            return
                        }

                        // Resets progress to 0 so the next play starts from the first frame.
                        lottieView?.cancelAnimation()
                        lottieView?.progress = 0f
                        // Removes this listener from the wrapped player, so each tap's listener
                        // lives only until its playback stops or is replaced.
                        playerWrapper.player.removeListener(this)
                    }
                })
            }
        })
    }

    private fun initPlayer() {
        player = LingoAudioPlayer(context)
        // Type 2 is passed through unchanged; it selects the audio content type that playback
        // uses.
        player?.setAudioType(2)
    }

    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        // Divider is 1dp tall, in gray, inset 30dp on each side.
        val dividerColor = ContextCompat.getColor(context, CourseResources.color.lls_gray_2)
        val leftPadding = DensityUtil.dp2px(30)
        val dividerHeight = DensityUtil.dp2px(1)
        val rightPadding = DensityUtil.dp2px(30)
        return SpacingItemDecoration(dividerColor, leftPadding, dividerHeight, rightPadding)
    }

    private fun postUnitFinished() {
        // Request body is {"id": unitId}; org.json's put with a null value removes the key, so a
        // missing unitId sends {}.
        val requestObject = JSONObject()
        try {
            requestObject.put("id", prepareLesson?.unitId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Sent as a UTF-8 JSON string through OkHttp's RequestBody.
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            requestObject.toString()
        )
        val api = DWApi.create(CourseService::class.java)
        // The response is observed on the ui scheduler; only failures have an effect, a warning
        // log.
        api.prepareUnits(prepareLesson?.courseId, requestBody)
                .observeOn(SchedulerProvider.ui())
                .subscribe(PostPrepareLessonObserver())
    }

    override fun onDestroy() {
        // Releases the audio player before the base class tears down the activity.
        player?.release()
        super.onDestroy()
    }

    /**
     * Ignores every result and the subscription handle; onError only writes a warning with a fixed
     * message.
     */
    private class PostPrepareLessonObserver : Observer<Any> {

        override fun onSubscribe(d: Disposable) {

        }

        override fun onNext(s: Any) {}

        override fun onError(e: Throwable) {
            CourseLog.logWarn("PrepareLessonActivity", "error when post user prepare lesson finish info")
        }

        override fun onComplete() {

        }
    }
}

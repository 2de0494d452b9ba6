/*
 * Runs the stage quiz screen. It opens on a prepare fragment and receives its activity list
 * through setActivityList. startQuiz then builds a process tree that chains a resource check, a
 * practice segment dispatcher and an upload step, with the last two sharing one answer list. While
 * the tree runs, its processes call back into this activity as the common and quiz view to
 * dispatch each activity, update progress, load assets, show errors and finally show results.
 * Pause, resume, restart and quit arrive as "bell.event.lesson.pause" events, which are registered
 * in initPage and removed in onDestroy. The close button switches between close mode and pause
 * mode, and onPaused and onBackPressed both act on whichever mode is current.
 */
package com.liulishuo.engzo.bell.business.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.TimeCollectorProvider
import com.liulishuo.engzo.bell.business.common.ActivitiesDispatcher
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.event.LessonCommandEvent
import com.liulishuo.engzo.bell.business.fragment.BellPureDownloadFragment
import com.liulishuo.engzo.bell.business.fragment.BellStageQuizResultFragment
import com.liulishuo.engzo.bell.business.fragment.LessonPauseFragment
import com.liulishuo.engzo.bell.business.fragment.StageQuizDownloadFragment
import com.liulishuo.engzo.bell.business.fragment.StageQuizPrepareFragment
import com.liulishuo.engzo.bell.business.logging.BellSegmentTag
import com.liulishuo.engzo.bell.business.logging.BellStageQuizTag
import com.liulishuo.engzo.bell.business.model.EpisodePayload
import com.liulishuo.engzo.bell.business.model.activitydata.ActivityData
import com.liulishuo.engzo.bell.business.model.answer.AnswerForQuiz
import com.liulishuo.engzo.bell.business.monitor.ScorerMonitor
import com.liulishuo.engzo.bell.business.process.InspectActivityResourcesProcess
import com.liulishuo.engzo.bell.business.process.ProcessCallback
import com.liulishuo.engzo.bell.business.process.segment.PracticeProcessFactory
import com.liulishuo.engzo.bell.business.process.segment.activity.DefaultSegmentPracticeData
import com.liulishuo.engzo.bell.business.process.segment.quiz.QuizSegment
import com.liulishuo.engzo.bell.business.process.segment.quiz.QuizSegmentProcess
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.core.process.ProcessCenter
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.PBAsset
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.util.StatusBarHelper
import com.liulishuo.lingodarwin.center.util.WindowStyleUtil
import com.liulishuo.lingodarwin.ui.dialog.DialogBuilder
import com.liulishuo.studytimestat.collector.StudyTimeCollector
import com.liulishuo.studytimestat.payload.BellCourseRecord
import com.liulishuo.studytimestat.payload.PlayAudioAction
import com.liulishuo.studytimestat.payload.PlayVideoAction
import com.liulishuo.studytimestat.payload.RecordAudioAction
import com.liulishuo.studytimestat.payload.StayPageAction
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class BellStageQuizActivity : BaseBellActivity(), QuizSegment, PriorityCallbackTask.TaskCallback {
    companion object Launcher {
        /**
         * Callers must pass algorithmEnv, because initData fails the screen if the extra is
         * absent.
         */
        fun launch(context: Context, algorithmEnv: String) = context.startActivity(Intent(context, BellStageQuizActivity::class.java).apply {
            val args = Bundle()
            args.putString(ARG_ALGORITHM_ENV, algorithmEnv)
            putExtras(args)
        })

        private const val ARG_ALGORITHM_ENV = "arg.algorithm_env"
    }

    /**
     * Set once in initData from the launch extras and passed to every activity dispatch; reading
     * it before initData throws.
     */
    private lateinit var algorithmEnv: String
    /**
     * True between a PAUSE command and the next RESUME, RESTART or QUIT. While it is set,
     * prepareDownload opens no second pause sheet.
     */
    private var pauseRequested: Boolean = false
    private lateinit var activitiesDispatcher: ActivitiesDispatcher
    /**
     * The last activity handed to bindActivityData. It backs isActivityReady and fills the pause
     * sheet arguments, and it stays null until the first dispatch.
     */
    private var currentActivityData: ActivityData? = null
    private var processTree: ProcessTree? = null
    /**
     * Stays null until setActivityList is called. While it is null, createProcessTree returns null
     * and startQuiz starts no processes.
     */
    private var data: List<Activity>? = null
    private val timeStatisticImpl: TimeCollectorProvider by lazy(LazyThreadSafetyMode.NONE) { TimeCollectorProvider(this) }
    private val lessonPauseListener = PriorityCallbackTask(this)
    private val statTracker: ScorerMonitor = ScorerMonitor(this)
    /**
     * Always starts at PRE_QUIZ and is reset to PRE_QUIZ on restart. It is passed into the
     * practice data and written to the stop log.
     */
    private var segmentType: SegmentType.Type = SegmentType.Type.PRE_QUIZ
    /**
     * The shared process center from ProcessorHolder. pause and resume on it affect any tree it
     * created, not just this screen's tree.
     */
    private val processTreeProvider: ProcessCenter = ProcessorHolder.lazyProcessor.value

    /**
     * One fixed id is used both as the page title and as the lessonId given to the practice
     * process factory.
     */
    private val lessonId = "stageQuizId"

    override fun title(): String = lessonId

    override fun subtitle(): String = "stageQuiz"

    // Ready once an activity has been handed to the screen.
    override fun isActivityReady(): Boolean = currentActivityData != null

    override fun getStatusBarColorRes(): Int = -1

    override fun getWindowColorRes(): Int = -1

    override fun getLayoutId(): Int = R.layout.activity_stage_quiz_entrance

    override fun hideContent() {
    }

    /**
     * Reports downloaded whenever the inherited isPaused flag is false, so it inverts that flag
     * instead of checking any files.
     */
    override fun isDownloaded(): Boolean {
        return !isPaused
    }

    /**
     * Window flags are applied before super.onCreate. The screen goes full screen with layout
     * under the navigation bar, unless it is already a full-screen activity, in which case the
     * shared window style is applied instead.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (!StatusBarHelper.isFullScreen(this) && !StatusBarHelper.isFullScreenActivity(this)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            WindowStyleUtil.applyStyle(this)
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
    }

    override fun initPage(savedInstanceState: Bundle?) {
        super.initPage(savedInstanceState)

        window.navigationBarColor = 0x33000000.toInt()

        // The center is shared, so it is resumed before any tree is built here; otherwise a tree
        // could start while the center is still paused.
        processTreeProvider.resume()

        // Subscribes this activity through lessonPauseListener, whose callback is the callback
        // method below. The same key and listener are removed in onDestroy.
        BellApplication.service
                .addListener("bell.event.lesson.pause", lessonPauseListener)

        activitiesDispatcher = ActivitiesDispatcher(R.id.fragmentContainer, supportFragmentManager)

        // commitNow installs the prepare fragment synchronously, so it is in the container before
        // the close button and tracking are set up.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentContainer, StageQuizPrepareFragment())
                .commitNow()

        // The screen starts in close mode, so back or close simply finishes until startQuiz
        // switches to pause mode.
        updateCloseButton(false)

        initUmsContext("lesson", "lesson_process", "entry_type" to "2")

        statTracker.subscribe()
    }

    /**
     * When the screen is paused mid-quiz, the pause sheet is opened. Pause mode is detected from
     * the close button's tag.
     */
    override fun onPaused() {
        super.onPaused()

        if (isPauseIconShown()) {
            prepareDownload()
        }
    }

    /**
     * Compares the tag written by updateCloseButton with the pause drawable id. A missing view or
     * a non-Int tag yields false.
     */
    private fun isPauseIconShown(): Boolean {
        val viewClose = findViewById<ImageView>(R.id.viewClose)
        val tag = viewClose?.tag
        return tag is Int && tag == R.drawable.ic_pause_16
    }

    override fun onDestroy() {
        super.onDestroy()
        BellApplication.service
                .removeListener("bell.event.lesson.pause", lessonPauseListener)

        // Tears down the running tree so its processes do not keep calling back into a destroyed
        // activity.
        stopProcessTree()

        statTracker.unsubscribe()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // A missing extra raises IllegalStateException via error(), naming the missing key.
        algorithmEnv = intent.extras?.getString(ARG_ALGORITHM_ENV) ?: error("Not found $ARG_ALGORITHM_ENV")
    }

    override val activityCollector: StudyTimeCollector<BellCourseRecord, RecordAudioAction>
        get() = timeStatisticImpl.activityCollector

    /**
     * Stores the activity before dispatching, so isActivityReady and the pause sheet already see
     * it while the fragment is being shown.
     */
    override fun bindActivityData(data: ActivityData) {
        setHaloVisible(true)
        BellLogger.log("BellStageQuizActivity", "dispatchActivity ${data}")
        currentActivityData = data
        activitiesDispatcher.dispatch(data, algorithmEnv)
    }

    override val planCollector: StudyTimeCollector<BellCourseRecord, PlayAudioAction>
        get() = timeStatisticImpl.planCollector

    override fun bindProcessCallback(showGuideDoneListener: ProcessCallback) {
    }

    override fun hideLoading() {
        setHaloVisible(true)
        findViewById<BellHalo>(R.id.viewBellHalo).state = BellHalo.HaloState.createIdleState()
    }

    override fun showLoading() {
        findViewById<BellHalo>(R.id.viewBellHalo).state = BellHalo.HaloState.createLoadingState()
    }

    /**
     * On the positive button the supplied retry runs, for example to repeat the upload; on the
     * negative button the screen is finished.
     */
    override fun showError(error: Throwable?, retryAction: () -> Unit) {
        DialogBuilder.create(this)
            .setTitleText(R.string.bell_stage_quiz_upload_failed_title)
            .setContentText(R.string.bell_stage_quiz_upload_failed_desc)
            .setNegativeText(R.string.bell_stage_quiz_upload_failed_negative)
            .setPositiveText(R.string.bell_stage_quiz_upload_failed_positive)
            .setButtonClickListener(object : DialogBuilder.DialogClickListener {
                override fun onClick(positive: Boolean, dialogView: View): Boolean {
                    if (positive) {
                        retryAction()
                    } else {
                        finish()
                    }
                    return false
                }
            })
            .show()
    }

    override val pageCollector: StudyTimeCollector<BellCourseRecord, PlayVideoAction>
        get() = timeStatisticImpl.pageCollector

    override val wordCollector: StudyTimeCollector<BellCourseRecord, StayPageAction>
        get() = timeStatisticImpl.wordCollector

    /**
     * Both values are written as plain text; for current 3 and total 10 the two views read "3" and
     * "10".
     */
    override fun updateProgress(current: Int, total: Int) {
        findViewById<TextView>(R.id.stageQuizActivityProgressCurrentTv).apply {
            text = current.toString()
        }

        findViewById<TextView>(R.id.stageQuizActivityProgressTotalTv).apply {
            text = total.toString()
        }
    }

    override fun bindEpisode(episodePayload: EpisodePayload) {

    }

    /**
     * Replaces whatever fragment is showing with the download fragment for the given assets,
     * synchronously.
     */
    override fun loadAssets(assets: List<PBAsset>?, showLoading: Boolean) {
        BellStageQuizTag.instance.debug("download missing resources")
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.fragmentContainer,
                BellPureDownloadFragment.newInstance(assets, showLoading)
            )
            .commitNow()
    }

    /**
     * Switches back to close mode and hides the progress bar, then shows the result fragment built
     * from the collected answers.
     */
    override fun setQuizAnswers(answers: List<AnswerForQuiz>) {
        updateCloseButton(false)
        findViewById<LinearLayout>(R.id.activityProgressView).visibility = View.INVISIBLE
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.fragmentContainer,
                BellStageQuizResultFragment.newInstance(answers)
            )
            .commitNow()
    }

    /**
     * Back behaves exactly like tapping the close button. Before the quiz or after results it
     * finishes the screen; during the quiz it opens the pause sheet.
     */
    override fun onBackPressed() {
        findViewById<ImageView>(R.id.viewClose).callOnClick()
    }

    fun setActivityList(activityList: List<Activity>) {
        data = activityList
    }

    /**
     * The close button and progress view switch to quiz mode even when no tree is built because
     * data is still null.
     */
    fun startQuiz() {
        processTree = createProcessTree()
        processTree?.addStopListener {
            BellStageQuizTag.instance.debug("segment: ${segmentType} finished")
        }
        processTree?.start()

        updateCloseButton(true)
        findViewById<LinearLayout>(R.id.activityProgressView).visibility = View.VISIBLE
    }

    /**
     * Builds the chain inspect resources, then practice segments, then upload results. The same
     * answerList instance is handed to the segment process and to QuizSegmentProcess. The activity
     * itself serves as the common view, the quiz view and the time collector provider. It returns
     * null when data has not been set.
     */
    private fun createProcessTree(): ProcessTree? {
        return data?.run {
            val answerList = arrayListOf<AnswerForQuiz>()
            val inspectActivityResourcesProcess = InspectActivityResourcesProcess(this@BellStageQuizActivity, this@run)
            val segmentDispatcher = PracticeProcessFactory.createStageQuizPracticeProcess(
                    data = DefaultSegmentPracticeData(
                            segmentType = segmentType,
                            activities = this
                    ),
                    answers = answerList,
                    commonView = this@BellStageQuizActivity,
                    quizView = this@BellStageQuizActivity,
                    lessonId = lessonId,
                    timeCollectorProvider = this@BellStageQuizActivity
            )

            val uploadActivityResultProcess = QuizSegmentProcess(this@BellStageQuizActivity, answerList)

            val tree = processTreeProvider.createProcessTree()
            tree.newChain(inspectActivityResourcesProcess)
                    .append(segmentDispatcher)
                    .append(uploadActivityResultProcess)
            tree
        }
    }

    /**
     * Both the icon and the tag are set, because the tag is the only record isPauseIconShown can
     * read back. In pause mode a click opens the pause sheet; in close mode it finishes. In both
     * modes the click is then tracked.
     */
    private fun updateCloseButton(isQuizStarted: Boolean) {
        if (isQuizStarted) {
            findViewById<ImageView>(R.id.viewClose).run {
                setImageResource(R.drawable.ic_pause_16)
                tag = R.drawable.ic_pause_16
            }
            findViewById<ImageView>(R.id.viewClose).let {
                it.setOnClickListener { view ->
                    prepareDownload()
                    BehaviorTracker.instance.trackClick(view)
                }
            }
        } else {
            findViewById<ImageView>(R.id.viewClose).run {
                setImageResource(R.drawable.ic_bell_close)
                tag = R.drawable.ic_bell_close
            }
            findViewById<ImageView>(R.id.viewClose).let {
                it.setOnClickListener { view ->
                    finish()
                    BehaviorTracker.instance.trackClick(view)
                }
            }
        }
    }

    /**
     * Before any activity has been dispatched, the sheet gets UNKNOWN_ACTIVITY_TYPE, an empty
     * activity id and SegmentType UNKNOWN as fallbacks.
     */
    override fun prepareDownload() {
        if (!pauseRequested) {
            LessonPauseFragment.launcher.create(
                    2, (currentActivityData?.activityType
                    ?: ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE).value,
                    currentActivityData?.activityId
                            ?: "", (currentActivityData?.segmentType
                    ?: SegmentType.Type.UNKNOWN).value
            ).show(supportFragmentManager, "LessonPause")
        }
    }

    private fun clearPauseRequested() {
        pauseRequested = false
    }

    private fun requestPause() {
        pauseRequested = true
    }

    private fun setHaloVisible(visible: Boolean) {
        findViewById<BellHalo>(R.id.viewBellHalo).visibility = if (visible) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    fun showStageEnd() {
        updateCloseButton(false)
        findViewById<LinearLayout>(R.id.activityProgressView).visibility = View.INVISIBLE
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.fragmentContainer,
                StageQuizDownloadFragment()
            )
            .commitNow()
    }

    @Suppress("MagicNumber")
    override fun callback(event: Task): Boolean {
        // Only the pause event id is handled, and the event is cast to LessonCommandEvent without
        // a check. The method returns false in every case.
        when (event.id) {
            "bell.event.lesson.pause" -> {
                when ((event as LessonCommandEvent).command) {
                    LessonCommandEvent.Command.RESUME -> {
                        clearPauseRequested()
                        processTreeProvider.resume()
                    }
                    LessonCommandEvent.Command.PAUSE -> {
                        pauseLesson()
                    }
                    LessonCommandEvent.Command.RESTART -> {
                        restartLesson()
                    }
                    // The flag is cleared before the dialog opens. A positive answer finishes the
                    // screen. A negative answer posts RESUME, which comes back through this
                    // callback to resume the center.
                    LessonCommandEvent.Command.QUIT -> {
                        clearPauseRequested()
                        DialogBuilder.create(this)
                            .setTitleText(R.string.bell_stage_quiz_test_quit_title)
                            .setContentText(R.string.bell_stage_quiz_test_quit_desc)
                            .setNegativeText(R.string.bell_stage_quiz_test_quit_negative)
                            .setPositiveText(R.string.bell_stage_quiz_test_quit_positive)
                            .setButtonClickListener(object : DialogBuilder.DialogClickListener {
                                override fun onClick(button: Boolean, dialogView: View): Boolean {
                                    if (button) {
                                        finishActivity()
                                    } else {
                                        BellApplication.service
                                            .post(LessonCommandEvent(LessonCommandEvent.Command.RESUME))
                                    }
                                    return false
                                }
                            }).show()
                    }
                    // The stage quiz has no feedback page.
                    LessonCommandEvent.Command.FEEDBACK -> {
                    }
                }
            }
        }
        return false
    }

    /**
     * The flag is set first, so a pause sheet requested while the center pauses is suppressed.
     */
    private fun pauseLesson() {
        requestPause()
        processTreeProvider.pause()
    }

    /**
     * 重试闯关
     */
    private fun restartLesson() {
        // The order matters. The old fragment and tree are removed first, then the center is
        // resumed because a PAUSE may have left it paused. Finally segmentType is reset and
        // startQuiz builds a fresh tree from the same data.
        clearPauseRequested()
        clearCurrentFragment()
        stopProcessTree()
        processTreeProvider.resume()
        segmentType = SegmentType.Type.PRE_QUIZ
        startQuiz()
    }

    private fun finishActivity() {
        finish()
    }

    /**
     * Clears the tree's processes and then stops it. Both calls are skipped when no tree was
     * built.
     */
    private fun stopProcessTree() {
        // stop processTree
        processTree?.clearProcesses()
        processTree?.stop()
    }

    private fun clearCurrentFragment() {
        supportFragmentManager.findFragmentById(R.id.fragmentContainer)
                ?.let {
                    BellSegmentTag.instance.debug("clear current fragment view")
                    // commitNowAllowingStateLoss lets the removal run even if the activity state
                    // has already been saved.
                    supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
                }
    }
}

/*
 * Runs one lesson screen in which every step of the lesson is a fragment swapped into a single
 * container. initData reads the launch extras into fields and builds the presenter around the
 * shared segmentState. initView wires the pause, backward and forward controls and opens the
 * download screen. After that, the presenter and its processes call the view members to swap in
 * guide, activity, report and download fragments, and to drive the halo, the progress and the
 * navigation views. The pause icon's tag records whether the lesson is running, has ended or is a
 * SUBASSEMBLY lesson, and handlePauseAction, onPaused and onBackPressed all branch on that tag.
 * The companion's launch first prepares a native library and only then builds the Intent that
 * starts this screen.
 */
package com.liulishuo.engzo.bell.business.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.TimeCollectorProvider
import com.liulishuo.engzo.bell.business.common.ActivitiesDispatcher
import com.liulishuo.engzo.bell.business.common.UploadRequestRecord
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.common.safeOnClick
import com.liulishuo.engzo.bell.business.mvp.EpisodeContract
import com.liulishuo.engzo.bell.business.event.ActivityNavigationEvent
import com.liulishuo.engzo.bell.business.event.BellSuperSkipEvent
import com.liulishuo.engzo.bell.business.event.LessonCommandEvent
import com.liulishuo.engzo.bell.business.fragment.BellPureDownloadFragment
import com.liulishuo.engzo.bell.business.fragment.GuideFragment
import com.liulishuo.engzo.bell.business.fragment.LessonPauseFragment
import com.liulishuo.engzo.bell.business.fragment.ListeningPracticeFragmentFactory
import com.liulishuo.engzo.bell.business.fragment.PhoneticAlphabetGuideFragment
import com.liulishuo.engzo.bell.business.fragment.PostQuizResultFragment
import com.liulishuo.engzo.bell.business.fragment.PreQuizResultFragment
import com.liulishuo.engzo.bell.business.fragment.BaseLessonPreFragment
import com.liulishuo.engzo.bell.business.fragment.downloadcourse.DownloadCourseFragment
import com.liulishuo.engzo.bell.business.fragment.downloadcourse.DownloadCourseView
import com.liulishuo.engzo.bell.business.logging.BellGuideTag
import com.liulishuo.engzo.bell.business.logging.BellSegmentTag
import com.liulishuo.engzo.bell.business.logging.PrepareBellCourseTag
import com.liulishuo.engzo.bell.business.model.BellAbTest
import com.liulishuo.engzo.bell.business.model.EpisodePayload
import com.liulishuo.engzo.bell.business.model.PostQuizResultResponse
import com.liulishuo.engzo.bell.business.model.PreQuizResultResponse
import com.liulishuo.engzo.bell.business.model.TextAndAudioGuideData
import com.liulishuo.engzo.bell.business.model.activitydata.ActivityData
import com.liulishuo.engzo.bell.business.monitor.ScorerMonitor
import com.liulishuo.engzo.bell.business.presenter.LessonSegmentPresenter
import com.liulishuo.engzo.bell.business.process.ProcessCallback
import com.liulishuo.engzo.bell.business.process.ProcessStepListener
import com.liulishuo.engzo.bell.business.process.segment.ActivityNavigationBar
import com.liulishuo.engzo.bell.business.process.segment.NavigationState
import com.liulishuo.engzo.bell.business.viewmodel.StudyPlanData
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.business.widget.BellNavigationGuideDialog
import com.liulishuo.engzo.bell.core.process.ProcessCenter
import com.liulishuo.engzo.bell.core.storage.BellPreferences
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse
import com.liulishuo.engzo.bell.proto.bell_course.LessonInfo
import com.liulishuo.engzo.bell.proto.bell_course.LessonType
import com.liulishuo.engzo.bell.proto.bell_course.PBAsset
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import com.liulishuo.engzo.bell.proto.bell_kps.BellKnowledgePoint
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.dsl.SoFileDownloadActivity
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultInfo
import com.liulishuo.lingodarwin.center.storage.BaseStorage
import com.liulishuo.lingodarwin.center.util.StatusBarHelper
import com.liulishuo.lingodarwin.center.util.WindowStyleUtil
import com.liulishuo.lingodarwin.center.util.dp2px
import com.liulishuo.lingodarwin.ui.dialog.DialogBuilder
import com.liulishuo.lingodarwin.ui.util.disable
import com.liulishuo.lingodarwin.ui.util.enable
import com.liulishuo.studytimestat.collector.StudyTimeCollector
import com.liulishuo.studytimestat.payload.BellCourseRecord
import com.liulishuo.studytimestat.payload.PlayAudioAction
import com.liulishuo.studytimestat.payload.PlayVideoAction
import com.liulishuo.studytimestat.payload.RecordAudioAction
import com.liulishuo.studytimestat.payload.StayPageAction
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 * Serves both as the episode view and as the activity navigation bar, and both roles read and move
 * the same segmentState.
 */
class BellActivity : BaseBellActivity(), EpisodeContract.EpisodeView, ActivityNavigationBar {

    private lateinit var pauseView: View
    private lateinit var pauseIcon: ImageView
    private lateinit var viewActivityProgress: TextView
    private lateinit var backwardButton: View
    private lateinit var forwardButton: View
    private lateinit var navigationView: View
    private lateinit var segmentProgress: ProgressBar
    /**
     * Assigned only in initView. Every use goes through a safe call, so halo calls made before
     * initView, or after a failed lookup, do nothing.
     */
    var bellHalo: BellHalo? = null
        private set
    private lateinit var activitiesDispatcher: ActivitiesDispatcher

    /**
     * Set only when the admin preference is on. Otherwise it stays null and the click listener
     * below is never attached.
     */
    var btnSuper: View? = null
    /**
     * Toggled by blockPauseDialog and unblockPauseDialog. It only stops the pause fragment for
     * non-SUBASSEMBLY lessons; the PAUSE command paths in showPauseDialog ignore it.
     */
    private var isPauseDialogBlocked = false
    /**
     * Read when the clear icon is tapped: false shows an exit confirmation dialog, true finishes
     * at once.
     */
    private var isBellUser = true

    // 默认值是-1
    private var entranceType = "-1"

    /**
     * Passed unchanged to the presenter and to the post-quiz result fragment.
     */
    private var lessonSource = 0

    /**
     * Filled in initData from the launch extras, the saved state or the A/B version, and written
     * back in onSaveInstanceState so a recreated screen keeps the same value.
     */
    private lateinit var algorithmEnv: String

    /**
     * Nullable, and many members return early or do nothing while it is null, so a view call that
     * arrives without a presenter is quietly dropped.
     */
    private var presenter: EpisodeContract.EpisodePresenter? = null

    /**
     * The type held here drives most branches in this class: SUBASSEMBLY lessons skip text guides
     * and the pause fragment, and use their own icon and transitions.
     */
    var lessonInfo: LessonInfo? = null
        private set(value) {
            field = value
            if (AppConfig.isDebug()) {
                BellSegmentTag.debug("[set lessonInfo] $value")
            }
        }

    // 可通过 intent 指定进入的 Segment 与 Activity
    private var specificSegmentType = unknownSegmentType
    /**
     * Compared against the unknown sentinels in initView to decide whether to jump straight to an
     * activity or to a result.
     */
    private var specificActivityType = unknownActivityType
    private var specificActivityId: String? = null
    /**
     * One NavigationState instance shared three ways: the presenter gets it through
     * navigationState(), the navigation bar hands it out through getNavigator, and the backward
     * and forward buttons read it.
     */
    private val segmentState = NavigationState()

    /**
     * The last activity handed to showActivity. The pause fragment reads its type, id and segment,
     * and isActivityReady checks it for null.
     */
    private var activityData: ActivityData? = null

    /**
     * Set by finishLesson just before it calls finish, so that finish does not overwrite that
     * result with RESULT_OK for SUBASSEMBLY lessons.
     */
    private var lessonResultSet = false

    /**
     * Subscribed in initPage and unsubscribed in onDestroy.
     */
    private val scorerMonitor = ScorerMonitor(this)

    /**
     * Uses the base class's isPaused flag, so the screen counts as in the foreground between
     * resume and pause.
     */
    override fun isInForeground(): Boolean {
        return !isPaused
    }

    /**
     * INVISIBLE keeps the bar's space in the layout, so hiding and showing it does not shift the
     * views around it.
     */
    override fun hideSegmentProgress() {
        with(segmentProgress) {
            visibility = View.INVISIBLE
        }
    }

    override fun showSegmentProgress(progress: Int) {
        with(segmentProgress) {
            visibility = View.VISIBLE
            setProgress(progress)
        }
    }

    /**
     * Not thread-safe; it is built on first access to any collector, and all four collectors come
     * from this single provider.
     */
    private val collectorProviderImpl by lazy(LazyThreadSafetyMode.NONE) { TimeCollectorProvider(this) }

    fun enterAnimation(): Int = -1

    fun exitAnimation(): Int = -1

    override fun unifiedTransition(): Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_bell
    }

    /**
     * Runs before initPage and initView, which both read lessonInfo. The shared processor is
     * resumed first so that it is running before anything posts to it.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        ProcessorHolder.lazyProcessor.value.resume()

        // Bound to the same fragment_container that every other fragment transaction in this class
        // replaces.
        activitiesDispatcher = ActivitiesDispatcher(R.id.fragment_container, supportFragmentManager)

        lessonInfo = intent.getParcelableExtra("lesson_info")
        // A missing extra keeps the unknown sentinel, which initView reads as "not requested".
        specificSegmentType = intent.getIntExtra(
            "bell_specific_segment",
            specificSegmentType
        )
        specificActivityType = intent.getIntExtra(
            "bell_specific_activity",
            specificActivityType
        )
        specificActivityId = intent.getStringExtra("bell_specific_activity_id")

        // The saved state is consulted only when the intent has no extras at all. An intent that
        // has extras but lacks this key falls straight through to the A/B version; for example, a
        // restored screen opened with other extras never reads its saved value.
        algorithmEnv = with(intent.extras ?: savedInstanceState) {
            this?.getString("bell_admin_algorithm_env")
        } ?: BellAbTest.getAcceptorAbVersion()

        isBellUser = intent.getBooleanExtra("is_bell_user", true)
        val vowel = intent.getStringExtra("bell_vowel")
        // A missing entrance falls back to "-1", the same default as the field and as launch.
        entranceType = intent.getStringExtra("lesson_entrance") ?: "-1"
        lessonSource = intent.getIntExtra("lesson_source", 0)
        // The lesson type is INVALID when no LessonInfo was passed; lessonSource defaults to 0.
        presenter = LessonSegmentPresenter(
            this,
            navigationState(),
            lessonInfo?.type ?: LessonType.Enum.INVALID,
            lessonSource
        )

        // Keys whose values are null are still passed as they are, and lesson_type is the enum
        // name in lower case.
        initUmsContext(
            "lesson", "lesson_process",
            "lesson_id" to lessonInfo?.lesson_id,
            "lesson_type" to lessonInfo?.type?.name?.toLowerCase(),
            "entry_type" to entranceType,
            "vowel" to vowel
        )
    }

    /**
     * Only algorithmEnv is saved here; every other field is read again from the intent on
     * recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("bell_admin_algorithm_env", algorithmEnv)
    }

    /**
     * The window flags are set before super.onCreate runs. Screens with a notch or a display
     * cutout are adapted instead of going plain fullscreen, and the keep-screen-on flag applies in
     * both cases.
     */
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        // 全屏布局
        if (StatusBarHelper.hasNotchCompat(this) || StatusBarHelper.hasDisplayCutout(this)) {
            WindowStyleUtil.adaptNotchScreen(this)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
    }

    override fun initPage(savedInstanceState: Bundle?) {
        super.initPage(savedInstanceState)
        // Needs lessonInfo from initData: a missing lessonInfo counts as a non-SUBASSEMBLY lesson
        // and gets the right-to-left slide.
        updateActivityEnterTransition()

        window.navigationBarColor = 0x33000000

        // Paired with the unsubscribe call in onDestroy.
        scorerMonitor.subscribe()
    }

    /**
     * Called both on entry and right after finish, so the entry and exit of this screen use the
     * same animation pair for the lesson type.
     */
    private fun updateActivityEnterTransition() {
        if (lessonInfo?.type == LessonType.Enum.SUBASSEMBLY) {
            overridePendingTransition(
                R.anim.bottom_in,
                R.anim.bottom_out
            )
        } else {
            overridePendingTransition(
                R.anim.in_from_right,
                R.anim.out_from_left
            )
        }
    }

    override fun initView() {
        super.initView()
        bellHalo = findViewById(R.id.viewBellHalo)
        viewActivityProgress = findViewById(R.id.view_activity_progress)
        pauseIcon = findViewById(R.id.img_pause)
        pauseView = findViewById(R.id.view_pause)
        segmentProgress = findViewById(R.id.bellSegmentProgress)

        // Uses the default fromResultFragment = false. showPostPracticeReport later replaces this
        // listener with one that passes true.
        pauseView.setOnClickListener {
            handlePauseAction()
            BehaviorTracker.trackClick(it)
        }

        // Starts in the ended state: the close icon for most lessons, or the clear icon for
        // SUBASSEMBLY lessons. haveEnterCourse therefore stays false until resetPauseAction
        // switches to the pause icon.
        setPauseAction(true)

        navigationView = findViewById(R.id.activityNavigationView)
        backwardButton = findViewById(R.id.backwardButton)
        // safeOnClick returns a subscription, which is handed to the base class through
        // addSubscription. A tap posts a backward navigation event to the shared processor instead
        // of moving the fragments directly.
        addSubscription(
            backwardButton.safeOnClick(View.OnClickListener {
                BellSegmentTag.debug("click backward")
                val processCenter: ProcessCenter = ProcessorHolder.lazyProcessor.value
                processCenter.post(
                    ActivityNavigationEvent(
                        ActivityNavigationEvent.Type.BACKWARD,
                        true
                    )
                )

                BehaviorTracker.trackClick(it)
            })
        )

        forwardButton = findViewById(R.id.forwardButton)
        // The forward button mirrors the backward one, posting a FORWARD event instead.
        addSubscription(
            forwardButton.safeOnClick(View.OnClickListener {
                BellSegmentTag.debug("click forward")
                val processCenter: ProcessCenter = ProcessorHolder.lazyProcessor.value
                processCenter.post(
                    ActivityNavigationEvent(
                        ActivityNavigationEvent.Type.FORWARD,
                        true
                    )
                )

                BehaviorTracker.trackClick(it)
            })
        )

        // The download screen is committed before any direct jump, so a jump requested by the
        // presenter follows it.
        initLesson()

        // Example: segment and activity both set opens that activity; segment set with an activity
        // id but no activity type opens that result; segment alone without an id, or an activity
        // type without a segment, opens nothing extra.
        if (specificActivityType != unknownActivityType && specificSegmentType != unknownSegmentType) {
            presenter?.openEpisodeActivity(this, specificSegmentType, specificActivityType)
        } else {
            if (specificSegmentType != unknownSegmentType) {
                specificActivityId?.let {
                    presenter?.openEpisodeResult(this, specificSegmentType, it)
                }
            }
        }

        // The admin preference shows the super-skip button, which posts a BellSuperSkipEvent on
        // the application service.
        if (BellPreferences.getBoolean("bell_admin_super_btn", false)) {
            btnSuper = findViewById(R.id.bellSuper)
        }

        btnSuper?.setOnClickListener {
            BellApplication.service.post(BellSuperSkipEvent())
            BehaviorTracker.trackClick(it)
        }
    }

    /**
     * Also updates the UMS common lesson_id parameter, so later events carry the new id.
     */
    override fun replaceLessonInfo(replacedLessonInfo: LessonInfo) {
        PrepareBellCourseTag.debug("replace lesson ${lessonInfo?.lesson_id}-${lessonInfo?.name} with ${replacedLessonInfo.lesson_id}-${replacedLessonInfo.name}")
        lessonInfo = replacedLessonInfo
        addCommonParams("lesson_id" to replacedLessonInfo.lesson_id)
    }

    /**
     * Does nothing when lessonInfo is null. Otherwise it submits the lesson's name and id to the
     * presenter, resets the halo to idle and makes it visible, then shows the download screen.
     */
    override fun initLesson() {
        lessonInfo?.let {
            presenter?.submitAnswer(it.name, it.lesson_id)
            bellHalo?.state = BellHalo.HaloState.createIdleState()
            bellHalo?.visibility = View.VISIBLE
            showDownloadCourseFragment(it)
        }
    }

    private fun showDownloadCourseFragment(info: LessonInfo) {
        PrepareBellCourseTag.debug("show download course fragment ${info.name}")

        // Every lesson type, and a null one, first downloads its resources on the download screen.
        val targetFragment: Fragment = info.type?.let {
            when (it) {
                LessonType.Enum.COMPREHENSIVE -> DownloadCourseFragment.newInstance(info)
                LessonType.Enum.SUBASSEMBLY -> DownloadCourseFragment.newInstance(info)
                else -> DownloadCourseFragment.newInstance(info)
            }
        } ?: DownloadCourseFragment.newInstance(info)


        // commitNow applies the replacement at once, so isDownloaded and findFragmentById see the
        // download screen as soon as this returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, targetFragment)
            .commitNow()
    }

    /**
     * A PauseAwareFragment in the container gets the first say and can consume the tap. Otherwise
     * the pause icon's tag picks the action, and a null tag or any other value matches no branch
     * and does nothing.
     */
    private fun handlePauseAction(fromResultFragment: Boolean = false) {
        val fragment =
            supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (fragment is PauseAwareFragment && fragment.interceptPause()) {
            BellLogger.info("BellActivity", "handlePauseAction: handled by fragment")
            return
        }
        // 记住是暂停还是结束
        val tag = pauseIcon.tag as Int?
        when (tag) {
            // 点击退出
            R.drawable.bell_ic_clear -> {
                // The exit is logged before the branch, so both kinds of user record click_exit.
                doUmsAction("click_exit")
                // For non-Bell users the lesson is paused while the dialog is open, and the
                // negative choice finishes the screen. The dismiss listener posts RESUME whichever
                // button was pressed.
                if (!isBellUser) {
                    BellApplication.service
                        .post(LessonCommandEvent(LessonCommandEvent.Command.PAUSE))
                    val dialog = DialogBuilder
                        .create(this)
                        .setTitleText(R.string.bell_exit_dialog_title)
                        .setContentText(R.string.bell_exit_dialog_content)
                        .setPositiveText(R.string.bell_exit_dialog_positive_text)
                        .setNegativeText(R.string.bell_exit_dialog_negative_text)
                        .setButtonClickListener(object : DialogBuilder.DialogClickListener {
                            override fun onClick(roger: Boolean, view: View?): Boolean {
                                if (!roger) {
                                    finish()
                                }
                                return false
                            }
                        })
                    dialog.setOnDismissListener {
                        BellApplication.service
                            .post(LessonCommandEvent(LessonCommandEvent.Command.RESUME))
                    }
                    dialog.show()
                } else {
                    finish()
                }
            }
            // On the result screen, the post-quiz result fragment is asked to fetch its data and
            // then finish the lesson. If that fragment is missing, the episode is reloaded and the
            // screen finishes. From anywhere else the close icon just finishes.
            R.drawable.ic_bell_close -> {
                if (fromResultFragment) {
                    val resultFragment = findResultFragment()
                    if (resultFragment != null) {
                        resultFragment.requestDataThenFinishLesson("clickExit")
                    } else {
                        presenter?.reloadEpisode()
                        finish()
                    }
                } else {
                    finish()
                }
            }
            R.drawable.ic_pause_16 -> {
                showPauseDialog()
            }
        }
    }

    /**
     * The tag must match the one given to the transaction in showPostPracticeReport. Any other
     * fragment, or none, gives null.
     */
    private fun findResultFragment(): PostQuizResultFragment? {
        val result =
            supportFragmentManager.findFragmentByTag("BellPostQuizResultFragment")
        return result as? PostQuizResultFragment
    }

    /**
     * There are three outcomes. If LessonPauseFragment intercepts, PAUSE is only posted. For
     * SUBASSEMBLY lessons, PAUSE is also only posted. For any other lesson, the pause fragment is
     * shown unless it is blocked.
     */
    override fun showPauseDialog() {
        val interceptPauseDialog = LessonPauseFragment.interceptPauseDialog()
        BellSegmentTag.debug("[interceptPauseDialog] $interceptPauseDialog")
        if (interceptPauseDialog) {
            BellApplication.service
                .post(LessonCommandEvent(LessonCommandEvent.Command.PAUSE))
        } else {
            if (lessonInfo?.type != LessonType.Enum.SUBASSEMBLY) {
                if (!isPauseDialogBlocked) {
                    // Without any shown activity, the fragment gets the unknown activity type, an
                    // empty id and the unknown segment.
                    val pauseFragment =
                        LessonPauseFragment.create(
                            1,
                            (activityData?.activityType
                                ?: ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE).value,
                            activityData?.activityId ?: "",
                            (activityData?.segmentType
                                ?: SegmentType.Type.UNKNOWN).value
                        )
                    pauseFragment.show(
                        supportFragmentManager,
                        "LessonPause"
                    )
                }
            } else {
                BellApplication.service
                    .post(LessonCommandEvent(LessonCommandEvent.Command.PAUSE))
            }
        }
    }

    /**
     * This flag and blockPauseDialog let the presenter stop the pause fragment from opening during
     * steps where it must not appear.
     */
    override fun unblockPauseDialog() {
        isPauseDialogBlocked = false
    }

    override fun blockPauseDialog() {
        isPauseDialogBlocked = true
    }

    /**
     * The removal is allowed after the state has been saved, so clearing from a background
     * callback does not throw. An empty container is left as it is.
     */
    override fun clearCurrentFragment() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (fragment != null) {
            BellSegmentTag.debug("clear current fragment view")
            supportFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
        }
    }

    /**
     * The study plan travels back as a Serializable extra. lessonResultSet is set before finish so
     * that the SUBASSEMBLY branch there keeps this result.
     */
    override fun finishLesson(studyPlanData: StudyPlanData) {
        val id = studyPlanData.displayData?.finishedLessonId
        BellSegmentTag.debug("BellActivity finishLesson $id")
        val intent = Intent()
        val bundle = Bundle()
        bundle.putSerializable("finished_lesson_wrapper_data", studyPlanData)
        intent.putExtras(bundle)
        setResult(1, intent)
        lessonResultSet = true
        finish()
    }

    override fun closeLesson() {
        finish()
    }

    /**
     * Opens the pause flow only while the pause icon is showing, so leaving the app during
     * download or on the result screen does not pause.
     */
    override fun onPaused() {
        super.onPaused()
        val enterCourse = haveEnterCourse()
        BellSegmentTag.debug("[onPause] haveEnterCourse $enterCourse")
        if (enterCourse) {
            showPauseDialog()
        }
    }

    /**
     * Only SUBASSEMBLY lessons post RESUME on return; for other lesson types nothing is posted
     * here.
     */
    override fun onResumed() {
        super.onResumed()
        if (lessonInfo?.type == LessonType.Enum.SUBASSEMBLY) {
            BellApplication.service
                .post(LessonCommandEvent(LessonCommandEvent.Command.RESUME))
        }
    }

    /**
     * The isInitialized check covers onPaused or onBackPressed arriving before initView has bound
     * the icon.
     */
    private fun haveEnterCourse(): Boolean {
        if (!this::pauseIcon.isInitialized) {
            return false
        }
        val tag = pauseIcon.tag
        return isPauseTag(tag)
    }

    override fun finish() {
        // SUBASSEMBLY lessons always return RESULT_OK, unless a result was already set in the same
        // call chain; finishLesson sets 1 before calling finish, and that result is kept.
        if (lessonInfo?.type == LessonType.Enum.SUBASSEMBLY && !lessonResultSet) {
            setResult(Activity.RESULT_OK)
        }
        super.finish()
        // Runs after super.finish so that the closing transition matches the lesson type, as on
        // entry.
        updateActivityEnterTransition()
    }

    /**
     * While the lesson is running, back opens the pause flow and does not leave. Otherwise the
     * post-quiz result fragment, if present, finishes the lesson itself, and only without it does
     * the default back run.
     */
    override fun onBackPressed() {
        val enterCourse = haveEnterCourse()
        if (enterCourse) {
            showPauseDialog()
        } else {
            val postQuizResultFragment = findResultFragment()
            if (postQuizResultFragment != null) {
                postQuizResultFragment.requestDataThenFinishLesson("onBackPressed")
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared upload request record, which outlives this screen, then detaches the
        // presenter and stops the scorer monitor.
        UploadRequestRecord.record.reset()
        presenter?.detach()
        scorerMonitor.unsubscribe()
    }

    override fun activateHalo() {
        bellHalo?.state = BellHalo.HaloState.createRecordingState()
    }

    override fun resetHalo() {
        bellHalo?.state = BellHalo.HaloState.createIdleState()
    }

    /**
     * The dialog cannot be cancelled, so one of its buttons must be used. Retry runs the given
     * action; the other button posts QUIT rather than finishing here.
     */
    override fun showNetworkError(e: Throwable?, retryAction: () -> Unit) {
        val builder = DialogBuilder.create(this)
        builder.setCancelable(false)
        builder.setTitleText(R.string.bell_network_error_title)
            .setContentText(R.string.bell_network_error_content)
            .setNegativeText(R.string.bell_network_exit)
            .setPositiveText(R.string.bell_network_retry)
            .setButtonClickListener(object : DialogBuilder.DialogClickListener {
                override fun onClick(retry: Boolean, view: View?): Boolean {
                    if (retry) {
                        retryAction.invoke()
                    } else {
                        BellApplication.service
                            .post(LessonCommandEvent(LessonCommandEvent.Command.QUIT))
                    }
                    return false
                }
            })
            .show()
    }

    /**
     * True only for an Int tag equal to the pause drawable. Null, a non-Int tag and the close or
     * clear tags all give false.
     */
    private fun isPauseTag(tag: Any?): Boolean {
        if (tag == null) {
            return false
        }
        if (tag !is Int) {
            return false
        }
        return tag == R.drawable.ic_pause_16
    }

    /**
     * 设置暂停按钮的图标与点击行为
     * @param courseEnded 为 true 时显示关闭图标，否则显示暂停图标
     */
    fun setPauseAction(courseEnded: Boolean = false) {
        // SUBASSEMBLY lessons ignore courseEnded: pauseView is disabled, the icon shrinks to 22 dp
        // and gets its own click listener, and the tag is always the clear drawable. Other lessons
        // only switch the image and the tag between close and pause.
        if (lessonInfo?.type == LessonType.Enum.SUBASSEMBLY) {
            pauseView.disable()
            val layoutParams = pauseIcon.layoutParams
            layoutParams.width = 22.dp2px()
            layoutParams.height = 22.dp2px()
            pauseIcon.layoutParams = layoutParams
            pauseIcon.setImageResource(R.drawable.bell_ic_clear)
            pauseIcon.setOnClickListener {
                handlePauseAction()
                BehaviorTracker.trackClick(it)
            }
            pauseIcon.tag = R.drawable.bell_ic_clear
        } else {
            if (courseEnded) {
                pauseIcon.setImageResource(R.drawable.ic_bell_close)
                pauseIcon.tag = R.drawable.ic_bell_close
            } else {
                pauseIcon.setImageResource(R.drawable.ic_pause_16)
                pauseIcon.tag = R.drawable.ic_pause_16
            }
        }
    }

    /**
     * Re-enables pauseView but sends icon taps straight to finish, bypassing handlePauseAction and
     * its tag checks.
     */
    fun setExitAction() {
        pauseView.enable()
        pauseIcon.setOnClickListener {
            finish()
            BehaviorTracker.trackClick(it)
        }
    }

    override fun showActivity(data: ActivityData) {
        // The data is stored before dispatch, so the pause fragment and isActivityReady see this
        // activity even while its fragment is being set up.
        activityData = data
        activitiesDispatcher.dispatch(data, algorithmEnv)
    }

    /**
     * Each guide in this group goes through showGuide with a tag, text and optional audio. The
     * trailing true centres the content, and the others use the default false.
     */
    override fun showPreQuizGuide(showGuideDoneListener: ProcessCallback) {
        val text = getString(R.string.bell_pre_quiz_guide)
        showGuide(
            "PreQuizSegment", showGuideDoneListener, arrayListOf(
                TextAndAudioGuideData(
                    text,
                    "pre_quiz_guide.aac"
                )
            ), true
        )
    }

    override fun showPlayVideoGuide(showGuideDoneListener: ProcessCallback) {
        val text = getString(R.string.bell_play_video_guide)
        showGuide(
            "TeachingVideo", showGuideDoneListener, arrayListOf(
                TextAndAudioGuideData(
                    text,
                    "play_video_guide.aac"
                )
            ), true
        )
    }

    override fun showPhoneticAlphabetPracticeGuide(showGuideDoneListener: ProcessCallback) {
        val text = getString(R.string.bell_phonetic_alphabet_practice_guide)
        showGuide(
            "PhonemePractice", showGuideDoneListener, arrayListOf(
                TextAndAudioGuideData(
                    text
                )
            )
        )
    }

    /**
     * This guide is built directly rather than through showGuide, so it still appears for
     * SUBASSEMBLY lessons and without a presenter. The first relevant knowledge point is empty
     * when the lesson lists none.
     */
    override fun showMpListeningPracticeGuide(comparativePhoneme: String, showGuideDoneListener: ProcessCallback) {
        BellGuideTag.debug("show mp listening practice guide")
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                ListeningPracticeFragmentFactory.newInstance(comparativePhoneme, firstRelevantKp(), showGuideDoneListener)
            )
            .commitNow()
    }

    override fun showQuizTransitionGuide(showGuideDoneListener: ProcessCallback) {
        val text = getString(R.string.bell_quiz_transition_guide)
        showGuide(
            "QuizTransition", showGuideDoneListener, arrayListOf(
                TextAndAudioGuideData(
                    text,
                    "quiz_transition_guide.aac"
                )
            ), true
        )
    }

    override fun showPostReviewTransitionGuide(showGuideDoneListener: ProcessCallback) {
        val text = getString(R.string.bell_post_review_transition_guide)
        showGuide(
            "PostReviewTransition", showGuideDoneListener, arrayListOf(
                TextAndAudioGuideData(
                    text
                )
            )
        )
    }

    override fun showReducingPronounGuide(showGuideDoneListener: ProcessCallback) {
        val text = getString(R.string.bell_rp_guide)
        showGuide(
            "ReducingPronoun", showGuideDoneListener, arrayListOf(
                TextAndAudioGuideData(
                    text
                )
            )
        )
    }

    override fun showPhonemeProGuide(showGuideDoneListener: ProcessCallback) {
        val text = getString(R.string.bell_phonemepro_guide)
        showGuide(
            "PhonemePro", showGuideDoneListener, arrayListOf(
                TextAndAudioGuideData(
                    text
                )
            )
        )
    }

    override fun showSyllablePracticeGuide(showGuideDoneListener: ProcessCallback) {
        val text = getString(R.string.bell_syllable_practice_guide)
        showGuide(
            "SyllablePractice", showGuideDoneListener, arrayListOf(
                TextAndAudioGuideData(
                    text,
                    "syllable_practice_guide.aac"
                )
            ), true
        )
    }

    override fun showSyllableStressGuide(showGuideDoneListener: ProcessCallback) {
        val text = getString(R.string.bell_syllable_stress_guide)
        showGuide(
            "SyllableStress", showGuideDoneListener, arrayListOf(
                TextAndAudioGuideData(
                    text
                )
            )
        )
    }

    override fun showConsonantPracticeGuide(showGuideDoneListener: ProcessCallback) {
        val text = getString(R.string.bell_consonant_practice_guide)
        showGuide(
            "ConsonantPractice", showGuideDoneListener, arrayListOf(
                TextAndAudioGuideData(
                    text
                )
            )
        )
    }

    /**
     * Like the sentence and word pronoun guides below, this one bypasses showGuide and always
     * replaces the container with a PhoneticAlphabetGuideFragment.
     */
    override fun showMpPronounPracticeGuide(showGuideDoneListener: ProcessCallback) {
        BellGuideTag.debug("show mp pronoun practice guide")
        val fragment = PhoneticAlphabetGuideFragment.newInstance(
            firstRelevantKp(),
            arrayListOf(
                TextAndAudioGuideData(
                    getString(
                        R.string.bell_mp_pronoun_practice_guide
                    )
                )
            ),
            showGuideDoneListener,
            "MPPronounPronounGuide"
        )
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commitNow()
    }

    override fun showReviewSegmentGuide(showGuideDoneListener: ProcessCallback) {
        val text = getString(R.string.bell_review_segment_guide)
        showGuide(
            "ReviewSegment", showGuideDoneListener, arrayListOf(
                TextAndAudioGuideData(
                    text,
                    "review_segment_guide.aac"
                )
            )
        )
    }

    override fun showExtensionSegmentGuide(showGuideDoneListener: ProcessCallback) {
        val text = getString(R.string.bell_extension_segment_guide)
        showGuide(
            "ExtensionSegment", showGuideDoneListener, arrayListOf(
                TextAndAudioGuideData(
                    text,
                    "extension_segment_guide.aac"
                )
            )
        )
    }

    override fun showPostQuizGuide(showGuideDoneListener: ProcessCallback) {
        val text = getString(R.string.bell_post_quiz_guide)
        showGuide(
            "PostQuizSegment", showGuideDoneListener, arrayListOf(
                TextAndAudioGuideData(
                    text,
                    "post_quiz_guide.aac"
                )
            ), true
        )
    }

    override fun showSentencePronounGuide(showGuideDoneListener: ProcessCallback) {
        BellGuideTag.debug("show sentence pronoun guide")
        val fragment = PhoneticAlphabetGuideFragment.newInstance(
            firstRelevantKp(),
            arrayListOf(
                TextAndAudioGuideData(
                    getString(
                        R.string.bell_sentence_pronoun_guide
                    )
                )
            ),
            showGuideDoneListener,
            "SentencePronounGuide"
        )
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commitNow()
    }

    override fun showWordPronounGuide(showGuideDoneListener: ProcessCallback) {
        BellGuideTag.debug("show word pronoun guide")
        val fragment = PhoneticAlphabetGuideFragment.newInstance(
            firstRelevantKp(),
            arrayListOf(
                TextAndAudioGuideData(
                    getString(
                        R.string.bell_word_accuracy_practice_guide
                    )
                )
            ),
            showGuideDoneListener,
            "WordPronounGuide"
        )
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commitNow()
    }

    override fun showRimePronounGuide(showGuideDoneListener: ProcessCallback) {
        val text = getString(R.string.bell_rime_pronoun_guide)
        showGuide(
            "RimePronoun", showGuideDoneListener, arrayListOf(
                TextAndAudioGuideData(
                    text,
                    "rime_pronoun_guide.aac"
                )
            ), true
        )
    }

    override fun showRhythmInGroupGuide(showGuideDoneListener: ProcessCallback) {
        val text = getString(R.string.bell_rhythmInGroup_guide)
        showGuide(
            "RhythmInGroupGuide", showGuideDoneListener, arrayListOf(
                TextAndAudioGuideData(
                    text
                )
            )
        )
    }

    override fun showLinkingCvGuide(showGuideDoneListener: ProcessCallback) {
        val text = getString(R.string.bell_linking_cv_guide)
        showGuide(
            "LinkingCV", showGuideDoneListener, arrayListOf(
                TextAndAudioGuideData(
                    text
                )
            )
        )
    }

    override fun showIntonationInGroupGuide(showGuideDoneListener: ProcessCallback) {
        val text = getString(R.string.bell_intonation_in_group_guide)
        showGuide(
            "IntonationInGroup", showGuideDoneListener, arrayListOf(
                TextAndAudioGuideData(
                    text
                )
            )
        )
    }

    override fun showIntonationInGroupSGuide(showGuideDoneListener: ProcessCallback) {
        val text = getString(R.string.bell_intonation_in_group_s_guide)
        showGuide(
            "IntonationInGroupS", showGuideDoneListener, arrayListOf(
                TextAndAudioGuideData(
                    text
                )
            )
        )
    }

    override fun showWordIntonationGuide(showGuideDoneListener: ProcessCallback) {
        val text = getString(R.string.bell_word_intonation_guide)
        showGuide(
            "WordIntonation", showGuideDoneListener, arrayListOf(
                TextAndAudioGuideData(
                    text
                )
            )
        )
    }

    override fun showLossOfPlosionGuide(showGuideDoneListener: ProcessCallback) {
        val text = getString(R.string.bell_loss_of_plosion_guide)
        showGuide(
            "LossOfPlosion", showGuideDoneListener, arrayListOf(
                TextAndAudioGuideData(
                    text
                )
            )
        )
    }

    override fun showConsecutiveLinkingsGuide(showGuideDoneListener: ProcessCallback) {
        val text = getString(R.string.bell_consecutive_linkings_guide)
        showGuide(
            "ConsecutiveLinkings", showGuideDoneListener, arrayListOf(
                TextAndAudioGuideData(
                    text
                )
            )
        )
    }

    override fun showMultipleLinkingsGuide(showGuideDoneListener: ProcessCallback) {
        val text = getString(R.string.bell_multiple_linkings_guide)
        showGuide(
            "MultipleLinklings", showGuideDoneListener, arrayListOf(
                TextAndAudioGuideData(
                    text
                )
            )
        )
    }

    /**
     * Without a presenter it returns without calling the callback. SUBASSEMBLY lessons skip the
     * text guide, and their callback's onFinish2 is invoked at once. Otherwise a GuideFragment
     * carrying the callback replaces the container.
     */
    private fun showGuide(
        TAG: String,
        l: ProcessCallback,
        list: ArrayList<TextAndAudioGuideData>,
        shouldCenterContent: Boolean = false
    ) {
        if (presenter == null) {
            return
        }
        if (lessonInfo?.type == LessonType.Enum.SUBASSEMBLY) {
            l.onFinish2()
            return
        }
        BellGuideTag.debug("show guide for $TAG")
        val guide = GuideFragment.newInstance(
            list, l,
            TAG, shouldCenterContent
        )
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, guide)
            .commitNow()
    }

    // 恢复暂停按钮
    override fun resetPauseAction() {
        // The default courseEnded = false puts the pause icon back for non-SUBASSEMBLY lessons,
        // which makes haveEnterCourse true again.
        setPauseAction()
    }

    override fun reloadEpisode(episodePayload: EpisodePayload) {
        // The current fragment is removed before the request, so no stale activity stays on screen
        // while the new activities load.
        clearCurrentFragment()
        presenter?.requestEpisodeActivities(extend = episodePayload)
    }

    /**
     * The split assumes the formatted string starts with the current number. For example, current
     * 12 of total 30 gives a white span over indices 0 to 2 and the dimmer colour from 2 to the
     * end.
     */
    override fun showActivityProgress(current: Int, total: Int) {
        viewActivityProgress.visibility = View.VISIBLE
        val text = SpannableString(getString(R.string.bell_activity_progress, current, total))
        text.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)),
            0,
            current.toString().length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.white_alpha_99)),
            current.toString().length,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        viewActivityProgress.text = text
    }

    override fun hideActivityProgress() {
        viewActivityProgress.visibility = View.GONE
    }

    /**
     * The buttons are updated before the bar is shown. The backward guide takes precedence: with
     * both a previous and a next activity, only the backward key and its dialog type are used.
     */
    override fun showNavigation(onFinished: (() -> Unit)?) {
        updateNavigationButtons()
        navigationView.visibility = View.VISIBLE

        // 首次显示导航时弹出引导
        val key = when {
            segmentState.hasPreviousActivity() -> "key_shown_guide_nav_backward" to 2
            segmentState.hasNextActivity() -> "key_shown_guide_nav_forward" to 1
            else -> null
        }

        when {
            key != null -> {
                // The flag is written as soon as the dialog is shown, so each guide appears only
                // once. onFinished then runs when the dialog is dismissed; in every other branch
                // it runs at once.
                if (!BellPreferences.getBoolean(key.first, false)) {
                    val guideDialog = BellNavigationGuideDialog.create(key.second)
                    guideDialog.onDismissCallback = onFinished
                    guideDialog.show(supportFragmentManager)
                    BellPreferences.putBoolean(key.first, true)
                } else {
                    onFinished?.invoke()
                }
            }
            else -> onFinished?.invoke()
        }
    }

    override fun hideNavigation() {
        navigationView.visibility = View.GONE
    }

    /** The activity fragments' navigation bar is this screen's navigation view. */
    val navigationBarView: View?
        get() = if (::navigationView.isInitialized) navigationView else null

    /**
     * Returns the same instance as navigationState(), so the presenter and the bar agree on the
     * position.
     */
    override fun getNavigator(): NavigationState = segmentState

    override fun showActivityNavigationBar(onFinished: (() -> Unit)?) = showNavigation(onFinished)

    /**
     * Collapsing, hiding and dismissing all do the same thing: they set the navigation view to
     * GONE.
     */
    override fun collapseNavigationBar() = hideNavigation()

    override fun hideNavigationBar() = hideNavigation()

    override fun dismissNavigationBar() = hideNavigation()

    /**
     * A missing neighbour removes its button entirely, using GONE rather than INVISIBLE.
     */
    override fun updateNavigationButtons() {
        backwardButton.visibility = if (segmentState.hasPreviousActivity()) View.VISIBLE else View.GONE
        forwardButton.visibility = if (segmentState.hasNextActivity()) View.VISIBLE else View.GONE
    }

    override fun showPreQuizReport(
        report: PreQuizResultResponse,
        response: EpisodicActivitiesResponse?,
        showResultDoneListener: ProcessStepListener
    ) {
        // The halo is reset even when the missing presenter then stops the report from showing.
        resetHalo()
        val presenter = presenter ?: return

        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                PreQuizResultFragment.newInstance(
                    presenter.episodeTitle,
                    report,
                    response,
                    showResultDoneListener
                )
            )
            .commitNow()
    }

    override fun showPostPracticeReport(report: PostQuizResultResponse, showResultDoneListener: ProcessStepListener, postQuizSegmentRawData: EpisodicActivitiesResponse?) {
        resetHalo()
        // The halo is hidden on the post-quiz report, but the idle state is set first.
        bellHalo?.visibility = View.INVISIBLE

        val presenter = presenter ?: return
        val isPronunciation = isPronunciation()
        // For phonetics lessons the first relevant knowledge point stands in the lesson id
        // position; any other dimension, or none, uses the episode title.
        val lessonId = if (isPronunciation) {
            firstRelevantKp()
        } else {
            presenter.episodeTitle
        }

        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                PostQuizResultFragment.create(
                    presenter.episodeTitle,
                    lessonId,
                    report,
                    showResultDoneListener,
                    postQuizSegmentRawData,
                    lessonInfo?.type ?: LessonType.Enum.INVALID,
                    lessonSource,
                    entranceType,
                    isPronunciation,
                    isReviewLessonGenerated(),
                    {
                        // The fragment's callback re-enables the exit control one second later,
                        // and only if the view is still attached.
                        pauseView.postDelayed({
                            if (pauseView.isAttachedToWindow) {
                                pauseView.isClickable = true
                            }
                        }, 1000)
                    }
                ),
                "BellPostQuizResultFragment"
            )
            .commitNow()

        // setOnClickListener makes the view clickable again, so isClickable = false must come
        // after it to keep the control inert until the result fragment's callback runs.
        pauseView.setOnClickListener {
            handlePauseAction(true)
            BehaviorTracker.trackClick(it)
        }
        pauseView.isClickable = false
    }

    override fun showDownloadMissingResources(list: List<PBAsset>?, skippable: Boolean) {
        BellSegmentTag.debug("download missing resources")
        // skippable is passed straight to the download fragment.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                BellPureDownloadFragment.newInstance(list, skippable)
            )
            .commitNow()
    }

    override fun sessionId(): String {
        // Throws IllegalStateException when there is no presenter, unlike most members here, which
        // silently do nothing.
        return presenter?.episodeTitle ?: throw IllegalStateException("presenter is null")
    }

    /**
     * Each collector getter reads through the lazily built provider, so the first access creates
     * it.
     */
    override val activityCollector: StudyTimeCollector<BellCourseRecord, RecordAudioAction>
        get() = collectorProviderImpl.activityCollector

    override val planCollector: StudyTimeCollector<BellCourseRecord, PlayAudioAction>
        get() = collectorProviderImpl.planCollector

    override val pageCollector: StudyTimeCollector<BellCourseRecord, PlayVideoAction>
        get() = collectorProviderImpl.pageCollector

    override val wordCollector: StudyTimeCollector<BellCourseRecord, StayPageAction>
        get() = collectorProviderImpl.wordCollector

    override fun navigationState(): NavigationState {
        return segmentState
    }

    override fun relevantKpName(): String {
        return firstRelevantKp()
    }

    private fun isPronunciation(): Boolean {
        // False when there is no lessonInfo or no dimension.
        val dimension = lessonInfo?.dimension ?: return false
        return dimension == BellKnowledgePoint.Dimension.PHONETICS
    }

    override fun isReviewLessonGenerated(): Boolean {
        return lessonInfo?.review_lesson_be_generated ?: false
    }

    private fun firstRelevantKp(): String {
        // Gives an empty string when there is no lessonInfo or no relevant knowledge point.
        return lessonInfo?.relevant_kps_cn?.firstOrNull() ?: ""
    }

    // The segment view members: the presenter and its processes reach the lesson screen through
    // these, and each hands on to the screen's own guide, report and progress members above.
    private var episodePayload: EpisodePayload? = null

    /**
     * The screen itself is the UMS action host.
     */
    override fun getComponent(): UmsActionHost = this

    // The segment's last answer: kept for a retry, and the episode is asked for what follows it.
    override fun bindEpisode(episodePayload: EpisodePayload) {
        // The payload is stored first so that showLoadError and showRetry can repeat the request
        // with it.
        this.episodePayload = episodePayload
        reloadEpisode(episodePayload)
    }

    // The segment's dispatcher hands each activity here: it is shown through the activities dispatcher.
    override fun bindActivityData(activityData: ActivityData) = showActivity(activityData)

    // A transition segment waits on the quiz transition guide before it fetches its value.
    override fun bindProcessCallback(processCallback: ProcessCallback) {
        showQuizTransitionGuide(processCallback)
    }

    // The pre-quiz and the post-quiz guide share this member; the segment the presenter runs tells
    // which one is due.
    override fun setProcessCallback(processCallback: ProcessCallback) {
        // Example: with a LessonSegmentPresenter on PRE_QUIZ, the pre-quiz guide shows. Any other
        // segment, a null presenter or another presenter class gives the post-quiz guide.
        if ((presenter as? LessonSegmentPresenter)?.currentSegmentType == SegmentType.Type.PRE_QUIZ) {
            showPreQuizGuide(processCallback)
        } else {
            showPostQuizGuide(processCallback)
        }
    }

    /**
     * Each of these three callbacks maps to a single guide: post-review transition, review segment
     * and extension segment respectively.
     */
    override fun setCallback(processCallback: ProcessCallback) {
        showPostReviewTransitionGuide(processCallback)
    }

    override fun start(processCallback: ProcessCallback) {
        showReviewSegmentGuide(processCallback)
    }

    override fun onSegmentFinished(processCallback: ProcessCallback) {
        showExtensionSegmentGuide(processCallback)
    }

    override fun onPreQuizFinished(
        preQuizResultResponse: PreQuizResultResponse,
        episodicActivitiesResponse: EpisodicActivitiesResponse?,
        processStepListener: ProcessStepListener
    ) {
        // Both quiz results are forwarded unchanged to the report members above.
        showPreQuizReport(preQuizResultResponse, episodicActivitiesResponse, processStepListener)
    }

    override fun onPostQuizFinished(
        postQuizResultResponse: PostQuizResultResponse,
        processStepListener: ProcessStepListener,
        episodicActivitiesResponse: EpisodicActivitiesResponse?
    ) {
        showPostPracticeReport(postQuizResultResponse, processStepListener, episodicActivitiesResponse)
    }

    override fun showError(throwable: Throwable?, retry: () -> Unit) {
        // Uses the caller's retry action, while the next two members build their own.
        showNetworkError(throwable, retry)
    }

    override fun showLoadError() {
        // Retries show loading and repeat the request with the last payload from bindEpisode,
        // which is null if none was bound.
        showNetworkError(null) { presenter?.requestEpisodeActivities(showLoading = true, extend = episodePayload) }
    }

    override fun showRetry() {
        showNetworkError(null) { presenter?.requestEpisodeActivities(showLoading = true, extend = episodePayload) }
    }

    // The lesson's id and name, which the activity data providers hand to each activity's data.
    override fun title(): String = lessonInfo?.lesson_id ?: ""

    /**
     * Empty when there is no lessonInfo, as title is.
     */
    override fun subtitle(): String = lessonInfo?.name ?: ""

    // Ready once an activity has been handed to the screen.
    override fun isActivityReady(): Boolean = activityData != null

    /**
     * Loading and idle are halo states only; the fragments are left as they are.
     */
    override fun showLoading() {
        bellHalo?.state = BellHalo.HaloState.createLoadingState()
    }

    override fun hideLoading() {
        bellHalo?.state = BellHalo.HaloState.createIdleState()
    }

    override fun showContent() {
        // The container is looked up on each call, and INVISIBLE keeps its layout while the
        // content is hidden.
        findViewById<View>(R.id.fragment_container).visibility = View.VISIBLE
    }

    override fun hideContent() {
        findViewById<View>(R.id.fragment_container).visibility = View.INVISIBLE
    }

    override fun loadAssets(assets: List<PBAsset>?, preload: Boolean) {
        // The preload flag becomes the download fragment's skippable flag.
        showDownloadMissingResources(assets, preload)
    }

    override fun updateProgress(current: Int, total: Int) {
        showActivityProgress(current, total)
    }

    override fun showProgress() {
        // Only makes the bar visible, keeping whatever progress was last set.
        segmentProgress.visibility = View.VISIBLE
    }

    // The lesson's resources are downloaded once the download screen has handed over to the
    // lesson's own fragments.
    override fun isDownloaded(): Boolean {
        // Example: with the download screen or a lesson-prep fragment in the container this is
        // false; with an empty container (null) or any other fragment it is true.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        return fragment !is DownloadCourseView && fragment !is BaseLessonPreFragment
    }

    override fun prepareDownload() {
        // Does nothing when no lessonInfo is set.
        lessonInfo?.let { showDownloadCourseFragment(it) }
    }

    override fun showLessonInfo(lessonInfo: LessonInfo) {
        // The new lesson is stored first, so initLesson submits it and shows its own download
        // screen.
        replaceLessonInfo(lessonInfo)
        initLesson()
    }

    override fun showStudyPlan(studyPlanData: StudyPlanData) {
        // Goes through finishLesson, so the study plan is returned as the result.
        finishLesson(studyPlanData)
    }

    override fun showFinish() {
        closeLesson()
    }

    override fun closeEpisode() {
        closeLesson()
    }

    companion object {

        /**
         * Sentinels that initData keeps when an extra is missing and that initView compares
         * against.
         */
        private val unknownSegmentType = SegmentType.Type.UNKNOWN.value

        private val unknownActivityType = ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE.value

        /**
         * Needs a FragmentActivity and throws otherwise. The screen is started only after the
         * native library step reports the same request code with RESULT_OK; any other result is
         * just logged. The starter decides how the Intent is launched.
         */
        @SuppressLint("CheckResult")
        fun launch(
            context: Context?,
            lessonInfo: LessonInfo?,
            entranceType: String = "-1",
            lessonSource: Int = 0,
            algorithmEnv: String,
            vowel: String? = null,
            isBellUser: Boolean = true,
            starter: (Intent) -> Unit
        ) {
            val fragmentActivity = context as? FragmentActivity
                ?: throw IllegalStateException("BellActivity must launch from FragmentActivity, now is $context")

            // The request code given here is the one the result check below compares against.
            SoFileDownloadActivity.prepare(
                fragmentActivity,
                2,
                "lib-bell-mouth-remote.so",
                listOf("bellmouth")
            ).subscribe { result: ActivityResultInfo ->
                if (result.requestCode == 2 && result.resultCode == Activity.RESULT_OK) {
                    BellLogger.info("BellActivity", "so loaded")
                    val bundle = Bundle()
                    bundle.putParcelable("lesson_info", lessonInfo)
                    bundle.putString("lesson_entrance", entranceType)
                    bundle.putInt("lesson_source", lessonSource)
                    bundle.putString("bell_admin_algorithm_env", algorithmEnv)
                    bundle.putBoolean("is_bell_user", isBellUser)
                    // vowel may be null; initData reads it as a nullable string.
                    bundle.putString("bell_vowel", vowel)

                    // Built with the original context, and the caller's starter receives the
                    // finished Intent.
                    val intent = Intent(context, BellActivity::class.java).apply { putExtras(bundle) }
                    starter.invoke(intent)
                } else {
                    BellLogger.error("BellActivity", "so load failed. $result")
                }
            }
        }
    }
}

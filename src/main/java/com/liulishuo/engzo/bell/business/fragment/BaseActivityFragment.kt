/*
 * Base fragment for one lesson activity. It reads its ActivityData and algorithm environment from
 * arguments in onCreate, and optionally builds a CouchPlayer and a BellRecorder in onViewCreated.
 * It wires recorder listeners for segment phase, study time, the end-of-record effect and the
 * navigation bar. In onActivityCreated it creates a ProcessTree, lets the subclass fill it through
 * bindProcessTree, starts it and registers two service listeners. onDestroyView undoes the
 * view-bound work (recorder listeners, recorder, tree, trackers, navigation bar), and onDestroy
 * removes the player observer and service listeners and cancels the coroutine scope.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.MainThread
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.asTimeCollectorProvider
import com.liulishuo.engzo.bell.business.activity.BellActivity
import com.liulishuo.engzo.bell.business.activity.BellStageQuizActivity
import com.liulishuo.engzo.bell.business.common.listenAudioFocusChange
import com.liulishuo.engzo.bell.business.common.playEndRecordEffect
import com.liulishuo.engzo.bell.business.common.BellAudioFocusListener
import com.liulishuo.engzo.bell.business.common.BellLearnProcessListener
import com.liulishuo.engzo.bell.business.common.BellLessonLifecycle
import com.liulishuo.engzo.bell.business.common.BellPlayerLifecycleObserver
import com.liulishuo.engzo.bell.business.common.BellRecorderLifecycleObserver
import com.liulishuo.engzo.bell.business.common.LessonCommandEventUmsActionParams
import com.liulishuo.engzo.bell.business.common.LessonPauseEventListener
import com.liulishuo.engzo.bell.business.common.NavigationEventListener
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.common.teachingVideo
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.event.BellGeneralResultEvent
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.model.activitydata.ActivityData
import com.liulishuo.engzo.bell.business.model.activitydata.supportNav
import com.liulishuo.engzo.bell.business.process.segment.ActivityNavigationBar
import com.liulishuo.engzo.bell.business.recorder.BellRecorder
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.listen
import com.liulishuo.engzo.bell.business.viewmodel.BellLessonViewModel
import com.liulishuo.engzo.bell.business.viewmodel.LessonCache
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.LessonInfo
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import com.liulishuo.engzo.bell.RecordAudioStudyTimer
import com.liulishuo.engzo.bell.VideoPlaybackListener
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.media.CouchPlayer
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.center.recorder.base.RecordListener
import com.liulishuo.lingodarwin.center.task.PrioritizedTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.studytimestat.payload.BellCourseRecord
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import kotlin.LazyThreadSafetyMode
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.Serializable

abstract class BaseActivityFragment<T : ActivityData> : BaseFragment(), CoroutineScope {

    /**
     * Assigned only by readArguments during onCreate; the lazy trackers below read it, so none of
     * them may be touched before onCreate.
     */
    protected lateinit var data: T
    /**
     * Handed to the BellRecorder; readArguments fails with an error when the argument is missing.
     */
    private lateinit var algorithmEnv: String

    /**
     * Assigned in onActivityCreated; onDestroyView uses it without an isInitialized check.
     */
    lateinit var processTree: ProcessTree

    /**
     * Initialized only when needsPlayer() returns true; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var player: CouchPlayer
    /**
     * Initialized only when needsRecorder() returns true.
     */
    lateinit var recorder: BellRecorder

    /**
     * A result of 0 makes onCreateView fall back to super.onCreateView instead of inflating.
     */
    @LayoutRes
    protected open fun getLayoutId(): Int {
        return 0
    }

    /**
     * Created in onCreate from this fragment's lifecycle; the player observer and the recorder are
     * both bound to it.
     */
    protected lateinit var lessonLifecycle: BellLessonLifecycle
        private set

    /**
     * Null before the view exists or when the layout has no bellContentContainer, in which case no
     * teaching video button is added.
     */
    protected val contentContainer
        get() = view?.findViewById<ViewGroup>(R.id.bellContentContainer)

    /**
     * Only non-null lookups are stored, and it is cleared in onDestroyView so a recreated view
     * looks the halo up again.
     */
    private var cachedHalo: BellHalo? = null

    // halo 只能在[MainThread]被调用.
    val halo: BellHalo?
        @MainThread
        get() = findHalo()

    /**
     * Also read in onDestroyView to decide whether to release the recorder, so an override should
     * return the same value every time.
     */
    protected open fun needsRecorder() = false

    protected open fun needsPlayer() = false

    protected open fun getRecorderConfig(): BaseLogger? = null

    /**
     * Subscribed in onViewCreated and unsubscribed in onDestroyView; the lazy body reads data, so
     * it needs onCreate to have run.
     */
    private val activityTracker by lazy {
        LessonPauseEventListener(
            params = LessonCommandEventUmsActionParams(
                activityId = data.activityId,
                activityType = data.activityType,
                segmentType = data.segmentType
            ),
            ums = ums
        )
    }

    private val segmentTracker by lazy {
        NavigationEventListener(
            params = LessonCommandEventUmsActionParams(
                activityId = data.activityId,
                activityType = data.activityType,
                segmentType = data.segmentType
            ),
            ums = ums
        )
    }

    private val lessonTracker by lazy(LazyThreadSafetyMode.NONE) {
        BellLearnProcessListener(ums)
    }

    /**
     * Kept as a Lazy object rather than a delegate so onDestroy can check isInitialized and remove
     * it only if it was registered.
     */
    private val skipListener = lazy(LazyThreadSafetyMode.NONE) {
        object : PrioritizedTask(0) {
            override fun callback(event: Task): Boolean {
                processTree.stop()
                return true
            }
        }
    }

    /**
     * Activity-scoped, so hasIncorrectAnswer is shared by every activity fragment of the same host
     * activity.
     */
    private val lessonViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(requireActivity()).get(BellLessonViewModel::class.java)
    }

    /**
     * On each BellGeneralResultEvent it sets hasIncorrectAnswer when the answer is wrong and
     * re-checks the button. The flag is never cleared here, so one wrong answer keeps the button
     * eligible for later fragments too.
     */
    private val resultListener = lazy(LazyThreadSafetyMode.NONE) {
        object : PrioritizedTask(0) {
            override fun callback(event: Task): Boolean {
                if (event is BellGeneralResultEvent) {
                    if (!event.correct) {
                        lessonViewModel.hasIncorrectAnswer = true
                    }
                    refreshTeachingVideoButton()
                }
                return false
            }
        }
    }

    /**
     * Set only when needsPlayer() is true; otherwise it stays null.
     */
    var studyTracker: VideoPlaybackListener? = null
        private set

    protected val segmentProcess: ActivityNavigationBar?
        get() = activity as? ActivityNavigationBar

    private val lessonInfo: LessonInfo?
        get() {
            return (activity as? BellActivity)?.lessonInfo
        }

    val ums: UmsActionHost?
        get() = (activity as? UmsActionHost)

    /**
     * Last recorder event: 0 after prepare, 1 after success, 2 after stop. It is sent as
     * activity_phase when the teaching video button is clicked.
     */
    private var segmentPhase = 0
    private var fragmentJob: Job? = null
    /**
     * Set by the recorder's cancel override and reset on every stop, so only the stop that follows
     * a cancel skips the end effect.
     */
    private var recorderCancelled = false
    /**
     * Collects every listener this class attaches to the recorder, so onDestroyView can detach
     * them all before release.
     */
    private val recorderListeners = mutableListOf<RecordListener<RecordMeta, RecordResult2>>()
    private var playerObserver: BellPlayerLifecycleObserver? = null
    /**
     * The coroutine context is this bare Job with no dispatcher, so each launch must pass its own
     * dispatcher, as onDestroy does.
     */
    private val scopeJob = Job()

    override val coroutineContext: CoroutineContext
        get() = scopeJob

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede readArguments and onViewCreated because the player observer and recorder
        // attach to this lifecycle.
        lessonLifecycle = BellLessonLifecycle(this, lifecycle)
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        getLayoutId().let { layout ->
            val view = if (layout != 0) {
                inflater.inflate(layout, container, false)
            } else {
                super.onCreateView(inflater, container, savedInstanceState)
            }
            // When ThanosSwitch accepts this fragment, the view returned by
            // ThanosFragmentDispatcher.notifyViewCreated is used instead of the inflated one.
            if (ThanosSwitch.isFragment(this)) {
                return ThanosFragmentDispatcher.notifyViewCreated(
                    this,
                    ThanosConfig.currentTimeMillis(),
                    thanos_random_page_id_fragment_sakurajiang,
                    view
                )
            }
            return view
        }
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (needsPlayer()) {
            player = CouchPlayer(requireContext(), data.activityId)
            // The observer is stored so onDestroy can remove it from lessonLifecycle.
            playerObserver = BellPlayerLifecycleObserver(player).also { lessonLifecycle.addObserver(it) }
            player.listenAudioFocusChange(
                lifecycle,
                BellAudioFocusListener(activity, "bell base player")
            )

            // Player time goes to the plan collector; the lesson id comes from LessonCache, with
            // an empty string when it is absent.
            val collector = activity.asTimeCollectorProvider().planCollector
            val time = BellCourseRecord(
                activityId = data.activityId,
                lessonId = LessonCache.getLessonId() ?: ""
            )
            studyTracker = VideoPlaybackListener(collector, time, this)
            player.addListener(studyTracker!!)
        }

        if (needsRecorder()) {
            // The observer is built first because the recorder constructor takes it, and it
            // receives the recorder reference only after construction.
            val recorderObserver = BellRecorderLifecycleObserver()
            recorder = object : BellRecorder(
                appContext = requireContext(),
                recorderAdapter = AudioRecorder(requireActivity()),
                lessonLifecycle = lessonLifecycle,
                externalObserver = recorderObserver,
                algorithmEnv = algorithmEnv
            ) {
                // remember the cancel so the stop callback skips the player
                override fun cancel() {
                    recorderCancelled = true
                    super.cancel()
                }
            }
            recorderObserver.recorder = recorder
            // The halo getter throws when the host is neither BellActivity nor
            // BellStageQuizActivity; a null halo just skips attaching.
            halo?.attachRecorder(recorder, getRecorderConfig())

            // predefined behavior
            recorderListeners += recorder.listen(
                onPrepare = { segmentPhase = 0 },
                onStop = { _, _, _, _ -> segmentPhase = 2 },
                onSuccess = { _, _ -> segmentPhase = 1 }
            )

            // Recorder time goes to the activity collector, with the lesson id taken from
            // lessonInfo rather than LessonCache.
            val collector = activity.asTimeCollectorProvider().activityCollector
            val time = BellCourseRecord(
                activityId = data.activityId,
                lessonId = lessonInfo?.lesson_id ?: ""
            )
            val studyTimer = RecordAudioStudyTimer(collector, time, this)
            // Added both to the recorder and to the list so onDestroyView detaches it like the
            // others.
            recorder.addListener(studyTimer)
            recorderListeners.add(studyTimer)

            // predefined behavior for player
            if (needsPlayer()) {
                // Plays the end-of-record effect on stop unless the stop came from cancel(). The
                // flag is reset afterwards, so a cancel followed by a normal recording still plays
                // it the second time.
                recorder.listen(
                    onStop = { _, _, _, _ ->
                        if (!recorderCancelled) {
                            player.playEndRecordEffect {}
                        }
                        recorderCancelled = false
                    }
                ).let { recorderListeners.add(it) }
            }

            // predefined behavior for segment process
            if (isSegmentProcess()) {
                // In segment mode, preparing to record collapses the navigation bar, and a record
                // or process error dismisses it.
                recorder.listen(
                    onPrepare = {
                        segmentProcess?.collapseNavigationBar()
                    },
                    onRecordError = { _, _ ->
                        segmentProcess?.dismissNavigationBar()
                    },
                    onProcessError = { _, _ ->
                        segmentProcess?.dismissNavigationBar()
                    }
                ).let { recorderListeners.add(it) }
            }
        }

        // Paired with lesson_activity_end in onDestroyView, carrying the same three fields.
        ums?.doUmsAction(
            "lesson_activity_start",
            Pair("activity_id", data.activityId),
            Pair("activity_type", data.activityType.name),
            Pair("segment_type", data.segmentType.name)
        )
        activityTracker.subscribe()
        segmentTracker.subscribe()
        lessonTracker.register()

        // Runs at view creation so the button appears at once if an earlier fragment already saw
        // an incorrect answer.
        refreshTeachingVideoButton()

        // show navigation bar default
        if (activity is BellActivity) {
            (activity as BellActivity).navigationBarView?.visibility = View.VISIBLE
        }
    }

    private fun isSegmentProcess() = data.supportNav

    /**
     * True only when the lesson has review_lesson_be_generated set and has a teaching video, the
     * activity type is not PHONEME_PRACTICE, CONSONANT_PRACTICE or MP_TEACHING_VIDEO, and the
     * segment is REVIEW or EXTENSION. For example, a REVIEW segment with PHONEME_PRACTICE yields
     * false.
     */
    private fun shouldShowTeachingVideo(): Boolean {
        val lessonInfo = lessonInfo
        return if (null != lessonInfo && true == lessonInfo.review_lesson_be_generated) {
            lessonInfo.teachingVideo() != null &&
                data.activityType != ActivityType.Enum.PHONEME_PRACTICE &&
                data.activityType != ActivityType.Enum.CONSONANT_PRACTICE &&
                data.activityType != ActivityType.Enum.MP_TEACHING_VIDEO &&
                (data.segmentType == SegmentType.Type.REVIEW || data.segmentType == SegmentType.Type.EXTENSION)
        } else {
            false
        }
    }

    private fun refreshTeachingVideoButton() {
        if (shouldShowTeachingVideo()) {
            if (lessonViewModel.hasIncorrectAnswer) {
                // Checking for an existing teachingVideoButton keeps repeated result events from
                // adding duplicate buttons.
                if (view?.findViewById<View?>(R.id.teachingVideoButton) == null) {
                    addTeachingVideoButton()
                }
            }
        }
    }

    /**
     * Inflated without attaching, then added to the container by hand; returns null when
     * contentContainer is null.
     */
    private fun addTeachingVideoButton(): View? {
        return contentContainer?.let {
            layoutInflater.inflate(R.layout.button_teaching_video, it, false)
                .also { view ->
                    view.setOnClickListener { button ->
                        ums?.doUmsAction("click_referral_video", "activity_phase" to segmentPhase.toString())
                        val lessonInfo = (activity as? BellActivity)?.lessonInfo
                        if (lessonInfo != null) {
                            val teachingVideo = lessonInfo.teachingVideo()
                            if (teachingVideo != null) {
                                TeachingVideoDialogFragment.show(childFragmentManager, teachingVideo, data.activityId)
                            }
                        }
                        BehaviorTracker.trackClick(button)
                    }
                    it.addView(view)
                }
        }
    }

    @MainThread
    private fun findHalo(): BellHalo? {
        // A cached halo is returned before the thread check, so only an uncached lookup enforces
        // the main thread.
        if (cachedHalo != null) {
            return cachedHalo
        }
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            throw IllegalThreadStateException("[extractHaloView] only callable in MainThread")
        }

        // BellActivity exposes its halo directly, while BellStageQuizActivity is searched by view
        // id. Any other host, including a detached fragment with a null activity, throws.
        val halo: BellHalo? = when {
            activity is BellActivity -> {
                (activity as BellActivity).bellHalo
            }
            activity is BellStageQuizActivity -> {
                (activity as BellStageQuizActivity).findViewById<BellHalo>(R.id.viewBellHalo)
            }
            else -> {
                throw IllegalStateException("Current Activity Not Support Bell Fragment")
            }
        }

        // A null result is not cached, so a later call tries the lookup again.
        if (halo != null) {
            cachedHalo = halo
        }

        return cachedHalo
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The subclass binds its processors before the tree starts.
        processTree = ProcessorHolder.lazyProcessor.value.createProcessTree()
        bindProcessTree(processTree)

        // In segment mode the tree starts only when the navigation bar invokes its callback;
        // otherwise it starts at once.
        if (isSegmentProcess()) {
            segmentProcess?.showActivityNavigationBar {
                processTree.start()
            }
        } else {
            processTree.start()
        }

        // Both listeners are registered here and removed in onDestroy, but only if their Lazy was
        // initialized.
        BellApplication.service.addListener("bell_super_skip", skipListener.value)
        BellApplication.service.addListener("BellGeneralResultEvent", resultListener.value)
    }

    protected abstract fun bindProcessTree(tree: ProcessTree)

    /**
     * Throws when arguments are missing or lack the algorithm environment; the activity cast is
     * unchecked, so arguments must come from newArguments with the matching ActivityData type.
     */
    private fun readArguments() {
        val args = requireNotNull(arguments)
        @Suppress("UNCHECKED_CAST")
        data = args.getSerializable("bell.arg.activity") as T
        algorithmEnv = args.getString("bell.arg.algorithm_env") ?: error("Not found bell.arg.algorithm_env")
    }

    override fun onDestroyView() {
        // The isInitialized check guards against the recorder never having been assigned;
        // listeners are detached before release.
        if (needsRecorder() && this@BaseActivityFragment::recorder.isInitialized) {
            recorderListeners.forEach { recorder.removeListener(it) }

            recorder.release()
        }
        recorderListeners.clear()

        // Stop listeners are cleared first so stopping the tree during teardown does not trigger
        // them.
        processTree.clearStopListeners()
        processTree.stop()

        cachedHalo = null

        ums?.doUmsAction(
            "lesson_activity_end",
            Pair("activity_id", data.activityId),
            Pair("activity_type", data.activityType.name),
            Pair("segment_type", data.segmentType.name)
        )
        segmentTracker.unsubscribe()
        activityTracker.unsubscribe()
        lessonTracker.unregister()

        // Segment mode also dismisses the navigation bar it showed in onActivityCreated.
        if (isSegmentProcess()) {
            segmentProcess?.dismissNavigationBar()
        }

        // dismiss navigation bar default
        if (activity is BellActivity) {
            (activity as BellActivity).navigationBarView?.visibility = View.INVISIBLE
        }

        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The observer exists only when the player was built, so this check matches the
        // needsPlayer branch.
        if (this@BaseActivityFragment::player.isInitialized) {
            playerObserver?.let { lessonLifecycle.removeObserver(it) }
        }
        // wait for the pending job, then cancel the scope
        launch(AppDispatchers.trampolineScheduler) {
            fragmentJob?.join()
            scopeJob.cancel()
        }

        // Lazy.isInitialized avoids creating a listener just to remove it.
        if (skipListener.isInitialized()) {
            BellApplication.service.removeListener("bell_super_skip", skipListener.value)
        }
        if (resultListener.isInitialized()) {
            BellApplication.service.removeListener("BellGeneralResultEvent", resultListener.value)
        }
    }

    /**
     * Does nothing when no recorder was created, so callers need not check needsRecorder first.
     */
    fun removeRecorderListener(listener: RecordListener<RecordMeta, RecordResult2>) {
        if (this::recorder.isInitialized) {
            recorder.removeListener(listener)
        }
    }

    companion object {
        /**
         * Builds the Bundle that readArguments expects; activityData must be Serializable, or the
         * cast throws ClassCastException.
         */
        fun newArguments(activityData: ActivityData, algorithmEnv: String): Bundle {
            return Bundle().apply {
                putSerializable("bell.arg.activity", activityData as Serializable)
                putString("bell.arg.algorithm_env", algorithmEnv)
            }
        }
    }
}

/*
 * Drives a lesson as a series of segments. A request process on a root process tree fetches
 * episode activities, and dispatchEpisodeResponse turns each response into a new process tree
 * built for its segment type, or posts it to the running tree as a supplement when the type is
 * unchanged. Events from the app-wide service (resources ready, pause, resume, restart and quit
 * commands, segment restarts, lesson replacement, lesson finish) arrive through callback and stop,
 * rebuild or restart these trees. The lesson identity lives in LessonCache, so episodeTitle and
 * episodeId work only after submitAnswer has saved it. openEpisodeActivity and openEpisodeResult
 * instead fetch one specific activity and switch off further episode requests, and the listeners
 * registered in init must be released by detach.
 */
package com.liulishuo.engzo.bell.business.presenter

import android.content.Context
import android.util.Base64
import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.business.api.getBellService
import com.liulishuo.engzo.bell.business.common.ActivitiesDispatcher
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.common.UploadRequestRecord
import com.liulishuo.engzo.bell.business.common.toRequestActivityParam
import com.liulishuo.engzo.bell.business.mvp.EpisodeContract.EpisodePresenter
import com.liulishuo.engzo.bell.business.mvp.EpisodeContract.EpisodeView
import com.liulishuo.engzo.bell.business.mvp.StudyTimeCollectorProvider
import com.liulishuo.engzo.bell.business.event.FinishLessonEvent
import com.liulishuo.engzo.bell.business.event.LessonCommandEvent
import com.liulishuo.engzo.bell.business.event.PreQuizReplaceLessonEvent
import com.liulishuo.engzo.bell.business.event.ResourcesReadyEvent
import com.liulishuo.engzo.bell.business.event.RestartSegmentEvent
import com.liulishuo.engzo.bell.business.event.SupplementEvent
import com.liulishuo.engzo.bell.business.exception.UnknownSegmentException
import com.liulishuo.engzo.bell.business.livedata.LessonsRefreshRegistry
import com.liulishuo.engzo.bell.business.logging.BellSegmentTag
import com.liulishuo.engzo.bell.business.logging.PrepareBellCourseTag
import com.liulishuo.engzo.bell.business.model.BellCommonResponse
import com.liulishuo.engzo.bell.business.model.BellGetSpecificActivityRequest
import com.liulishuo.engzo.bell.business.model.EpisodePayload
import com.liulishuo.engzo.bell.business.model.EpisodeRequest
import com.liulishuo.engzo.bell.business.model.answer.AnswerForQuiz
import com.liulishuo.engzo.bell.business.model.toRequestPayload
import com.liulishuo.engzo.bell.business.process.InspectActivityResourcesProcess
import com.liulishuo.engzo.bell.business.process.PostPracticeReportProcess
import com.liulishuo.engzo.bell.business.process.PostQuizResultListener
import com.liulishuo.engzo.bell.business.process.PreQuizResultListener
import com.liulishuo.engzo.bell.business.process.PrePracticeReportProcess
import com.liulishuo.engzo.bell.business.process.ProgressTracker
import com.liulishuo.engzo.bell.business.process.postreview.PostReviewSegment
import com.liulishuo.engzo.bell.business.process.postreview.PostReviewTransitionProcess
import com.liulishuo.engzo.bell.business.process.prereview.PreReviewTransition
import com.liulishuo.engzo.bell.business.process.segment.ExtensionGuideProcess
import com.liulishuo.engzo.bell.business.process.segment.ExternalCompletionProcess
import com.liulishuo.engzo.bell.business.process.segment.NavigationState
import com.liulishuo.engzo.bell.business.process.segment.PracticeProcessFactory
import com.liulishuo.engzo.bell.business.process.segment.ReviewGuideProcess
import com.liulishuo.engzo.bell.business.process.segment.SegmentFinisher
import com.liulishuo.engzo.bell.business.process.segment.SegmentStarter
import com.liulishuo.engzo.bell.business.process.segment.SegmentView
import com.liulishuo.engzo.bell.business.process.segment.postquiz.PostQuizGuide
import com.liulishuo.engzo.bell.business.process.segment.postquiz.PostQuizSegment
import com.liulishuo.engzo.bell.business.process.segment.postquiz.PostQuizTransition
import com.liulishuo.engzo.bell.business.process.segment.prequiz.PreQuizGuide
import com.liulishuo.engzo.bell.business.process.segment.prequiz.PreQuizResultTransition
import com.liulishuo.engzo.bell.business.process.segment.prequiz.PreQuizSegment
import com.liulishuo.engzo.bell.business.viewmodel.LessonCache
import com.liulishuo.engzo.bell.core.process.BaseProcess
import com.liulishuo.engzo.bell.core.process.ProcessCenter
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse
import com.liulishuo.engzo.bell.proto.bell_course.GetSpecificActivityRequest
import com.liulishuo.engzo.bell.proto.bell_course.GetSpecificActivityResponse
import com.liulishuo.engzo.bell.proto.bell_course.LessonType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.overlord.corecourse.migrate.BasePresenter
import com.liulishuo.lingodarwin.center.modal.SingleProgressTransformer
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.overlord.learning.api.LearningApi
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * While trees are built, the view is cast to several segment interfaces, such as SegmentView,
 * PreQuizSegment, PostQuizSegment, SegmentStarter and SegmentFinisher. Any EpisodeView passed here
 * must implement each interface that its segment types reach, or a ClassCastException is thrown.
 */
@Suppress("TooManyFunctions")
class LessonSegmentPresenter(
        v: EpisodeView,
        private val navigationState: NavigationState,
        private val lessonType: LessonType.Enum,
        private val courseType: Int) :

        BasePresenter<EpisodeView>(v),
        EpisodePresenter,
        PriorityCallbackTask.TaskCallback {

    /**
     * Every tree here is created by this shared factory. Pause, resume and SupplementEvent posts
     * also go through it rather than through a single tree.
     */
    private val processTreeCreator = ProcessorHolder.lazyProcessor.value
    /**
     * Wraps this presenter's callback. The same instance is added for five event ids in init and
     * must be the instance removed in detach.
     */
    private val eventListener = PriorityCallbackTask(this)
    /**
     * Holds the segment trees currently running. Each tree gets a stop listener that removes it
     * from this list, so any loop that stops trees must iterate over a copy.
     */
    val activeTrees = ArrayList<ProcessTree>()
    /**
     * Hosts only the episode request process. It is kept out of activeTrees, so stopAllTrees
     * leaves it running and only detach stops it.
     */
    private val rootTree: ProcessTree = processTreeCreator.createProcessTree()

    private val episodeRequester = EpisodeActivitiesProcess(this, lessonType, courseType)

    /**
     * Holds the segment type of the tree built last. dispatchEpisodeResponse compares each
     * response against it to choose between supplementing and rebuilding, so resetting it to
     * UNKNOWN forces the next response to build a fresh tree.
     */
    var currentSegmentType = SegmentType.Type.UNKNOWN
        private set

    /**
     * openEpisodeActivity and openEpisodeResult set this to false, and nothing in this class sets
     * it back to true. While it is false, requestEpisodeActivities only logs, and the quiz trees
     * drop their guide, transition and report steps.
     */
    private var shouldRequestNext = true

    /**
     * Progress shared by every segment tree built here. It is reset when a quiz tree or the
     * default termination tree is built, and on a lesson restart.
     */
    private val segmentState = ProgressTracker()

    /**
     * The root tree is started at construction with episodeRequester as its only chain, before any
     * request is made through episodeRequester.
     */
    init {
        BellApplication.service.addListener("event.resources.ready", eventListener)
        BellApplication.service.addListener("bell.event.lesson.pause", eventListener)
        BellApplication.service.addListener("event.restart.segment", eventListener)
        BellApplication.service.addListener("event.pre.quiz.replace.lesson", eventListener)
        BellApplication.service.addListener("event.finish.lesson", eventListener)
        rootTree.also {
            it.newChain(episodeRequester)
            it.start()
        }
    }

    /**
     * Read fresh from LessonCache on each access. It throws IllegalStateException with the given
     * message when nothing is cached, for example after reloadEpisode has cleared the cache.
     */
    override val episodeTitle: String
        get() = checkNotNull(LessonCache.getLessonId()) { "learning lesson id is empty" }

    override val episodeId: String
        get() = checkNotNull(LessonCache.getLessonName()) { "learning lesson name is empty" }

    /**
     * Packs the cached lesson identity, the dispatcher's supported activity types, the flags and
     * the view's readiness into one EpisodeRequest and hands it to episodeRequester. The getters
     * throw on an empty cache, so a lesson must be saved before this is called.
     */
    override fun requestEpisodeActivities(showLoading: Boolean, requestNext: Boolean, isRestart: Boolean, extend: EpisodePayload?) {
        if (shouldRequestNext) {
            EpisodeRequest(
                    this.episodeTitle,
                    this.episodeId,
                    ActivitiesDispatcher.getActivityTypeValues(),
                    showLoading,
                    requestNext,
                    isRestart,
                    extend?.toRequestPayload(),
                    view.isActivityReady(),
                    lessonType.value,
                    courseType
            ).also { episodeRequester.requestEpisodeActivities(it) }
        } else {
            BellSegmentTag.info("no need to request next activities")
        }

    }

    /**
     * Example: while EXERCISE is current, another EXERCISE response becomes a SupplementEvent for
     * the running tree. An EDUCATION response instead stops every active tree and builds a new
     * one. The loading indicator is hidden in both cases.
     */
    fun dispatchEpisodeResponse(episodeResponse: EpisodicActivitiesResponse) {
        if (currentSegmentType == episodeResponse.segment_type) {
            BellSegmentTag.debug("send episode response to " + currentSegmentType)
            processTreeCreator.post(SupplementEvent(episodeResponse.toPracticeData()))
        } else {
            if (activeTrees.isNotEmpty()) {
                // toList takes a copy first because each tree's stop listener removes that tree
                // from activeTrees during the loop.
                activeTrees.toList().forEach { it.stop() }
            }

            // This must be set before buildSegmentTree runs, because the builders switch on this
            // property rather than on the response.
            currentSegmentType = episodeResponse.segment_type
            BellSegmentTag.debug("dispatch to segment: " + currentSegmentType)

            buildSegmentTree(episodeResponse).also {
                // The log reads currentSegmentType at the moment the tree stops, which may already
                // be a later segment's type.
                it.addStopListener {
                    BellSegmentTag.debug("segment: $currentSegmentType finished")
                    activeTrees.remove(it)
                }
                activeTrees.add(it)
                it.start()
            }
        }

        view.hideLoading()
    }

    /**
     * Picks a builder by currentSegmentType, and for TERMINATION also by lessonType. Any other
     * type throws UnknownSegmentException out of dispatchEpisodeResponse, after the old trees have
     * already been stopped and the type has been updated.
     */
    @SuppressWarnings("ComplexMethod")
    private fun buildSegmentTree(response: EpisodicActivitiesResponse): ProcessTree {

        return when (currentSegmentType) {

            SegmentType.Type.PRE_QUIZ -> {
                buildPreQuizTree(response)
            }

            SegmentType.Type.EDUCATION -> {
                buildEducationTree(response)
            }

            SegmentType.Type.EXERCISE -> {
                buildExerciseTree(response)
            }

            SegmentType.Type.REVIEW, SegmentType.Type.EXTENSION -> {
                buildReviewOrExtensionTree(response)
            }

            SegmentType.Type.POST_QUIZ -> {
                buildPostQuizTree(response)
            }

            SegmentType.Type.TERMINATION -> {
                when (lessonType) {
                    LessonType.Enum.COMPREHENSIVE -> buildComprehensiveTerminationTree(response)
                    LessonType.Enum.SUBASSEMBLY -> buildSubassemblyTerminationTree()
                    else -> buildDefaultTerminationTree()
                }
            }

            else -> {
                throw UnknownSegmentException(currentSegmentType)
            }
        }

    }

    /**
     * Builds a tree with a single practice process. Unlike the quiz builders, it neither shows
     * loading nor resets segmentState, so progress carries over from the previous segment.
     */
    fun buildEducationTree(episodeResponse: EpisodicActivitiesResponse): ProcessTree {

        return processTreeCreator.createProcessTree().also {

            it.newChain(PracticeProcessFactory.createEducationPracticeProcess(
                    episodeResponse.toPracticeData(),
                    view,
                    navigationState,
                    episodeTitle, segmentState,
                    lessonType)
            )
        }
    }

    fun buildReviewOrExtensionTree(episodeResponse: EpisodicActivitiesResponse): ProcessTree {

        val prePreviewTransition: BaseProcess?
        val prePreviewResultTransition: BaseProcess?

        if (episodeResponse.is_the_first_activity == true) {
            prePreviewTransition = PreReviewTransition(view as SegmentView, episodeTitle)
            prePreviewResultTransition = PrePracticeReportProcess(view as PreQuizResultListener, prePreviewTransition)
        } else {
            prePreviewTransition = null
            prePreviewResultTransition = null
        }

        val segment = when (currentSegmentType) {

            // REVIEW needs the view as a SegmentStarter and EXTENSION needs it as a
            // SegmentFinisher. buildSegmentTree routes only these two types here, so the else
            // branch is reached only by a direct call.
            SegmentType.Type.REVIEW -> ReviewGuideProcess(this.view as SegmentStarter)
            SegmentType.Type.EXTENSION -> ExtensionGuideProcess(this.view as SegmentFinisher)
            else -> throw UnknownSegmentException(currentSegmentType)

        }

        val segmentPreview = PracticeProcessFactory.createReviewPracticeProcess(
                episodeResponse.toPracticeData(),
                this.view,
                navigationState,
                episodeTitle,
                segmentState,
                lessonType)

        return processTreeCreator.createProcessTree().apply {
            if (null == prePreviewTransition || null == prePreviewResultTransition) {
                newChain(segment)
                        .append(segmentPreview)
            } else {
                newChain(prePreviewTransition)
                        .append(prePreviewResultTransition)
                        .append(segment)
                        .append(segmentPreview)


            }

        }

    }

    /**
     * Used for TERMINATION when lessonType is neither COMPREHENSIVE nor SUBASSEMBLY. It runs a
     * transition followed by a report that receives null response data and that transition.
     */
    private fun buildDefaultTerminationTree(): ProcessTree {
        view.showLoading()
        segmentState.reset()
        return processTreeCreator.createProcessTree().also {
            val transition = PostReviewTransitionProcess(
                    view as PostReviewSegment, episodeTitle, courseType)
            val report = PostPracticeReportProcess(view as PostQuizResultListener, null, transition)
            it.newChain(transition)
                    .append(report)
        }
    }

    /**
     * Ends a SUBASSEMBLY lesson with a single external completion step. It shows no loading and
     * keeps segmentState as it is.
     */
    fun buildSubassemblyTerminationTree(): ProcessTree {
        return processTreeCreator.createProcessTree().apply {
            newChain(ExternalCompletionProcess(view))
        }

    }

    fun buildExerciseTree(episodeResponse: EpisodicActivitiesResponse): ProcessTree {
        return processTreeCreator.createProcessTree().apply {
            newChain(PracticeProcessFactory.createExercisePracticeProcess((episodeResponse.toPracticeData()), view, navigationState, episodeTitle, segmentState, lessonType))
        }
    }

    fun buildPostQuizTree(episodeResponse: EpisodicActivitiesResponse): ProcessTree {
        view.showLoading()
        segmentState.reset()
        // The same answers list instance is handed to the practice process and to the transition,
        // so entries added by one are visible to the other.
        val answers = arrayListOf<AnswerForQuiz>()
        val postQuizGuide = PostQuizGuide(view as PostQuizSegment)
        val inspectResources =
                InspectActivityResourcesProcess(view as SegmentView, episodeResponse.activities)
        val postQuizSegment =
                PracticeProcessFactory.createPostQuizPracticeProcess(
                        episodeResponse.toPracticeData(),
                        answers, view, episodeTitle, lessonType
                )
        val postQuizTransition =
                PostQuizTransition(view as SegmentView, answers, episodeTitle, lessonType)
        val postQuizResult = PostPracticeReportProcess(view as PostQuizResultListener, episodeResponse, postQuizTransition)

        return processTreeCreator.createProcessTree().apply {
            // When shouldRequestNext is false, as for a directly opened activity, only the
            // resource check and the quiz itself run.
            if (shouldRequestNext) newChain(postQuizGuide)
                    .append(inspectResources)
                    .append(postQuizSegment)
                    .append(postQuizTransition)
                    .append(postQuizResult) else newChain(inspectResources)
                    .append(postQuizSegment)
        }
    }

    fun buildPreQuizTree(episodeResponse: EpisodicActivitiesResponse): ProcessTree {
        view.showLoading()
        segmentState.reset()
        // Shared between the quiz process and the result transition, in the same way as in
        // buildPostQuizTree.
        val answers = arrayListOf<AnswerForQuiz>()
        val preQuizGuide = PreQuizGuide(view as PreQuizSegment)
        val inspectQuiz =
                InspectActivityResourcesProcess(view as SegmentView, episodeResponse.activities)
        val preQuizSegment = PracticeProcessFactory.createPreQuizPracticeProcess(
                episodeResponse.toPracticeData(),
                answers, view as SegmentView, episodeTitle, view as StudyTimeCollectorProvider, lessonType)
        val preQuizResultTransition =
                PreQuizResultTransition(view as SegmentView, answers, episodeTitle)
        val showResultProcess = PrePracticeReportProcess(
                view as PreQuizResultListener, preQuizResultTransition, episodeResponse)

        return processTreeCreator.createProcessTree().apply {
            if (shouldRequestNext) newChain(preQuizGuide)
                    .append(inspectQuiz)
                    .append(preQuizSegment)
                    .append(preQuizResultTransition)
                    .append(showResultProcess) else newChain(inspectQuiz)
                    .append(preQuizSegment)
            // Once the tree stops, the next activities are requested only in the normal lesson
            // flow and only when the report set continueLesson. A directly opened quiz, or a
            // report with continueLesson false, just logs.
            this.addStopListener {
                if (shouldRequestNext && showResultProcess.continueLesson) {
                    view.showContent()
                    sendLessonFinishedRequest()
                } else {
                    BellSegmentTag.info("no need to request next activity after pre quiz")
                }
            }
        }
    }

    /**
     * Used for COMPREHENSIVE termination. The transition gets no answers and the report gets the
     * response. Unlike the other termination builders, this one does not reset segmentState.
     */
    private fun buildComprehensiveTerminationTree(response: EpisodicActivitiesResponse): ProcessTree {

        view.showLoading()

        val transition = PostQuizTransition(view as SegmentView, emptyList(), episodeTitle, lessonType)
        val result = PostPracticeReportProcess(view as PostQuizResultListener, response, transition)

        return processTreeCreator.createProcessTree().also {
            it.newChain(transition).append(result)
        }
    }

    /**
     * Handles service events by id. The Boolean result is true only when a resources-ready event
     * starts the lesson; an event without an id, and every other path, return false.
     */
    override fun callback(event: Task): Boolean {

        var needSliding = false

        val eventId = event.id ?: return false

        when (eventId) {

            "event.resources.ready" -> {
                // Once the lesson's download page has handed over, the event is an activity's
                // resources: the resource check waiting for it takes it.
                if (view.isDownloaded()) return false
                needSliding = true
                // Each cast here assumes that the id is posted only with its matching event class.
                // A different class throws ClassCastException.
                event as ResourcesReadyEvent
                view.showContent()
                startLesson()
            }

            "bell.event.lesson.pause" -> {
                event as LessonCommandEvent
                when (event.command) {

                    LessonCommandEvent.Command.PAUSE -> {
                        view.blockPauseDialog()
                        // Pause and resume act on the shared factory rather than on any single
                        // tree.
                        processTreeCreator.pause()
                    }

                    LessonCommandEvent.Command.RESUME -> {
                        view.unblockPauseDialog()
                        processTreeCreator.resume()
                    }

                    LessonCommandEvent.Command.RESTART -> {
                        view.unblockPauseDialog()
                        view.showContent()
                        // Order matters. Trees are stopped and the type is reset to UNKNOWN before
                        // the restart request, so the response that comes back builds a fresh
                        // tree. resume undoes a PAUSE that may still be in effect.
                        stopAllTrees()
                        currentSegmentType = SegmentType.Type.UNKNOWN
                        processTreeCreator.resume()
                        restartLesson()
                        UploadRequestRecord.record.reset()
                        view.showLoading()
                        segmentState.reset()
                        navigationState.reset()
                    }

                    LessonCommandEvent.Command.QUIT -> {
                        // Only a restart-segment event sets lessonFinished. After a finished
                        // lesson, quitting also clears the cached lesson and consumes the flag.
                        if (lessonFinished) {
                            lessonFinished = false
                            reloadEpisode()
                        }
                        view.showFinish()
                        // The returned disposable is not kept, and errors are only logged.
                        DWApi.get().getBellService()
                                .quitLesson().subscribe({}, { BellSegmentTag.logThrowable(it, "quit lesson error") })
                        ServiceLocator.get(HomeApi::class.java).log("bell_lesson_quit")

                    }
                    else -> {
                    }
                }
            }

            "event.restart.segment" -> {
                event as RestartSegmentEvent
                val response = event.rawSegmentData
                lessonFinished = event.isLessonFinished
                BellSegmentTag.debug("restart segment ${response.segment_type}, lesson finished? $lessonFinished")
                view.showContent()
                // The reset makes dispatchEpisodeResponse rebuild the segment from rawSegmentData
                // instead of posting it as a supplement.
                currentSegmentType = SegmentType.Type.UNKNOWN
                dispatchEpisodeResponse(response)
            }

            "event.pre.quiz.replace.lesson" -> {
                replaceLessonAfterPreQuiz(event as PreQuizReplaceLessonEvent)
            }

            "event.finish.lesson" -> {
                event as FinishLessonEvent
                BellSegmentTag.debug("finish lesson")
                view.showContent()
                // The cached lesson is cleared before the study plan is shown, so episodeTitle and
                // episodeId throw until a lesson is saved again.
                reloadEpisode()
                view.showStudyPlan(event.studyPlanData)
            }
        }

        return needSliding
    }

    /**
     * Stops every segment tree and resets the type, but leaves rootTree running and requests
     * nothing. The view shows the new lesson info instead.
     */
    fun replaceLessonAfterPreQuiz(event: PreQuizReplaceLessonEvent) {
        BellSegmentTag.debug("pre quiz replace lesson")
        markLiveDataStale()
        stopAllTrees()
        currentSegmentType = SegmentType.Type.UNKNOWN
        view.showContent()
        view.showLessonInfo(event.lessonInfo)
        view.hideLoading()
    }

    fun markLiveDataStale() {
        LessonsRefreshRegistry.mark(2)
    }

    /**
     * Stores the name and id that the episodeId and episodeTitle getters later read back.
     */
    override fun submitAnswer(lessonName: String, lessonId: String) {
        PrepareBellCourseTag.debug("save learning lesson name: $lessonName, and lesson id: $lessonId")
        LessonCache.saveLesson(lessonName, lessonId)
    }

    override fun reloadEpisode() {
        PrepareBellCourseTag.debug("clear learning lesson")
        LessonCache.clear()
    }

    private fun startLesson() {
        BellSegmentTag.debug("start lesson[$episodeTitle, $episodeId]")
        // The previous source must be read here, before saveLessonSource replaces it. Worked
        // values: last 6 and now 3 gives (true || false) && 3 != 6, which is a restart. Last null
        // and now 6 is also a restart. Last 3 and now 4 gives false, and so does 6 both times.
        val lastCourseType = LessonCache.getLessonSource()?.toIntOrNull()
        val isCourseTypeChanged = (lastCourseType == 6
                || courseType == 6)
                && courseType != lastCourseType
        requestEpisodeActivities(true, isRestart = isCourseTypeChanged)
        LessonCache.saveLessonSource(courseType.toString())
        // markEliteCourseTimestamp is skipped when courseType is 6. restartLesson and
        // sendLessonFinishedRequest apply the same check.
        if (courseType != 6) {
            ServiceLocator.get(LearningApi::class.java)
                    .markEliteCourseTimestamp(LearningApi.EliteCourseType.Bell, null)
        }
    }

    /**
     * Unlike startLesson, this always restarts and does not update the saved lesson source.
     */
    private fun restartLesson() {
        BellSegmentTag.debug("restart lesson[$episodeTitle, $episodeId]")
        requestEpisodeActivities(showLoading = true, isRestart = true)
        if (courseType != 6) {
            ServiceLocator.get(LearningApi::class.java)
                    .markEliteCourseTimestamp(LearningApi.EliteCourseType.Bell, null)
        }
    }

    /**
     * Called from the pre-quiz stop listener. It requests the next activities with requestNext set
     * and the other flags at their defaults.
     */
    private fun sendLessonFinishedRequest() {
        requestEpisodeActivities(requestNext = true)
        if (courseType != 6) {
            ServiceLocator.get(LearningApi::class.java)
                    .markEliteCourseTimestamp(LearningApi.EliteCourseType.Bell, null)
        }
    }

    /**
     * Builds a request keyed by activity type, while openEpisodeResult keys its request by
     * activity id; both then use the same fetch. shouldRequestNext is set to false first, so the
     * resulting tree does not chain into further episode requests.
     */
    override fun openEpisodeActivity(context: Context, segmentType: Int, activityType: Int) {
        shouldRequestNext = false
        val segment = SegmentType.Type.fromValue(segmentType)
        val activityParam = ActivityType.Enum.fromValue(activityType)
        val params = GetSpecificActivityRequest.Builder()
                .activity_type(activityParam)
                .build()
        val param = params.toRequestActivityParam()

        // Needed because dispatching the fetched activity builds trees that read episodeTitle,
        // which throws on an empty cache.
        ensureTestLessonInfo()

        fetchSpecificActivity(context, segment, param)
    }

    override fun openEpisodeResult(context: Context, segmentType: Int, specificActivityId: String) {
        shouldRequestNext = false
        val segment = SegmentType.Type.fromValue(segmentType)
        val params = GetSpecificActivityRequest.Builder()
                .activity_id(specificActivityId)
                .build()
        val param = params.toRequestActivityParam()

        ensureTestLessonInfo()

        fetchSpecificActivity(context, segment, param)
    }

    private fun ensureTestLessonInfo() {
        try {
            // Both getters are read only for their checkNotNull checks. A missing name or id
            // throws, which triggers the fallback below.
            this.episodeTitle
            this.episodeId
        } catch (exception: Exception) {
            // no lesson saved yet, fall back to placeholder lesson info
            submitAnswer("TestLesson", "TestID")
        }
    }

    /**
     * The server returns a Base64 protobuf body. It is decoded into the activity, wrapped as a
     * one-activity episode of the given segment type, and dispatched on the scheduler's thread
     * with a progress indicator bound to context. Errors thrown inside map reach the error logger
     * just as network errors do. The subscription is registered with addDisposable.
     */
    private fun fetchSpecificActivity(context: Context, segment: SegmentType.Type, param: String) {

        DWApi.get().getBellService()
                .getSpecificActivity(BellGetSpecificActivityRequest(param))
                .map(SpecificActivityDecoder.DECODER)
                .map(SpecificActivityToEpisodes(segment))
                .observeOn(SchedulerProvider.scheduler())
                .compose(SingleProgressTransformer<EpisodicActivitiesResponse>(context))
                .subscribe(Consumer { dispatchEpisodeResponse(it) }, SpecificActivityErrorLogger.ERROR_LOGGER)
                .run { addDisposable(this) }
    }

    /**
     * Holds no state, so one shared instance is used for every subscription.
     */
    private class SpecificActivityErrorLogger : Consumer<Throwable> {

        override fun accept(error: Throwable) {
            BellSegmentTag.logThrowable(error, "request specific activity error")
        }

        companion object {
            val ERROR_LOGGER = SpecificActivityErrorLogger()
        }
    }

    /**
     * Only segment_type and the single activity are set on the built response;
     * is_the_first_activity is left unset.
     */
    private class SpecificActivityToEpisodes constructor(private val type: SegmentType.Type) :
            Function<GetSpecificActivityResponse, EpisodicActivitiesResponse> {

        override fun apply(response: GetSpecificActivityResponse): EpisodicActivitiesResponse {
            return EpisodicActivitiesResponse.Builder()
                    .segment_type(type)
                    .activities(listOf(response.activitiy))
                    .build()
        }
    }

    private class SpecificActivityDecoder : Function<BellCommonResponse, GetSpecificActivityResponse> {

        companion object {
            val DECODER = SpecificActivityDecoder()
        }

        override fun apply(responseBody: BellCommonResponse): GetSpecificActivityResponse {
            return decodeResponse(responseBody)
        }

        /**
         * responsePb is Base64 text decoded with default flags, and the bytes are parsed by the
         * generated protobuf adapter. Malformed input throws from either step.
         */
        private fun decodeResponse(responseBody: BellCommonResponse): GetSpecificActivityResponse {
            return GetSpecificActivityResponse.ADAPTER.decode(
                    Base64.decode(responseBody.responsePb, Base64.DEFAULT))
        }

    }

    /**
     * Removes exactly the five ids registered in init, using the same listener instance. It then
     * stops the segment trees before clearing and stopping rootTree, which stopAllTrees never
     * touches.
     */
    override fun detach() {
        super.detach()
        BellApplication.service.removeListener("event.resources.ready", eventListener)
        BellApplication.service.removeListener("bell.event.lesson.pause", eventListener)
        BellApplication.service.removeListener("event.restart.segment", eventListener)
        BellApplication.service.removeListener("event.pre.quiz.replace.lesson", eventListener)
        BellApplication.service.removeListener("event.finish.lesson", eventListener)
        stopAllTrees()
        rootTree.clearProcesses()
        rootTree.stop()
    }

    /**
     * Like the copy loop in dispatchEpisodeResponse (a stopped tree removes itself), then clears the
     * list.
     */
    fun stopAllTrees() {
        this.activeTrees.toList().forEach {
            it.clearProcesses()
            it.stop()
        }
        this.activeTrees.clear()
    }

    /**
     * Set from RestartSegmentEvent, and read and reset when QUIT is handled; it is false
     * otherwise.
     */
    private var lessonFinished = false
}

/*
 * Loads the study plan screen's data on IO coroutines and publishes it to observers through
 * LiveData fields. requestData starts four fetches in parallel and waits for all of them. It then
 * fetches the feedback model and the share-tip flag one after the other, orders the lessons, and
 * posts one StudyPlanData wrapper. isRequestingData is shared state that is true while a full load
 * runs; checkIsLearningLessonChanged and refreshDubbingCourses return early while it is set. Those
 * two methods rebuild the wrapper from the last posted value and replace only the lesson order or
 * the quiz progress.
 */
package com.liulishuo.engzo.bell.business.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.livedata.RefreshLessonsEvent
import com.liulishuo.engzo.bell.business.logging.BellStudyPlanTag
import com.liulishuo.engzo.bell.business.model.AdConfig
import com.liulishuo.engzo.bell.business.model.LessonItem
import com.liulishuo.engzo.bell.business.model.StageQuizProgress
import com.liulishuo.engzo.bell.business.model.StageQuizReport
import com.liulishuo.engzo.bell.business.model.StudyLessonItemModel
import com.liulishuo.engzo.bell.business.model.UserLessonsModel
import com.liulishuo.engzo.bell.business.model.parseLessonInfo
import com.liulishuo.engzo.bell.business.userFeedback.FeedbackPopModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class StudyPlanViewModel(
    private val repository: StudyPlanRepository = StudyPlanRepository()
) : BellViewModel() {

    @Volatile
    var isRequestingData: Boolean = false
        private set

    val loadingStatusLiveData = MutableLiveData<Boolean>()
    val loadErrorLiveData = MutableLiveData<Throwable>()

    /**
     * Made on first access of value; each time it becomes active it reads the registry's marks.
     */
    val refreshLessonsLiveData = lazy {
        RefreshLessonsEvent()
    }

    val wrappedDataLiveData = MutableLiveData<StudyPlanData>()
    val adConfigLiveData = MutableLiveData<AdConfig>()

    /**
     * Runs a full reload; forceNewLessons is only passed on to repository.fetchUserLessons.
     */
    fun requestData(mark: String, forceNewLessons: Boolean = false) {
        BellStudyPlanTag.debug("StudyPlanViewModel [requestData] $mark")
        // Any exception that ends the load, including one rethrown by an await or the
        // IllegalStateException from assembleShowingLessons, lands here: the flag is cleared,
        // loading is hidden and the error is posted.
        launch(
            AppDispatchers.io +
                    CoroutineExceptionHandler { _, e ->
                        isRequestingData = false
                        loadingStatusLiveData.postValue(false)
                        loadErrorLiveData.postValue(e)
                    }
        ) {
            isRequestingData = true
            val startTime = System.currentTimeMillis()
            // The old error and data are cleared first, so observers see null before the new
            // result arrives.
            loadErrorLiveData.postValue(null)
            wrappedDataLiveData.postValue(null)
            loadingStatusLiveData.postValue(true)

            // All four requests are started before any await, so they run at the same time; the
            // await order only decides which failure surfaces first.
            val userLessonsDeferred = requestUserLessonsAsync(forceNewLessons)
            val algorithmDeferred = requestBellAlgorithmAsync()
            val stageQuizProgressDeferred = requestStageQuizProgressAsync()
            val stageQuizReportDeferred = requestStageQuizReportAsync()
            val progress = stageQuizProgressDeferred.await()
            val report = stageQuizReportDeferred.await()
            val algorithmEnv = algorithmDeferred.await()
            val userLessons = userLessonsDeferred.await()
            val showingLessons: List<StudyLessonItemModel> = assembleShowingLessons(userLessons)
            // These two are started only after the lessons are assembled, so they add their time
            // to the load instead of overlapping with it.
            val feedbackModel = requestFeedbackModelAsync().await()
            val showTipAb = requestShareTipAsync().await()

            loadingStatusLiveData.postValue(false)

            val data = StudyPlanDisplayData(
                showingLessons, progress, report, algorithmEnv
            )
            // all returns true on an empty list, so no lessons counts as all learned; the share
            // tip is shown only when every lesson is learned and the test flag is true.
            val allLearned = showingLessons.all { it.hasLearned }
            wrappedDataLiveData.postValue(
                StudyPlanData(data, true, feedbackModel, allLearned && showTipAb)
            )

            isRequestingData = false

            val costMills = System.currentTimeMillis() - startTime
            BellStudyPlanTag.debug("bell home request data cost $costMills mills")
        }
    }

    /**
     * Posts true only when the joined variation's name is "v2". Because the call is a plain let, a
     * failed request or a missing variation still posts false.
     */
    private fun joinShareTipAb(): LiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        launch(AppDispatchers.io) {
            runCatching { repository.joinShareTipAb() }
                .getOrNull()
                ?.variation
                ?.name.let {
                    data.postValue(it == "v2")
                }
        }
        return data
    }

    /**
     * Each of these async helpers logs its duration, and on failure logs the error and rethrows
     * it, so the exception reappears at the matching await in requestData.
     */
    private fun requestStageQuizProgressAsync() = async(AppDispatchers.io) {
        try {
            val startTime = System.currentTimeMillis()
            val stageQuizProgress = repository.fetchStageQuizProgress()
            val costMills = System.currentTimeMillis() - startTime
            BellStudyPlanTag.info("bell home request stage quiz progress cost $costMills mills")
            stageQuizProgress
        } catch (e: Throwable) {
            BellStudyPlanTag.logThrowable(e, "requestStageQuizProgress failed!")
            throw e
        }
    }

    private fun requestStageQuizReportAsync() =
        async(AppDispatchers.io) {
            try {
                val startTime = System.currentTimeMillis()
                val stageQuizReport = repository.fetchStageQuizReport()
                val costMills = System.currentTimeMillis() - startTime
                BellStudyPlanTag.info("bell home request stage quiz report cost $costMills mills")
                stageQuizReport
            } catch (e: Throwable) {
                BellStudyPlanTag.logThrowable(e, "requestStageQuizReport failed!")
                throw e
            }
        }

    private fun requestUserLessonsAsync(forceNewLessons: Boolean) = async(AppDispatchers.io) {
        try {
            val startTime = System.currentTimeMillis()
            val userLessons = repository.fetchUserLessons(forceNewLessons)
            val costMills = System.currentTimeMillis() - startTime
            BellStudyPlanTag.info("bell home request lessons cost $costMills mills")
            userLessons
        } catch (e: Throwable) {
            BellStudyPlanTag.logThrowable(e, "requestUserLessonsAsync failed!")
            throw e
        }
    }

    private fun requestBellAlgorithmAsync() = async(AppDispatchers.io) {
        try {
            val startTime = System.currentTimeMillis()
            val algorithmEnv = repository.requestBellAlgorithmEnv()
            val costMills = System.currentTimeMillis() - startTime
            BellStudyPlanTag.info("bell home request algorithm env cost $costMills mills")
            algorithmEnv
        } catch (e: Throwable) {
            BellStudyPlanTag.logThrowable(e, "requestBellAlgorithmAsync failed!")
            throw e
        }
    }

    /**
     * Same "v2" rule as joinShareTipAb, but returned as a Deferred; a failure or a missing name
     * gives false instead of an exception.
     */
    private fun requestShareTipAsync() =
        async(AppDispatchers.io) {
            runCatching { repository.joinShareTipAb() }
                .getOrNull()
                ?.variation
                ?.name
                ?.run { this == "v2" } ?: false
        }

    /**
     * Turns the obligatory lessons into display models with the learning flag off, marks the
     * current lesson, then sorts. A null obligatoryLessons throws, which aborts requestData
     * through its handler.
     */
    private fun assembleShowingLessons(userLessons: UserLessonsModel): List<StudyLessonItemModel> {
        fun LessonItem.parseModel() = parseLessonInfo().let {
            StudyLessonItemModel(
                it,
                hasLearned,
                false,
                it.is_review ?: false,
            )
        }

        val needFixedLessons: MutableList<StudyLessonItemModel> =
            userLessons.obligatoryLessons?.map {
                it.parseModel()
            }?.toMutableList() ?: throw IllegalStateException("no obligatory lessons")

        val currentLessonId = repository.lessonId
        val currentLessonTag = repository.currentLessonTag
        // tag "6" keeps the current lesson from being marked as learning
        needFixedLessons.firstOrNull {
            it.lessonInfo.lesson_id == currentLessonId && currentLessonTag != 6.toString()
        }?.isLearning = true

        sortUseLessons(needFixedLessons)
        return needFixedLessons
    }

    /**
     * Puts the learning lesson first and learned lessons last. All other pairs compare equal, and
     * sortWith is stable, so they keep their server order. Example: [A learned, B new, C learning]
     * becomes [C, B, A]: C sorts before both because it is learning, and A goes after B because
     * only A is learned.
     */
    internal fun sortUseLessons(userLessonsList: MutableList<StudyLessonItemModel>) {
        userLessonsList.sortWith(Comparator { l, r ->
            return@Comparator when {
                l.isLearning -> -1
                r.isLearning -> 1
                l.hasLearned -> if (r.hasLearned) 0 else 1
                r.hasLearned -> -1
                else -> {
                    //这里不排序
                    0
                }
            }
        })
    }

    /**
     * Re-marks the learning lesson in place when repository.lessonId has moved to another lesson
     * in the list. It returns early while a load runs, when there is no data, when the id has not
     * changed, or when the new id is not in the list.
     */
    fun checkIsLearningLessonChanged() {
        val currentData = wrappedDataLiveData.value?.displayData
        val haveSeenPtReport = wrappedDataLiveData.value?.haveSeenPtReport ?: false
        if (isRequestingData) return
        if (currentData == null) return
        val currentLessonList = currentData.lessons.toMutableList()
        val lastLearningLesson = currentLessonList.firstOrNull { it.isLearning }
        val lastLearningLessonId = lastLearningLesson?.lessonInfo?.lesson_id
        val newLearningLessonId = repository.lessonId
        //刷新后没有变化的情况
        if (lastLearningLessonId == newLearningLessonId) return
        currentLessonList.firstOrNull { it.lessonInfo.lesson_id == newLearningLessonId }
            ?: return
        if (currentLessonList.isEmpty()) return

        //刷新学习目标
        BellStudyPlanTag.debug("learning lesson id changed from $lastLearningLessonId to $newLearningLessonId")
        val currentLessonTag = repository.currentLessonTag
        // The old mark is cleared before the new one is set, and the same tag "6" rule as in
        // assembleShowingLessons applies. The list is then re-sorted, so the new lesson moves to
        // the front.
        lastLearningLesson?.isLearning = false
        currentLessonList.firstOrNull {
            it.lessonInfo.lesson_id == newLearningLessonId && currentLessonTag != 6.toString()
        }?.isLearning = true
        sortUseLessons(currentLessonList)
        val data2 = StudyPlanDisplayData(
            currentLessonList,
            currentData.stageQuizProgress,
            currentData.stageQuizReport,
            currentData.algorithmEnv
        )
        // Assigned synchronously with value, so this method must be called on the main thread. The
        // other fields are carried over, with a default FeedbackPopModel and false as fallbacks.
        wrappedDataLiveData.value = StudyPlanData(
            data2,
            haveSeenPtReport,
            wrappedDataLiveData.value?.feedbackPopModel ?: FeedbackPopModel(),
            wrappedDataLiveData.value?.showTipAb ?: false
        )
    }

    /**
     * Fetches only the stage quiz progress again. Lessons, report, algorithm env and flags are
     * taken from preData, the snapshot read before launching. A failure is only logged and the
     * previous data stays.
     */
    fun refreshDubbingCourses() {
        val preData = wrappedDataLiveData.value
        if (preData?.displayData == null || isRequestingData) return
        launch(AppDispatchers.io + CoroutineExceptionHandler { _, e ->
            BellStudyPlanTag.logThrowable(e, "error when refresh dubbing course")
        }) {
            val stageQuizProgress = requestStageQuizProgressAsync().await()

            wrappedDataLiveData.postValue(
                StudyPlanData(
                    StudyPlanDisplayData(
                        preData.displayData.lessons,
                        stageQuizProgress,
                        preData.displayData.stageQuizReport,
                        preData.displayData.algorithmEnv
                    ),
                    preData.haveSeenPtReport,
                    preData.feedbackPopModel,
                    preData.showTipAb
                )
            )
        }
    }

    /**
     * Posts null on failure, so observers need to handle a missing ad config.
     */
    fun fetchAdConfig() {
        launch(AppDispatchers.io) {
            try {
                adConfigLiveData.postValue(repository.fetchAdConfig())
            } catch (e: Throwable) {
                BellStudyPlanTag.logThrowable(e, "fetchAdConfig failed!")
                adConfigLiveData.postValue(null)
            }
        }
    }

    /**
     * Unlike the other helpers this one has no catch, so a failure reaches requestData's handler
     * without its own log line.
     */
    private fun requestFeedbackModelAsync() = async(AppDispatchers.io) {
        val startTime = System.currentTimeMillis()
        val feedbackModel = repository.requestFeedbackModel()
        val costMills = System.currentTimeMillis() - startTime
        BellStudyPlanTag.info("bell home request feedbackModel cost $costMills mills")
        feedbackModel
    }
}

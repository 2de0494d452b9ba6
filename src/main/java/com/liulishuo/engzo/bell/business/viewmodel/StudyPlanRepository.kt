package com.liulishuo.engzo.bell.business.viewmodel

import com.liulishuo.engzo.bell.business.api.getBellService
import com.liulishuo.engzo.bell.business.api.requestAbTests
import com.liulishuo.engzo.bell.business.common.ActivitiesDispatcher
import com.liulishuo.engzo.bell.business.logging.BellStudyPlanTag
import com.liulishuo.engzo.bell.business.model.AdConfig
import com.liulishuo.engzo.bell.business.model.BellAbTest
import com.liulishuo.engzo.bell.business.model.StageQuizProgress
import com.liulishuo.engzo.bell.business.model.StageQuizReport
import com.liulishuo.engzo.bell.business.model.UserLessonsModel
import com.liulishuo.engzo.bell.business.userFeedback.FeedbackPopModel
import com.liulishuo.lingodarwin.center.api.CCABApi
import com.liulishuo.lingodarwin.center.model.CCABResponseModel
import com.liulishuo.lingodarwin.center.network.DWApi
import kotlinx.coroutines.rx2.await

class StudyPlanRepository {
    /**
     * The lesson list is scoped to the activity id that ActivitiesDispatcher reports as current
     * when this is called.
     */
    suspend fun fetchUserLessons(forceRefresh: Boolean): UserLessonsModel? {
        return DWApi.getBellService()
                .getUserLessons(ActivitiesDispatcher.currentActivityId(), forceRefresh)
    }

    suspend fun requestBellAlgorithmEnv(): String {
        // Waits for the AB test request to finish before reading the environment from it.
        val call = requestAbTests()
        // The result of await() is discarded; the environment is read from BellAbTest afterwards,
        // so this relies on requestAbTests having stored it.
        return call.await().let {
            BellAbTest.algorithmEnv
        }
    }


    /**
     * Always passes true to getStageQuizProgress; callers cannot choose a different value.
     */
    suspend fun fetchStageQuizProgress(): StageQuizProgress {
        return DWApi.getBellService().getStageQuizProgress(true)
    }

    suspend fun fetchStageQuizReport(): StageQuizReport? {
        return DWApi.getBellService().stageQuizReport
    }

    suspend fun fetchAdConfig(): AdConfig {
        return DWApi.getBellService().adConfig
    }

    /**
     * Joins the fixed AB experiment "bell_share_guide" and suspends until the Rx response arrives.
     */
    suspend fun joinShareTipAb(): CCABResponseModel {
        return DWApi.get().getService(CCABApi::class.java)
                .joinAb("bell_share_guide")
                .await()
    }

    fun getLessonId(): String {
        return LessonCache.getLessonId()
    }

    fun getCurrentLessonTag(): String {
        return LessonCache.getLessonSource()
    }

    /**
     * Never throws: any failure from the feedback request is logged and replaced by a
     * FeedbackPopModel built from false, 0, 0.
     */
    suspend fun requestFeedbackModel(): FeedbackPopModel {
        return try {
            return DWApi.getBellService().feedbackPopModel
        } catch (e: Throwable) {
            // Catches Throwable, so coroutine cancellation of this call is also swallowed here and
            // turned into the fallback model.
            BellStudyPlanTag.instance.logThrowable(e, "bell home request feedbackPop model")
            FeedbackPopModel(false, 0,0)
        }
    }
}

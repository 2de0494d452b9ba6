/*
 * Wraps the Bell study-plan backend requests as suspend functions for coroutine callers. Most
 * requests go straight through DWApi.getBellService() and return its model unchanged, so their
 * network errors reach the caller. The two AB test calls bridge Rx calls with await(). The
 * repository keeps no state of its own: the lesson id and source are read from LessonCache on
 * every access. Only the feedback request handles its own failures, logging them and returning a
 * fixed fallback model.
 */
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
     * The lesson list is asked for the activity types ActivitiesDispatcher can play.
     */
    suspend fun fetchUserLessons(forceRefresh: Boolean): UserLessonsModel {
        return DWApi.getBellService()
                .getLessons(ActivitiesDispatcher.joinActivityTypeValues(), forceRefresh)
    }

    suspend fun requestBellAlgorithmEnv(): String {
        // Waits for the AB test request to finish before reading the environment from it.
        val call = requestAbTests()
        // The result of await() is discarded; the environment is read from BellAbTest afterwards,
        // so this relies on requestAbTests having stored it.
        return call.await().let {
            BellAbTest.getAcceptorAbVersion()
        }
    }


    suspend fun fetchStageQuizProgress(): StageQuizProgress {
        return DWApi.getBellService().getStageQuizProgress(true)
    }

    suspend fun fetchStageQuizReport(): StageQuizReport {
        return DWApi.getBellService().getStageQuizStatus()
    }

    suspend fun fetchAdConfig(): AdConfig {
        return DWApi.getBellService().getFloatingAd()
    }

    suspend fun joinShareTipAb(): CCABResponseModel {
        // Suspends until the Rx call that joins the bell_share_guide experiment completes; any
        // failure is thrown to the caller rather than handled here.
        return DWApi.get().getService(CCABApi::class.java)
                .joinAb("bell_share_guide")
                .await()
    }

    /**
     * This is a getter, so each read goes to LessonCache again, and the value may differ between
     * two reads.
     */
    val lessonId: String?
        get() = LessonCache.getLessonId()

    val currentLessonTag: String?
        get() = LessonCache.getLessonSource()

    suspend fun requestFeedbackModel(): FeedbackPopModel {
        return try {
            return DWApi.getBellService().getFeedback()
        } catch (e: Throwable) {
            BellStudyPlanTag.instance.logThrowable(e, "bell home request feedbackPop model")
            FeedbackPopModel(false, 0,0)
        }
    }
}

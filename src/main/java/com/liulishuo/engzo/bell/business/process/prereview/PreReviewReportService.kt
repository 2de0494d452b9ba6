/*
 * Fetches a lesson's pre-quiz result from the Bell service for the pre-review step.
 */
package com.liulishuo.engzo.bell.business.process.prereview

import com.liulishuo.engzo.bell.business.api.getBellService
import com.liulishuo.engzo.bell.business.model.PreQuizResultResponse
import com.liulishuo.engzo.bell.business.process.segment.prequiz.PreQuizResultFetcher
import com.liulishuo.lingodarwin.center.network.DWApi
import kotlinx.coroutines.rx2.await

class PreReviewReportService(private val lessonId: String) : PreQuizResultFetcher {
    /**
     * Suspends on the Rx request through await until a PreQuizResultResponse arrives.
     */
    override suspend fun fetchPreQuizResult(): PreQuizResultResponse {
        return DWApi.get().getBellService().getPreQuizResult(lessonId).await()
    }
}

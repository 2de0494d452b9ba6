/*
 * Fetches a lesson's post-quiz result from the Bell service and suspends until the Rx call yields
 * it.
 */
package com.liulishuo.engzo.bell.business.process.postreview

import com.liulishuo.engzo.bell.business.api.getBellService
import com.liulishuo.engzo.bell.business.model.PostQuizResultResponse
import com.liulishuo.engzo.bell.business.process.segment.postquiz.PostQuizResultFetcher
import com.liulishuo.lingodarwin.center.network.DWApi
import kotlinx.coroutines.rx2.await

class PostReviewResultService(
        private val lessonId: String,
        private val lessonSource: Int
) : PostQuizResultFetcher {
    /**
     * lessonId and lessonSource are passed unchanged to getPostQuiz; await bridges the Rx result
     * into this suspend function.
     */
    override suspend fun fetchPostQuizResult(): PostQuizResultResponse {
        return DWApi.get().getBellService()
                .getPostQuiz(lessonId, lessonSource)
                .await()
    }
}

/*
 * A suspending source of the post-quiz report, from ComprehensiveSource or from AnswerSource.
 */
package com.liulishuo.engzo.bell.business.process.segment.postquiz

import com.liulishuo.engzo.bell.business.model.PostQuizResultResponse

interface PostQuizResultFetcher {
    suspend fun fetchPostQuizResult(): PostQuizResultResponse
}

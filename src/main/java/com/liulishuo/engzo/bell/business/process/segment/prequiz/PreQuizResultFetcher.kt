/*
 * A suspending source of the pre-quiz report, which PreQuizFetcher wraps as a SuspendableFetcher.
 */
package com.liulishuo.engzo.bell.business.process.segment.prequiz

import com.liulishuo.engzo.bell.business.model.PreQuizResultResponse

interface PreQuizResultFetcher {
    suspend fun fetchPreQuizResult(): PreQuizResultResponse
}

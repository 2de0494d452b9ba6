package com.liulishuo.engzo.bell.business.process.segment.prequiz

import com.liulishuo.engzo.bell.business.model.PreQuizResultResponse
import com.liulishuo.engzo.bell.business.process.SuspendableFetcher

/** The pre-quiz report as a transition's value: fetched through the given report fetcher. */
class PreQuizFetcher(private val fetcher: PreQuizResultFetcher) : SuspendableFetcher<PreQuizResultResponse> {
    override suspend fun fetch(): PreQuizResultResponse = fetcher.fetchPreQuizResult()
}

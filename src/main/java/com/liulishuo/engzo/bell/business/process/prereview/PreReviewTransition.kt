/*
 * Pre-review transition step that only supplies an id and a logger, leaving all fetching and flow
 * to BaseTransitionProcess.
 */
package com.liulishuo.engzo.bell.business.process.prereview

import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.logging.PreReviewResultTag
import com.liulishuo.engzo.bell.business.model.PreQuizResultResponse
import com.liulishuo.engzo.bell.business.process.BaseTransitionProcess
import com.liulishuo.engzo.bell.business.process.SuspendableFetcher
import com.liulishuo.engzo.bell.business.process.segment.SegmentView
import com.liulishuo.engzo.bell.business.process.segment.prequiz.PreQuizFetcher

/**
 * lessonId is used only to build the default PreQuizFetcher around PreReviewReportService; when a
 * valueFetcher is supplied, lessonId is ignored.
 */
class PreReviewTransition(view: SegmentView, lessonId: String, valueFetcher: SuspendableFetcher<PreQuizResultResponse>
        = PreQuizFetcher(PreReviewReportService(lessonId)))
    : BaseTransitionProcess<PreQuizResultResponse>(view, valueFetcher) {
    override val id: String
        get() = "PreReviewTransition"


    /**
     * Log output goes through the shared PreReviewResultTag instance.
     */
    override val logger: BaseLogger
        get() = PreReviewResultTag.instance

}

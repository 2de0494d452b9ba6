package com.liulishuo.engzo.bell.business.process.segment.prequiz

import com.liulishuo.engzo.bell.business.api.getBellService
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.logging.PreQuizResultTag
import com.liulishuo.engzo.bell.business.model.PreQuizResultRequest
import com.liulishuo.engzo.bell.business.model.PreQuizResultResponse
import com.liulishuo.engzo.bell.business.model.answer.AnswerForQuiz
import com.liulishuo.engzo.bell.business.model.toRequest
import com.liulishuo.engzo.bell.business.process.SuspendableFetcher
import com.liulishuo.engzo.bell.business.process.segment.Segment
import com.liulishuo.engzo.bell.business.process.segment.SegmentView
import com.liulishuo.lingodarwin.center.network.DWApi
import kotlinx.coroutines.rx2.await

/**
 * After the pre-quiz: sends the lesson's quiz answers (the list the quiz segment fills) and takes
 * the report the server makes of them as its value.
 */
class PreQuizResultTransition(
        view: SegmentView,
        answers: List<AnswerForQuiz>,
        lessonId: String,
        valueFetcher: SuspendableFetcher<PreQuizResultResponse> = PreQuizFetcher(PreQuizAnswerService(lessonId, answers))
) : Segment<PreQuizResultResponse>(view, answers, valueFetcher) {
    override val id: String = "PreQuizResultTransition"

    override val logger: BaseLogger
        get() = PreQuizResultTag
}

/** Posts the answers as they stand when the report is fetched. */
class PreQuizAnswerService(private val lessonId: String, private val answers: List<AnswerForQuiz>) : PreQuizResultFetcher {
    override suspend fun fetchPreQuizResult(): PreQuizResultResponse =
            DWApi.get().getBellService().postPreQuizResult(PreQuizResultRequest(lessonId, answers.toRequest())).await()
}

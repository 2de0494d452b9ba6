package com.liulishuo.engzo.bell.business.process.segment.postquiz

import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.logging.PostQuizResultTag
import com.liulishuo.engzo.bell.business.model.PostQuizResultResponse
import com.liulishuo.engzo.bell.business.model.answer.AnswerForQuiz
import com.liulishuo.engzo.bell.business.process.SuspendableFetcher
import com.liulishuo.engzo.bell.business.process.segment.Segment
import com.liulishuo.engzo.bell.business.process.segment.SegmentView
import com.liulishuo.engzo.bell.proto.bell_course.LessonType

class PostQuizTransition(
        view: SegmentView,
        answers: List<AnswerForQuiz>,
        lessonId: String,
        private val lessonType: LessonType.Enum,
        private val audioHelper: AudioDownloader = AudioDownloader(),
        valueFetcher: SuspendableFetcher<PostQuizResultResponse> = PostQuizResultValueFetcher(
                when (lessonType) {
                    LessonType.Enum.COMPREHENSIVE -> ComprehensiveSource(lessonId)
                    else -> AnswerSource(lessonId, answers)
                },
                audioHelper = audioHelper
        )
) : Segment<PostQuizResultResponse>(view, answers, valueFetcher) {
    override val id: String = "PostQuizTransition"

    override val logger: BaseLogger
        get() = PostQuizResultTag

    override fun onAllQuizSkipped() {
        // An empty result with no scores, highlights or feedback questions
        val nothing = PostQuizResultResponse(listOf(), listOf(), listOf(), null, null, null, feedbackQuestions = listOf())
        // Used when the fetch is skipped, so the screen still has a value to show.
        setValue(nothing)
    }

    // A comprehensive lesson's result is made from the lesson alone (its source takes no answers),
    // so it is always fetched, however its answers stand.
    override fun isAllQuizSkipped(): Boolean = lessonType != LessonType.Enum.COMPREHENSIVE && super.isAllQuizSkipped()

    override fun onFinish() {
        super.onFinish()
        // Stops any audio downloads still running once the segment ends, so late results are not
        // delivered.
        audioHelper.cancel()
    }
}

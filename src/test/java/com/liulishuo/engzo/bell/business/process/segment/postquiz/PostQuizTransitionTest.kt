package com.liulishuo.engzo.bell.business.process.segment.postquiz

import com.liulishuo.engzo.bell.business.model.answer.AnswerForQuiz
import com.liulishuo.engzo.bell.business.process.segment.SegmentView
import com.liulishuo.engzo.bell.proto.bell_course.LessonType
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy

/** When the post quiz skips its result request: never for a comprehensive lesson. */
class PostQuizTransitionTest {

    private val view = Proxy.newProxyInstance(
        SegmentView::class.java.classLoader, arrayOf(SegmentView::class.java)
    ) { _, _, _ -> null } as SegmentView

    private fun answer(success: Boolean) = AnswerForQuiz("a1", 1, 2, "score1", scoreSuccess = success)

    @Test
    fun skipsOnlyWhenEveryAnswerFailedAndTheLessonIsNotComprehensive() {
        val failed = listOf(answer(false))
        assertTrue(PostQuizTransition(view, failed, "l1", LessonType.Enum.CONCEPT).isAllQuizSkipped())
        assertFalse(PostQuizTransition(view, failed + answer(true), "l1", LessonType.Enum.CONCEPT).isAllQuizSkipped())
        // A comprehensive lesson's result comes from the lesson alone, so it is fetched anyway.
        assertFalse(PostQuizTransition(view, emptyList(), "l1", LessonType.Enum.COMPREHENSIVE).isAllQuizSkipped())
    }
}

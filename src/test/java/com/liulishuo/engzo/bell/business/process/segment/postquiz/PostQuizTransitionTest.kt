/*
 * Checks PostQuizTransition in two ways. The first test covers which mixes of answers and lesson
 * type make isAllQuizSkipped() true. The second checks that a fetch through an injected
 * SuspendableFetcher returns the fetched object while the view shows and then hides its loading
 * state. A dynamic proxy implements SegmentView and logs each method called on it, and the second
 * test compares that log in order.
 */
package com.liulishuo.engzo.bell.business.process.segment.postquiz

import android.app.Application
import android.os.Looper
import com.liulishuo.engzo.bell.business.model.PostQuizResultResponse
import com.liulishuo.engzo.bell.business.model.answer.AnswerForQuiz
import com.liulishuo.engzo.bell.business.process.SuspendableFetcher
import com.liulishuo.engzo.bell.business.process.segment.SegmentView
import com.liulishuo.engzo.bell.proto.bell_course.LessonType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** When the post quiz skips its result request: never for a comprehensive lesson. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PostQuizTransitionTest {

    /** The names of the SegmentView methods called, in order. */
    private val calls = mutableListOf<String>()

    /**
     * Each SegmentView call on the proxy appends the method's name and returns null, so calls is
     * the only trace of what the transition asked the view to do.
     */
    private val view = Proxy.newProxyInstance(
        SegmentView::class.java.classLoader, arrayOf(SegmentView::class.java)
    ) { _, method, _ -> calls.add(method.name); null } as SegmentView

    /**
     * Only scoreSuccess varies between the answers this builds; every other field is the same for
     * all of them.
     */
    private fun answer(success: Boolean) = AnswerForQuiz("a1", 1, 2, "score1", scoreSuccess = success)

    @Test
    fun skipsOnlyWhenEveryAnswerFailedAndTheLessonIsNotComprehensive() {
        // One failed answer on a CONCEPT lesson is enough to skip; adding a single successful
        // answer keeps the request.
        val failed = listOf(answer(false))
        assertTrue(PostQuizTransition(view, failed, "l1", LessonType.Enum.CONCEPT).isAllQuizSkipped())
        assertFalse(PostQuizTransition(view, failed + answer(true), "l1", LessonType.Enum.CONCEPT).isAllQuizSkipped())
        // A comprehensive lesson's result comes from the lesson alone, so it is fetched anyway.
        assertFalse(PostQuizTransition(view, emptyList(), "l1", LessonType.Enum.COMPREHENSIVE).isAllQuizSkipped())
    }

    @Test
    fun theSpinnerShowsWhileTheResultIsFetchedAndIsHiddenAfter() {
        val result = PostQuizResultResponse(listOf(), listOf(), listOf(), null, null, null, feedbackQuestions = listOf())
        val fetcher = object : SuspendableFetcher<PostQuizResultResponse> {
            override suspend fun fetch() = result
        }
        val transition = PostQuizTransition(view, listOf(answer(true)), "l1", LessonType.Enum.CONCEPT, valueFetcher = fetcher)
        transition.performFetchValue()
        // Runs the work that performFetchValue left queued on Robolectric's main looper, so the
        // result and both view calls are in place before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        // assertSame requires the very object the fetcher returned to come back from provide(),
        // not just an equal one.
        assertSame(result, transition.provide())
        assertEquals(listOf("showLoading", "hideLoading"), calls)
    }
}

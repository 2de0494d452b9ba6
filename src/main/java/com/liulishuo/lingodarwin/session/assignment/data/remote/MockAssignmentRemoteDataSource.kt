/*
 * Replaces two of the parent's network calls with fixed in-memory sample data, each after a
 * one-second wait, so the assignment screens can run without a server. getAssignmentReport wraps a
 * singleton Callable in a Single, so the sleep and the report building run only when the Single is
 * subscribed, on whatever scheduler the caller picks. fetchAssignments suspends on the session
 * network dispatcher and returns a one-item page. fetchLockedAssignments is not overridden and
 * still goes through the inherited DWApi request.
 */
package com.liulishuo.lingodarwin.session.assignment.data.remote

import com.liulishuo.lingodarwin.session.assignment.data.Assignment
import com.liulishuo.lingodarwin.session.model.FeedbackQuestion
import com.liulishuo.lingodarwin.session.model.StudyTime
import com.liulishuo.lingodarwin.session.util.SessionScopeHolder
import io.reactivex.Single
import java.util.concurrent.Callable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Extends the open default source, so any place that takes DefaultAssignmentRemoteDataSource or
 * RemoteAssignmentDataSource can receive this one instead.
 */
class MockAssignmentRemoteDataSource : DefaultAssignmentRemoteDataSource() {

    /**
     * The sessionKey is ignored, so every key yields an equal report. A new report object is built
     * on each subscription because the Callable creates one per call.
     */
    override fun getAssignmentReport(sessionKey: String): Single<AssignmentReport> {
        return Single.fromCallable(MockAssignmentReportCallable)
    }

    override suspend fun fetchAssignments(
        marker: Int,
        pageSize: Int
    ): AssignmentList {
        return withContext(SessionScopeHolder.networkDispatcher) {
            // delay suspends instead of blocking the dispatcher thread, imitating network latency.
            // If the caller's coroutine is cancelled during the wait, the call ends with
            // CancellationException.
            delay(1000)
            // marker and pageSize are ignored, so every page request returns this same single
            // assignment.
            val s = listOf<Assignment>(
                Assignment(
                    0,
                    "Title2",
                    "",
                    "",
                    2,
                    "https://cdn.example/avatars/avatar.jpg",
                    1569430800000L,
                    false
                )
            )
            // has_more is false, so a caller that pages on this flag stops after the first request
            // instead of looping on the identical list.
            AssignmentList(
                homeworks = s,
                has_more = false
            )
        }
    }

    /**
     * A stateless object is enough because call keeps no fields. Single.fromCallable invokes it
     * once per subscriber.
     */
    object MockAssignmentReportCallable : Callable<AssignmentReport> {

        override fun call(): AssignmentReport = createMockReport()

        private fun createMockReport(): AssignmentReport {
            // Thread.sleep blocks the subscribing thread for one second, unlike the delay in
            // fetchAssignments. Subscribers should therefore run it on a background scheduler to
            // keep the main thread responsive.
            Thread.sleep(1000)
            // The two OpenSpeaking entries are the same except for their scores, 3 and 2. The two
            // feedback questions differ in their choices: id 4 has three options, while id 5 has
            // an empty list.
            return AssignmentReport(
                activity = AutoActivity(3, 0.56f),
                studyTime = StudyTime(100, 200),
                openSpeaking = listOf(
                    OpenSpeaking(
                        name = "描述你的周边环境",
                        audio_url = "https://media.example/clips/sample.mp3",
                        transcript = listOf(
                            "Myhone",
                            """My hometown is called Sorsogon. I was born and raised there and I can say it is definitely my favorite place. It is located in the southernmost tip of the largest island in my country. I cannot tell that it is a very big province. The town is both traditional and modern. I call it traditional because there still are many festivals celebrated by the locals, yet modern, as it is starting to be developed just like other province having much more sophisticated infrastructure.
""",
                            "I was born and raised there and I can say it is definitely my favorite place. It is located in the southernmost tip of the largest island in my country. I cannot tell that it is a very big province. The town is both traditional and modern. I call it traditional because there still are many festivals celebrated by the locals, yet modern, as it is starting to be developed just like other province having much more sophisticated infrastructure.\n"
                        ),
                        comment = "到了句子这个层面也是一样，引述评分标准：“the response demonstrates good control of basic and complex grammatical structures that allow for coherent and efficient expression of relevant ideas”. 复杂的语法结构固然重要，但是做不到使句子之间结构条理清晰的“复杂”也是徒劳，反而不如简单句表意来得明了有效。",
                        avatar = "https://cdn.example/avatars/avatar.jpg",
                        score = 3,
                        repeat_original_audio_url = "https://media.example/clips/sample.mp3"
                    ),

                    OpenSpeaking(
                        name = "描述你的周边环境",
                        audio_url = "https://media.example/clips/sample.mp3",
                        transcript = listOf(
                            "Myhone",
                            """My hometown is called Sorsogon. I was born and raised there and I can say it is definitely my favorite place. It is located in the southernmost tip of the largest island in my country. I cannot tell that it is a very big province. The town is both traditional and modern. I call it traditional because there still are many festivals celebrated by the locals, yet modern, as it is starting to be developed just like other province having much more sophisticated infrastructure.
""",
                            "I was born and raised there and I can say it is definitely my favorite place. It is located in the southernmost tip of the largest island in my country. I cannot tell that it is a very big province. The town is both traditional and modern. I call it traditional because there still are many festivals celebrated by the locals, yet modern, as it is starting to be developed just like other province having much more sophisticated infrastructure.\n"
                        ),
                        comment = "到了句子这个层面也是一样，引述评分标准：“the response demonstrates good control of basic and complex grammatical structures that allow for coherent and efficient expression of relevant ideas”. 复杂的语法结构固然重要，但是做不到使句子之间结构条理清晰的“复杂”也是徒劳，反而不如简单句表意来得明了有效。",
                        avatar = "https://cdn.example/avatars/avatar.jpg",
                        score = 2,
                        repeat_original_audio_url = "https://media.example/clips/sample.mp3"
                    )
                ),
                feedbackQuestion = FeedbackQuestion(
                    id = 4,
                    question = "选择题",
                    choices = listOf("不喜欢", "一般", "喜欢")
                ),
                feedbackQuestionFill = FeedbackQuestion(
                    id = 5,
                    question = "填空题",
                    choices = listOf()
                )
            )
        }
    }
}

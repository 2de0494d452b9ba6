/*
 * Seeds QuizDataStore under c1 with an empty quiz model, the lesson's activity ids and two scored
 * sentences, then launches the quiz result screen. It clicks the last line of the content root and
 * checks that the transcript screen lists each sentence with its translation. The @After hook
 * clears the store, so the seeded data does not stay for later tests.
 */
package com.liulishuo.overlord.course

import android.app.Application
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.overlord.corecourse.CoreCourseRig
import com.liulishuo.overlord.course.activity.QuizResultActivity
import com.liulishuo.overlord.course.activity.QuizTranscriptActivity
import com.liulishuo.overlord.course.model.LessonPracticeQuizModel
import com.liulishuo.overlord.course.model.QuizDataModel
import com.liulishuo.overlord.course.model.UserActivityModel
import com.liulishuo.overlord.course.model.UserSentenceModel
import com.liulishuo.overlord.course.quiz2.QuizDataStore
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The quiz transcript: the native quiz result's sentences (QuizDataStore, as the quiz leaves them) open the user's scored recordings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class QuizTranscriptTest : CoreCourseRig() {

    @After
    fun clearQuiz() = QuizDataStore.clear()

    @Test
    fun theQuizResultsSentencesOpenTheirTranscript() {
        // Each Triple is text, score and translation. mapIndexed gives ids s0 and s1, recording
        // paths /tmp/s0.mp3 and /tmp/s1.mp3, and the text wrapped in b tags as detailedScore.
        val sentences = arrayListOf(Triple("Check in, please.", 92, "请办理登机"), Triple("Where is gate 5?", 55, "5号登机口在哪")).mapIndexed { i, (text, score, zh) ->
            UserSentenceModel().apply { id = "s$i"; this.text = text; this.score = score; detailedScore = "<b>$text</b>"; translatedText = zh; userAudioFile = "/tmp/s$i.mp3" } }
        // The quiz model is empty; only the activity and the sentence list below carry data.
        QuizDataStore.putQuizData("c1", QuizDataModel(LessonPracticeQuizModel(), HashMap()))
        QuizDataStore.setUserActivity("c1", UserActivityModel().apply { courseId = "c1"; unitId = "u1"; lessonId = "l1" })
        QuizDataStore.setUserSentenceList("c1", ArrayList(sentences))
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // launch takes the same course id c1, so the result screen reads the entries stored above.
        QuizResultActivity.launch(host, "c1", 1, null, "test")
        val result = next(host, QuizResultActivity::class.java)
        // its last line, the sentences with their scores
        val lines = result.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        // With N children the last is at index N - 1; clicking it starts the transcript, which
        // next then returns.
        lines.getChildAt(lines.childCount - 1).performClick()
        val transcript = next(result, QuizTranscriptActivity::class.java)
        // Waits for the second sentence's translation before checking all four texts.
        runUntil { "5号登机口在哪" in texts(transcript) }
        assertTrue(texts(transcript).toString(), texts(transcript).containsAll(listOf("Check in, please.", "请办理登机", "Where is gate 5?", "5号登机口在哪")))
    }
}

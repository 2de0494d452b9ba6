/*
 * Fills the WrongQuestionCollector singleton by hand, then opens QuestionsAnalysisActivity for
 * lesson l1 with three stars. It checks the order of the question-type labels, the sentence's
 * score and text, the hidden ad, and that continuing finishes the screen and empties the collected
 * data. The collector is process-wide state, so the @After method stops and clears it after every
 * test, failed ones included.
 */
package com.liulishuo.overlord.corecourse

import android.app.Application
import android.content.Intent
import org.robolectric.Shadows.shadowOf
import android.view.View
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.overlord.corecourse.activity.QuestionsAnalysisActivity
import com.liulishuo.overlord.corecourse.constant.CCKey
import com.liulishuo.overlord.corecourse.mgr.WrongQuestionCollector
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The questions analysis: the lesson's collected wrong questions (by WrongQuestionCollector, as the lesson collects them), opened with the lesson's stars. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class QuestionsAnalysisTest : CoreCourseRig() {

    /**
     * Runs even after a failed assertion, so a half-filled collector never reaches the next test.
     */
    @After
    fun clearCollector() = WrongQuestionCollector.getInstance().run { stopCollecting(); clear() }

    @Test
    fun theWrongQuestionsShowWithTheirDifficultSentenceAndContinueClearsThem() {
        // The errors are recorded between startCollecting and stopCollecting, as a lesson records
        // them.
        WrongQuestionCollector.getInstance().apply {
            startCollecting()
            collectLessonError("a1", CCKey.LessonType.MCQ2)
            collectLessonError("a2", CCKey.LessonType.MCQ3)
            collectLessonError("a3", CCKey.LessonType.MCP1)
            // The sentence entry carries score 60 and a text with <b> tags; the assertions below
            // expect "60" and the text without its tags.
            collectSentence(CCKey.LessonType.SR, "au1", "http://127.0.0.1/o.mp3", 60, "<b>I</b> go there", "/tmp/u.mp3", "a4")
            stopCollecting()
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), QuestionsAnalysisActivity::class.java)
            .putExtra("lesson_id", "l1").putExtra("star_count", 3)
        val analysis = Robolectric.buildActivity(QuestionsAnalysisActivity::class.java, intent).setup().get()
        // Read once after setup; the list keeps layout order, so filtering it keeps the on-screen
        // order of the labels.
        val shown = texts(analysis)
        // the sentence's question first, then by error count
        assertEquals(listOf("句子复述", "选择填空", "听力选择"), shown.filter { it in listOf("句子复述", "选择填空", "听力选择") })
        assertTrue(shown.toString(), "60" in shown && "I go there" in shown)
        // The premium ad view is expected to be GONE here.
        assertEquals(View.GONE, analysis.findViewById<View>(R.id.premium_cc_ad_view).visibility)
        // Continuing both finishes the activity and empties the collector's analysis data, as the
        // next two assertions check.
        analysis.findViewById<View>(R.id.tv_go_on).performClick()
        assertTrue(analysis.isFinishing)
        assertTrue(WrongQuestionCollector.getInstance().analysisData.isEmpty())
    }
}

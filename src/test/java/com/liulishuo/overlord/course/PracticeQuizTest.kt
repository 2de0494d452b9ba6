/*
 * Feeds the practice screen through QuizDataStore under course id c1 and starts it from a plain
 * host. The first test also registers NccNavigator. It checks the sentence list, scrolls to the
 * footer and taps the quiz button, then expects QuizActivity with a progress bar sized to the two
 * sentences. The second test grants the microphone permission and installs a slowed audio source.
 * It touches the record button, stops the take, and waits for a service connection to be released
 * before the source is cleared.
 */
package com.liulishuo.overlord.course

import android.app.Application
import android.os.Looper
import android.widget.ProgressBar
import com.liulishuo.common.touchWhereShown
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.model.course.SentenceModel
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.profile.ProfilePlugin
import com.liulishuo.overlord.corecourse.CoreCourseRig
import com.liulishuo.overlord.course.activity.PracticeActivity
import com.liulishuo.overlord.course.activity.QuizActivity
import com.liulishuo.overlord.course.model.LessonPracticeModel
import com.liulishuo.overlord.course.model.LessonPracticeQuizModel
import com.liulishuo.overlord.course.model.LessonQuizModel
import com.liulishuo.overlord.course.model.QuizDataModel
import com.liulishuo.overlord.course.quiz2.QuizDataStore
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.NccNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord

/**
 * The practice and quiz: the lesson download puts the lesson's quiz data in QuizDataStore and opens the practice screen
 * (PracticeActivity.start), which lists the lesson's sentences; its quiz button opens the quiz on the same lesson, which takes
 * the lesson's two sentences as its progress.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class PracticeQuizTest : CoreCourseRig() {

    @Test
    fun practiceListsSentencesThenQuiz() {
        val sentences = listOf("Check in, please.", "Where is gate 5?").mapIndexed { i, s ->
            SentenceModel().also { it.id = "s$i"; it.text = s; it.spokenText = s; it.lessonId = "l1" } }
        // The same two sentences feed both the practice part and the quiz part, which is why the
        // quiz progress max below is 2.
        val data = LessonPracticeQuizModel().apply {
            lessonPracticeModel = LessonPracticeModel().also { it.courseId = "c1"; it.unitId = "u1"; it.lessonId = "l1"; it.sentenceList = sentences }
            lessonQuizModel = LessonQuizModel().also { it.courseId = "c1"; it.unitId = "u1"; it.lessonId = "l1"; it.sentenceList = sentences }
        }
        // Data is keyed by course id, so c1 here must match the course id passed to
        // PracticeActivity.start; the second argument is an empty map.
        QuizDataStore.putQuizData("c1", QuizDataModel(data, HashMap()))
        ServiceLocator.registerClasses(mapOf(NccNavigator::class.java to ProfilePlugin::class.java))
        ServiceLocator.register(RuntimeEnvironment.getApplication(), NccNavigator::class.java)
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        PracticeActivity.start(host, listOf("gate"), "c1", null, 12, "test")
        val practice = next(host, PracticeActivity::class.java)
        runUntil { "Where is gate 5?" in texts(practice) }
        assertTrue(texts(practice).toString(), texts(practice).containsAll(sentences.map { it.text }))
        // Position 2 comes after the two sentence rows (0 and 1). The quiz button is awaited only
        // after scrolling there.
        lists(practice.window.decorView).first().scrollToPosition(2)
        runUntil { shown(practice.window.decorView, R.id.tvQuiz) != null }
        shown(practice.window.decorView, R.id.tvQuiz)!!.performClick()
        val quiz = next(practice, QuizActivity::class.java)
        // The progress max equals the quiz's sentence count: two sentences give 2.
        assertEquals(2, quiz.findViewById<ProgressBar>(R.id.quiz_progress_text).max)
        assertFalse(quiz.isFinishing)
    }

    @Test
    fun recordButtonTouchedWhereShownStartsRecording() {
        // Only one sentence and no quiz model, so the open card can only be this sentence's.
        val sentence = SentenceModel().also { it.id = "s0"; it.text = "Check in, please."; it.spokenText = it.text; it.lessonId = "l1" }
        val data = LessonPracticeQuizModel().apply {
            lessonPracticeModel = LessonPracticeModel().also { it.courseId = "c1"; it.unitId = "u1"; it.lessonId = "l1"; it.sentenceList = listOf(sentence) }
        }
        QuizDataStore.putQuizData("c1", QuizDataModel(data, HashMap()))
        // The RECORD_AUDIO permission is granted before the screen opens, so starting a take does
        // not depend on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        PracticeActivity.start(host, listOf("gate"), "c1", null, 12, "test")
        val practice = next(host, PracticeActivity::class.java)
        val decor = practice.window.decorView
        // the open sentence card's record control (its row expanded)
        runUntil { shown(decor, R.id.record_button) != null }
        val control = shown(decor, R.id.record_button)!!
        val start = shown(control, R.id.lingo_start)!!
        // the open sentence card's record button shows as a control (8dp and more), not as a 1px dot
        val min = 8 * practice.resources.displayMetrics.density
        assertTrue("${start.width}x${start.height}", start.width >= min && start.height >= min)
        // the microphone as time passes: Robolectric's reads at once, so a take could end before its start is shown
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                // Each read sleeps sizeInBytes / 32 ms before reporting a full read, e.g. 3200
                // bytes take 100 ms, so a take stays open long enough for the stop control to
                // show.
                Thread.sleep(sizeInBytes / 32L)
                return sizeInBytes
            }
        })
        try {
            // Start is touched through touchWhereShown, while stop below uses performClick.
            touchWhereShown(start)
            runUntil { shown(control, R.id.lingo_stop) != null }
            // Start and stop swap: once stop shows, start must no longer be shown.
            assertFalse(start.isShown)
            shown(control, R.id.lingo_stop)!!.performClick()
            // the take's scorer lets go of its service within this test, not in the next one
            runUntil { shadowOf(RuntimeEnvironment.getApplication()).unboundServiceConnections.isNotEmpty() }
            // Idling the main looper runs whatever the unbind posted, before the finally block
            // removes the audio source.
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            // Runs even when an assertion fails, so the slowed source does not carry into other
            // tests.
            ShadowAudioRecord.clearSource()
        }
    }
}

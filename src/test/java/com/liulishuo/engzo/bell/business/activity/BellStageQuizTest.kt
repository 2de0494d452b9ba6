package com.liulishuo.engzo.bell.business.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.liulishuo.common.setUpThanos
import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.core.shared.SharedInstanceHolder
import com.liulishuo.engzo.bell.business.fragment.BellQuizFragment
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.PBAsset
import com.liulishuo.engzo.bell.proto.bell_course.PBAudio
import com.liulishuo.engzo.bell.proto.bell_course.StageQuizInfo
import com.liulishuo.engzo.bell.proto.bell_course.StageQuizResponse
import com.liulishuo.engzo.bell.proto.bell_course.WordQuiz
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.event.EventPoolImpl
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import com.liulishuo.studytimestat.collector.StudyTimeCollector
import java.io.File
import java.nio.file.Files
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The stage quiz as the study plan's progress holder launches it: its start button asks the bell
 * server (the stand-in) for the quiz (two word quizzes of two lessons, StageQuizResponse's wire
 * form); their audio is already here, so the quiz starts and shows the first word.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WorkConfiguredApp::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class BellStageQuizTest {
    private val data = Files.createTempDirectory("bell-stage-quiz")
    private val server = StandInServer(data, 0)
    private var tearDownThanos = {}
    private var close = {} // the screen's end stops its process trees (the process center is shared)

    @After
    fun tearDown() {
        close()
        server.stop()
        tearDownThanos()
        StudyTimeCollector.setConfig(null)
        System.clearProperty("lingodarwin.bell.baseUrl")
    }

    private fun quiz(id: String, word: String) = Activity.Builder().resource_id(id).type(ActivityType.Enum.WORD_QUIZ)
        .asset(PBAsset.Builder().audios(listOf(PBAudio.Builder().resource_id("$id-audio").filename("$id.mp3").url("http://127.0.0.1/$id.mp3")
            .scorer_url("http://127.0.0.1/$id.scorer").spoken_text(word).build())).build())
        .word_quiz(WordQuiz.Builder().audio_id("$id-audio").rich_text(word).phonetic_alphabet("i:").build()).build()

    /** The stage quiz screen, its quiz on the stand-in; [audioHere] false leaves a1's audio to download (from port 80, which refuses). */
    private fun openStageQuiz(audioHere: Boolean = true): BellStageQuizActivity {
        val app = RuntimeEnvironment.getApplication()
        // The bell screens' process trees meet on one event pool for the process: an earlier lesson's stay on it.
        (EventPoolImpl::class.java.getDeclaredField("listeners").apply { isAccessible = true }
            .get(SharedInstanceHolder.cacheHelper) as MutableMap<*, *>).clear()
        tearDownThanos = setUpThanos(app)
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        StudyTimeCollector.setConfig(StudyTimeCollector.Config(StudyTimeCollector.AppKind.Overlord,
            StudyTimeCollector.PlatformKind.Android, 7, "100", "15", "device-1", false, null))
        val sounds = File(AudioPathResolver.pathProvider.value).apply { mkdirs() }
        for (i in 1..47) File(sounds, "$i.aac").writeText("")
        for (id in listOf("a1", "a2")) File(sounds, "$id.mp3").apply { if (audioHere) writeText("") else delete() }
        val quiz = StageQuizResponse.Builder().lesson_stage_quiz(mapOf(
            "lesson-1" to StageQuizInfo.Builder().activities(listOf(quiz("a1", "sheep"))).build(),
            "lesson-2" to StageQuizInfo.Builder().activities(listOf(quiz("a2", "ship"))).build())).build()
        val answer = data.resolve("GET/bell/stagequiz.json")
        Files.createDirectories(answer.parent)
        Files.write(answer, """{"responsePb": "${Base64.getEncoder().encodeToString(quiz.encode())}"}""".toByteArray())
        server.start()
        System.setProperty("lingodarwin.bell.baseUrl", "http://127.0.0.1:${server.port()}/")
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to
            Class.forName("com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin")))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)

        val plan = Robolectric.buildActivity(android.app.Activity::class.java).setup().get() // the study plan
        BellStageQuizActivity.launch(plan, "")
        return Robolectric.buildActivity(BellStageQuizActivity::class.java, shadowOf(plan).nextStartedActivity)
            .apply { get().setTheme(R.style.AppTheme) }.setup()
            .also { close = { it.pause().stop().destroy() } }.get()
    }

    // One main-thread task at a time, for up to 10 s, until [done].
    private fun runMainUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        val main = shadowOf(Looper.getMainLooper())
        while (!done() && System.currentTimeMillis() < deadline) {
            if (main.isIdle) Thread.sleep(5) else try { main.runOneTask() } catch (e: LinkageError) { break }
        }
    }

    @Test
    fun theStartButtonFetchesTheQuizAndShowsItsFirstWord() {
        val activity = openStageQuiz()
        activity.findViewById<TextView>(R.id.startBtn).performClick()
        val word = { (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? BellQuizFragment)
            ?.view?.findViewById<TextView>(R.id.primaryText)?.text?.toString() }
        // The word's recording follows its audio, and its end pointer is native (delite), absent on
        // the JVM, so the quiz soon goes on from the first word.
        runMainUntil { word() == "sheep" }
        assertEquals("sheep", word())
    }

    @Test
    fun aTapOnRetryAfterAFailedAudioDownloadDownloadsAgain() {
        val activity = openStageQuiz(audioHere = false)
        activity.findViewById<TextView>(R.id.startBtn).performClick()
        val retryShown = { activity.findViewById<View>(R.id.group_retry_layout)?.visibility == View.VISIBLE }
        runMainUntil(retryShown)
        assertTrue(retryShown())
        activity.findViewById<View>(R.id.view_retry).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.group_progress_layout).visibility)
        runMainUntil(retryShown) // the second download fails the same way
        assertTrue(retryShown())
    }
}

package com.liulishuo.engzo.bell.business.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.asset.delite.usingHash
import com.liulishuo.common.setUpThanos
import com.liulishuo.engzo.bell.business.fragment.BellQuizFragment
import com.liulishuo.engzo.bell.business.fragment.PostQuizResultFragment
import com.liulishuo.engzo.bell.business.fragment.TeachingVideoDialogFragment
import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.listen
import com.liulishuo.engzo.bell.core.shared.SharedInstanceHolder
import com.liulishuo.engzo.bell.core.storage.BellPreferences
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.PBAsset
import com.liulishuo.engzo.bell.proto.bell_course.PBAudio
import com.liulishuo.engzo.bell.proto.bell_course.PBVideo
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse
import com.liulishuo.engzo.bell.proto.bell_course.LessonInfo
import com.liulishuo.engzo.bell.proto.bell_course.LessonType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import com.liulishuo.engzo.bell.proto.bell_course.WordQuiz
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.event.EventPoolImpl
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingoscorer.util.FileHasher
import com.liulishuo.overlord.home.HomePlugin
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.overlord.tracking.Tracker
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import com.liulishuo.studytimestat.collector.StudyTimeCollector
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration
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
import org.robolectric.shadows.ShadowAudioRecord

/**
 * A lesson as the study plan starts it: BellActivity (its lesson without an asset package) asks the
 * bell server (the stand-in) for the episode's activities, answered with two word quizzes, and
 * ActivitiesDispatcher shows the first, its word presented.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WorkConfiguredApp::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class BellLessonTest {
    private val data = Files.createTempDirectory("bell-lesson")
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
        System.clearProperty("lingodarwin.scorer.baseUrl")
        ShadowAudioRecord.clearSource()
    }

    private fun quiz(id: String, word: String) = Activity.Builder().resource_id(id).type(ActivityType.Enum.WORD_QUIZ)
        .asset(PBAsset.Builder().audios(listOf(PBAudio.Builder().resource_id("$id-audio").filename("$id.mp3").url("http://127.0.0.1:${server.port()}/$id.mp3")
            .scorer_url("http://127.0.0.1:${server.port()}/$id.scorer").spoken_text(word).build())).build())
        .word_quiz(WordQuiz.Builder().audio_id("$id-audio").rich_text(word).phonetic_alphabet("i:").build()).build()

    /** Starts the lesson of a quiz a word ([words]: a1, a2, ...); [downloaded]: its sounds and the quizzes' audio are already there. Gives the first quiz's word as shown. */
    private fun firstWord(downloaded: Boolean, words: List<String> = listOf("sheep", "ship")): String? {
        server.start()
        // The bell's process center is one for the process (its pool is static): the earlier tests' screens' processes leave it.
        for (map in listOf("listeners", "pending", "pendingHandlers")) {
            (EventPoolImpl::class.java.getDeclaredField(map).apply { isAccessible = true }.get(SharedInstanceHolder.cacheHelper) as MutableMap<*, *>).clear()
        }
        val app = RuntimeEnvironment.getApplication()
        tearDownThanos = setUpThanos(app)
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        StudyTimeCollector.setConfig(StudyTimeCollector.Config(StudyTimeCollector.AppKind.Overlord, // as the app's start
            StudyTimeCollector.PlatformKind.Android, 7, "100", "15", "device-1", false, null))
        val sounds = File(AudioPathResolver.pathProvider.value).apply { mkdirs() }
        if (downloaded) { // the 47 pronunciation sounds (a lesson checks they are all there)
            for (i in 1..47) File(sounds, "$i.aac").writeText("")
            for (i in words.indices) File(sounds, "a${i + 1}.mp3").writeText("") // and the lesson's, in the same folder
        }
        val episode = EpisodicActivitiesResponse.Builder().segment_type(SegmentType.Type.EXERCISE)
            .activities(words.mapIndexed { i, word -> quiz("a${i + 1}", word) }).remaining_activity_count(0).build()
        val answer = data.resolve("POST/api/v2/bell/episode/activities.json")
        Files.createDirectories(answer.parent)
        Files.write(answer, """{"responsePb": "${Base64.getEncoder().encodeToString(episode.encode())}"}""".toByteArray())
        Files.write(data.resolve("POST/api/v2/bell/episode/user_answers.json"), "{}".toByteArray())
        System.setProperty("lingodarwin.bell.baseUrl", "http://127.0.0.1:${server.port()}/")
        System.setProperty("lingodarwin.scorer.baseUrl", "ws://127.0.0.1:${server.socketPort()}/scorer") // the bell's online scorer
        ServiceLocator.registerClasses(mapOf(
            LoginAndRegisterApi::class.java to Class.forName("com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin"),
            LearningApi::class.java to Class.forName("com.liulishuo.overlord.learning.LearningPlugin"),
            Tracker::class.java to Class.forName("com.liulishuo.engzo.bell.BellPlugin"),
            HomeApi::class.java to HomePlugin::class.java))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        ServiceLocator.register(app, Tracker::class.java) // the scorer tracks its takes
        ServiceLocator.register(app, LearningApi::class.java) // a started lesson marks the elite course's time
        ServiceLocator.register(app, HomeApi::class.java) // the lesson's report marks its time

        // A user who has seen the navigation guides (their dialog's style, core's Engzo_Dialog_Full_NoBG,
        // is not full-screen-ready yet: no windowNoTitle).
        BellPreferences.putBoolean("key_shown_guide_nav_forward", true)
        BellPreferences.putBoolean("key_shown_guide_nav_backward", true)
        val lesson = LessonInfo.Builder().lesson_id("lesson-1").name("Vowels").type(LessonType.Enum.TEACHING).build()
        val intent = Intent(app, BellActivity::class.java).putExtra("lesson_info", lesson as android.os.Parcelable)
            .putExtra("bell_admin_algorithm_env", "")
        val activity = Robolectric.buildActivity(BellActivity::class.java, intent)
            .apply { get().setTheme(R.style.AppTheme) }.setup()
            .also { close = { it.pause().stop().destroy() } }.get()
        val deadline = System.currentTimeMillis() + 10_000
        shown = { activity.supportFragmentManager.findFragmentById(R.id.fragment_container) }
        while (shown() !is BellQuizFragment && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("${shown()}", shown() is BellQuizFragment)
        val word = { shown()?.view?.findViewById<TextView>(R.id.primaryText)?.text?.toString() }
        while (word() != "sheep" && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return word()
    }

    private var shown: () -> Fragment? = { null }

    @Test
    fun theLessonShowsItsFirstActivity() {
        assertEquals("sheep", firstWord(downloaded = true)) // the first quiz's word, presented
    }

    /** A user who allowed the microphone, with the scorers' resource downloaded and kept (as AssetManager keeps it). */
    private fun speaking() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource { // the microphone as time passes (16 kHz, 16-bit mono)
            var read = 0
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(sizeInBytes / 32L)
                for (i in offsetInBytes until offsetInBytes + sizeInBytes step 2) { // the user says the word from 0.5 s to 1.5 s
                    val speaking = read + i - offsetInBytes in 16_000 until 48_000
                    audioData[i] = 0
                    audioData[i + 1] = if (speaking && i % 4 == 0) 0x10 else if (speaking) -0x10 else 0
                }
                read += sizeInBytes
                return sizeInBytes
            }
        })
        val resource = File(app.filesDir, "ds3assets/using").apply { parentFile!!.mkdirs(); writeText("the scorers' resource") }
        app.getSharedPreferences("ds3assets", Context.MODE_PRIVATE).usingHash = FileHasher.md5(resource)
    }

    /** The shown quiz's take: the recorder's error and result. */
    private fun take(): Pair<Throwable?, RecordResult2?>? {
        var take: Pair<Throwable?, RecordResult2?>? = null
        (shown() as BellQuizFragment).recorder.listen(onProcessResult = { _, error, result -> take = error to result })
        val deadline = System.currentTimeMillis() + 30_000
        while (take == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) // the app's clock runs as time passes
            Thread.sleep(20)
        }
        return take
    }

    @Test
    fun theWordIsRecordedAndScoredOnline() {
        speaking()
        assertEquals("sheep", firstWord(downloaded = true))
        val take = take()
        // recorded, streamed to the stand-in's scorer, and its answer read: the score it computed from the audio
        assertEquals(null, take?.first)
        assertTrue("${take?.second}", take!!.second!!.scoreSuccess && take.second!!.generalScore > 50)
        // the scored quiz ends (its answer is sent), and the lesson goes on to the next word
        val next = System.currentTimeMillis() + 10_000
        val word = { shown()?.view?.findViewById<TextView>(R.id.primaryText)?.text?.toString() }
        while (word() != "ship" && System.currentTimeMillis() < next) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertEquals("ship", word())
    }

    @Test
    fun theLastAnswerAsksForWhatFollowsAndTheLessonReachesItsReport() {
        // the stand-in answers the activities request that carries the last quiz's answer with the lesson's termination segment
        val termination = EpisodicActivitiesResponse.Builder().segment_type(SegmentType.Type.TERMINATION).remaining_activity_count(0).build()
        Files.createDirectories(data.resolve("POST/api/v2/bell/episode"))
        Files.write(data.resolve("POST/api/v2/bell/episode/activities@payload.activityId=a1.json"),
            """{"responsePb": "${Base64.getEncoder().encodeToString(termination.encode())}"}""".toByteArray())
        Files.createDirectories(data.resolve("GET/bell/lessons/lesson-1"))
        Files.write(data.resolve("GET/bell/lessons/lesson-1/post.json"),
            """{"kp_scores": [{"kp_name": "/i:/", "score_before": 60, "score_after": 90, "grasped": true}]}""".toByteArray())
        speaking()

        assertEquals("sheep", firstWord(downloaded = true, words = listOf("sheep")))
        val take = take()
        assertTrue("$take", take?.second?.scoreSuccess == true)
        // the transition's guide plays, the lesson's result is fetched, and its report shows
        val deadline = System.currentTimeMillis() + 20_000
        while (shown() !is PostQuizResultFragment && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue("${shown()}", shown() is PostQuizResultFragment)
    }

    @Test
    fun aTeachingVideoWithoutASubtitleOpensAndPlaysAlone() {
        assertEquals("sheep", firstWord(downloaded = true))
        // the lesson's teaching video as the activity's video button hands it on: its file is there, it has no subtitle
        val quiz = shown()!!
        TeachingVideoDialogFragment.show(quiz.childFragmentManager, PBVideo.Builder().resource_id("v1").filename("a1.mp3").build(), "a1")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = quiz.childFragmentManager.findFragmentByTag("TeachingVideoDialogFragment") as TeachingVideoDialogFragment
        assertTrue(dialog.isResumed && dialog.dialog!!.isShowing)
    }

    @Test
    fun anActivitysMissingResourcesAreDownloadedBeforeItShows() {
        // the stand-in serves the pronunciation sounds (start data's package) and the quizzes' audio
        Files.createDirectories(data.resolve("GET/bell"))
        Files.copy(Paths.get("src/test/resources/start-data/GET/bell/pronoun_sounds.zip.json"), data.resolve("GET/bell/pronoun_sounds.zip.json"))
        for (id in listOf("a1", "a2")) Files.write(data.resolve("GET/$id.mp3.json"), "audio of $id".toByteArray())

        assertEquals("sheep", firstWord(downloaded = false))
        assertEquals("audio of a1", File(AudioPathResolver.resolve("a1.mp3")).readText())
    }
}

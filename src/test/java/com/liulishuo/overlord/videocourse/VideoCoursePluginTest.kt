/*
 * Checks the video course plugin as the service locator provides it. A host activity calls
 * VideoCourseLauncher, the test builds the detail activity from the intent that call started, and
 * the detail screen loads its lesson from a StandInServer. setUp installs shared state in a fixed
 * order: logs and AppContext, Thanos, the downloader, the server and its base URL, the study-time
 * config, then a ServiceLocator snapshot, the two registrations and a saved user. tearDown undoes
 * each piece, restoring the snapshot so the registrations made here do not carry into other tests.
 * Answers are files in a temp directory, copied or edited per test from the start data.
 */
package com.liulishuo.overlord.videocourse

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.common.setUpThanos
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.overlord.videocourse.activity.VideoCourseDetailActivity
import com.liulishuo.overlord.videocourse.api.VideoCourseLauncher
import com.liulishuo.overlord.videocourse.widget.PortraitVideoView
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import com.liulishuo.studytimestat.collector.StudyTimeCollector
import java.nio.file.Files
import java.nio.file.Path
import java.nio.ByteBuffer
import java.time.Duration
import java.nio.ByteOrder
import java.nio.file.Paths
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * VideoCoursePlugin as PluginRegistry registers it: the plan's lesson opens through
 * VideoCourseLauncher, and the detail screen shows the lesson that `GET video_courses/lessons/{id}`
 * answers (start-data's L1), or its own failed state when the answer is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoCoursePluginTest {
    private lateinit var registrations: ServiceLocatorSnapshot
    private lateinit var data: Path
    private lateinit var server: StandInServer
    /**
     * Read from Robolectric on each access, so it is always the application of the running test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * A relative path, used both in the temp directory and under src/test/resources/start-data.
     */
    private val answer = "GET/video_courses/lessons/L1.json"
    /**
     * The undo function returned by setUpThanos, called in tearDown.
     */
    private lateinit var thanosBack: () -> Unit

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(app)
        // The player reports its waits to Thanos, as the app's start sets it up.
        thanosBack = setUpThanos(app)
        FileDownloader.init(app)
        data = Files.createTempDirectory("live-video")
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
        // The study-time settings the app's start gives.
        StudyTimeCollector.setConfig(StudyTimeCollector.Config(StudyTimeCollector.AppKind.Overlord, StudyTimeCollector.PlatformKind.Android,
            userLogin = 42, appVersion = "100", osVersion = "15", deviceId = "d1", debug = false, logger = null))
        // The snapshot is taken before any registration so that restore() in tearDown puts the
        // locator back as it was.
        registrations = ServiceLocatorSnapshot()
        // Logs out through a fresh plugin instance so that no user saved earlier is present before
        // this test saves its own.
        LoginAndRegisterPlugin().getApi().logout()
        // Each interface is first mapped to its plugin class and then registered with the app.
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java,
            VideoCourseLauncher::class.java to VideoCoursePlugin::class.java))
        listOf(LoginAndRegisterApi::class.java, VideoCourseLauncher::class.java).forEach { ServiceLocator.register(app, it) }
        // Login 42 matches userLogin in the study-time config above.
        LoginAndRegisterPlugin.saveUser(app, UserModel(id = "u9", token = "t", accessToken = "a", login = 42L), false)
    }

    @After
    fun tearDown() {
        // Logs out through the registered API before restore() drops the registration.
        ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
        registrations.restore()
        server.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
        StudyTimeCollector.setConfig(null)
        thanosBack()
    }

    /**
     * Polls until the condition holds or 10 s of real time pass, and does not fail on timeout, so
     * each caller's own assertions report what did not happen.
     */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < end) {
            // the clock moves on with the wait, for the player's own thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    // The plan's lesson list opens the course from its screen, as PlanLessonsFragment does.
    private fun openLesson(): Activity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Uses index 0 with two lessons of course "c1"; the first of them, L1, is the lesson the
        // answer file is named for.
        ServiceLocator.getService(VideoCourseLauncher::class.java)
            .openVideoCourse(host, "plan1", 0, listOf(Triple("c1", "L1", false), Triple("c1", "L2", false)))
        // openVideoCourse only starts an intent on the host; the test checks that it targets
        // VideoCourseDetailActivity and builds the screen from it.
        val intent: Intent = shadowOf(host).nextStartedActivity
        assertEquals(VideoCourseDetailActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(VideoCourseDetailActivity::class.java, intent)
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
    }

    @Test
    fun theLauncherOpensTheLessonsDetail() {
        // Copies the start data's L1 answer unchanged into the served directory.
        Files.createDirectories(data.resolve(answer).parent)
        Files.copy(Paths.get("src/test/resources/start-data/$answer"), data.resolve(answer))

        val detail = openLesson()
        val title = detail.findViewById<TextView>(R.id.txt_title)
        // The title fills in once the response is handled, so the wait ends when it is non-empty.
        settle { title.text.isNotEmpty() }

        assertEquals("Ordering coffee", title.text.toString())
        assertEquals("Ask for a drink and its size.", detail.findViewById<TextView>(R.id.txt_content).text.toString())
    }

    @Test
    fun theLessonsVideoPlaysInTheAppsPlayer() {
        val video = "http://127.0.0.1:${server.port()}/video_courses/v1.mp4"
        Files.createDirectories(data.resolve(answer).parent)
        // Writes the lesson answer with its URL swapped. The video body below goes in the same
        // GET/video_courses directory and holds 44 header bytes plus 16000 data bytes; at 8000
        // samples of 2 bytes each that is one second, and 36 + 16000 is the RIFF size, the file
        // length less its first 8 bytes.
        Files.write(data.resolve(answer), String(Files.readAllBytes(Paths.get("src/test/resources/start-data/$answer")))
            .replace("http://127.0.0.1/video_courses/v1.mp4", video).toByteArray())
        // The video file: one second of silence (8 kHz, 16-bit mono PCM in a WAV box).
        Files.write(data.resolve("GET/video_courses/v1.mp4.json"), ByteBuffer.allocate(44 + 16000).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + 16000).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            .putInt(8000).putInt(16000).putShort(2).putShort(16).put("data".toByteArray()).putInt(16000).array())

        val detail = openLesson()
        val player = detail.findViewById<PortraitVideoView>(R.id.video_view)
        val loading = detail.findViewById<View>(R.id.ll_loading)
        // The wait ends when the loading area is hidden; the assertions then check the player's
        // item and state.
        settle { loading.visibility == View.GONE }

        // The player has loaded the lesson's video and plays it; the loading area gave way.
        assertEquals(video, player.mediaPlayer!!.currentMediaItem!!.playbackProperties!!.uri.toString())
        assertTrue(player.isPlaying)
        assertEquals(View.GONE, loading.visibility)
        detail.finish() // closing releases the player
    }

    @Test
    fun aRefusedAnswerShowsTheFailedLoading() {
        // No answer file is written, so the lesson request is refused.
        val detail = openLesson()
        val tips = detail.findViewById<TextView>(R.id.loading_tips)
        val failed = app.getString(R.string.video_course_loading_failed)
        // The test compares against the resource string, so it does not depend on the string's
        // wording.
        settle { tips.text.toString() == failed }

        assertEquals(failed, tips.text.toString())
    }
}

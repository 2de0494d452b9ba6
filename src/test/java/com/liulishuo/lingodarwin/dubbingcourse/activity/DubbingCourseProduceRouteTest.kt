/*
 * Follows the /dubbingcourse/produce route end to end under Robolectric. The download screen
 * fetches the course and a zipped lesson package from a StandInServer, then starts the practice
 * screen, whose first sentence is recorded from a shadowed AudioRecord and sent for scoring. The
 * microphone latch ties the test to the recorder: reads block until the test has seen recording
 * start, and tearDown releases it too. setUp installs the event bus, the base URLs, the study time
 * config and the login and profile registrations, all undone in tearDown, while NoLoudnessMeter
 * shadows Ebur128's static setup and its init call.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.common.quietLogs
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.app.ShadowARouterClassUtils
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.lmvideo.ExoVideoPlayer
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.task.AsyncTaskRunner
import com.liulishuo.lingodarwin.dubbingcourse.utils.EventBusProvider
import com.liulishuo.lingodarwin.dubbingcourse.adapter.DubbingCoursePracticeAdapter
import com.liulishuo.lingodarwin.dubbingcourse.protobuf.DubbingLesson
import com.liulishuo.lingodarwin.dubbingcourse.protobuf.DubbingLessonPack
import com.liulishuo.lingodarwin.dubbingcourse.protobuf.DubbingVideo
import com.liulishuo.lingodarwin.dubbingcourse.protobuf.DubbingVideoClip
import com.liulishuo.lingodarwin.dubbingcourse.protobuf.ScorerInfo
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import com.liulishuo.lingodarwin.profile.ProfilePlugin
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.r128normlizer.Ebur128
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import com.liulishuo.studytimestat.collector.StudyTimeCollector
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CountDownLatch
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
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
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowToast

/**
 * `/dubbingcourse/produce`: the course (`GET dubbing_course/course/{id}`) and its lesson package come
 * from the stand-in server; the download screen unpacks it and opens the practice screen, where the
 * first sentence is recorded through the recorder stand-in and handed to the scorer service.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [ShadowARouterClassUtils::class, ShadowMMKV::class, DubbingCourseProduceRouteTest.NoLoudnessMeter::class],
    instrumentedPackages = ["com.tencent.mmkv", "com.liulishuo.r128normlizer"]
)
class DubbingCourseProduceRouteTest {
    /** The native loudness meter (libebur128) is not in the tree: it reports that it could not start. */
    @Implements(Ebur128::class)
    class NoLoudnessMeter {
        /**
         * Robolectric calls __staticInitializer__ in place of Ebur128's static initializer, so
         * loading the class does not run its static setup.
         */
        companion object {
            @JvmStatic
            @Implementation
            fun __staticInitializer__() {
            }
        }

        /**
         * Replaces the init call with a fixed pair for any channel count and sample rate; the
         * package is listed in instrumentedPackages so that this shadow applies.
         */
        @Implementation
        fun ebur128_init(channels: Int, samplerate: Int): LongArray = longArrayOf(-1, 0)
    }

    private lateinit var registrations: ServiceLocatorSnapshot
    private lateinit var data: Path
    private lateinit var server: StandInServer
    /**
     * Has a count of one: readInByteArray blocks on it, and after the count-down every later read
     * returns at once.
     */
    private val microphone = CountDownLatch(1)
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Reflective handle on the private impl field, so tearDown can put back whatever
     * implementation was set before setUp replaced it.
     */
    private val eventBus = EventBusProvider::class.java.getDeclaredField("impl").apply { isAccessible = true }
    private var eventBusBefore: Any? = null

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(app)
        ARouter.init(app)
        // Initialised with the application before any screen opens.
        FileDownloader.init(app)
        // The screens' event bus, as DubbingCoursePlugin.setup sets it.
        eventBusBefore = eventBus.get(EventBusProvider)
        EventBusProvider.setImpl(AsyncTaskRunner())
        data = Files.createTempDirectory("live-produce")
        server = StandInServer(data, 0).apply { start() }
        listOf(DWApi.BASE_URL_PROPERTY, DWApi.OVERLORD_BASE_URL_PROPERTY)
            .forEach { System.setProperty(it, "http://127.0.0.1:${server.port()}/") }
        // The study-time settings the app's start gives.
        StudyTimeCollector.setConfig(StudyTimeCollector.Config(StudyTimeCollector.AppKind.Overlord, StudyTimeCollector.PlatformKind.Android,
            userLogin = 42, appVersion = "100", osVersion = "15", deviceId = "d1", debug = false, logger = null))
        registrations = ServiceLocatorSnapshot()
        // Logging out first drops any user left by an earlier test; the user u9 saved below is the
        // one the screens see.
        LoginAndRegisterPlugin().getApi().logout()
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java,
            NccNavigator::class.java to ProfilePlugin::class.java))
        listOf(LoginAndRegisterApi::class.java, NccNavigator::class.java).forEach { ServiceLocator.register(app, it) }
        LoginAndRegisterPlugin.saveUser(app, UserModel(id = "u9", token = "t", accessToken = "a", login = 42L), false)
    }

    @After
    fun tearDown() {
        ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
        registrations.restore()
        eventBus.set(EventBusProvider, eventBusBefore)
        // Releases a recorder thread still blocked in readInByteArray if the test stopped before
        // counting down.
        microphone.countDown()
        server.stop()
        listOf(DWApi.BASE_URL_PROPERTY, DWApi.OVERLORD_BASE_URL_PROPERTY).forEach { System.clearProperty(it) }
        // Null clears the study time config set in setUp.
        StudyTimeCollector.setConfig(null)
    }

    /**
     * Takes raw bytes rather than a string, so the zip can be served as it is.
     */
    private fun serve(path: String, body: ByteArray) {
        val file = data.resolve(path)
        Files.createDirectories(file.parent)
        Files.write(file, body)
    }

    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!until() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Clip i starts at i seconds and ends 800 ms later: clip(1) runs from 1000 to 1800 and clip(2)
     * from 2000 to 2800, with caption and spoken text both line i.
     */
    private fun clip(i: Int) = DubbingVideoClip.Builder().clip_id("c$i").caption("line $i").translated_text("句 $i")
        .start_ms(i * 1000).end_ms(i * 1000 + 800)
        .scorer_info(ScorerInfo.Builder().name("ssk-prod/dubbing_video/c$i.scorer").spoken_text("line $i").build())
        .build()

    /** The lesson package: its .pb with two sentences, the video and the background audio. */
    private fun lessonZip(): ByteArray {
        // A lesson L1 on video v1 with two clips; the video message has no fields set.
        val pack = DubbingLessonPack.Builder()
            .lesson(DubbingLesson.Builder().lesson_id("L1").video_id("v1").build())
            .video(DubbingVideo.Builder().build())
            .clips(listOf(clip(1), clip(2)))
            .build()
        val out = ByteArrayOutputStream()
        // use closes the zip before toByteArray is read; closing writes the zip's central
        // directory, and without it the bytes would not unpack.
        ZipOutputStream(out).use { zip ->
            mapOf("lesson.pb" to pack.encode(), "video.mp4" to ByteArray(0), "bgm.mp3" to ByteArray(0)).forEach { (name, bytes) ->
                zip.putNextEntry(ZipEntry(name))
                zip.write(bytes)
                zip.closeEntry()
            }
        }
        return out.toByteArray()
    }

    private fun open(intent: Intent): Activity {
        // An explicit component is required, and the loaded class must be an Activity.
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).apply { get().setTheme(R.style.AppTheme) }.setup().get()
    }

    @Test
    fun downloadsTheLessonThenRecordsItsFirstSentence() {
        // packageUrl is absolute and points at the server, so the download is a GET of
        // packs/L1.zip, answered by packs/L1.zip.json below.
        val packageUrl = "http://127.0.0.1:${server.port()}/packs/L1.zip"
        serve("GET/dubbing_course/course/L1.json",
            """{"course": {"lessonId": "L1", "titleZh": "Frozen", "coverUrl": "", "packageUrl": "$packageUrl"}}""".toByteArray())
        serve("GET/packs/L1.zip.json", lessonZip())
        serve("POST/user_dubbing_course/progress.json", "{}".toByteArray())
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The microphone gives its first audio once the test has seen the take start.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                // Each read blocks until the latch opens, then reports the full requested size as
                // read and leaves the buffer's contents as they are.
                microphone.await()
                return sizeInBytes
            }
        })

        ARouter.getInstance().build("/dubbingcourse/produce").withString("lessonId", "L1").navigation(app)
        val download = open(ShadowARouterClassUtils.awaitStarted())
        var next: Intent? = null
        // nextStartedActivity removes the intent from the shadow's queue as it returns it, so the
        // value is kept in next; a non-null value means the download screen has started its next
        // screen.
        settle { next = shadowOf(download).nextStartedActivity; next != null }
        // The practice activity is built from that intent by hand, and controller is kept so the
        // test can pause it at the end.
        val controller = Robolectric.buildActivity(DubbingCoursePracticeActivity::class.java, next!!)
            .apply { get().setTheme(R.style.AppTheme) }.setup()
        val practice = controller.get()
        val list = practice.findViewById<RecyclerView>(R.id.recycler_view)
        // Both are awaited because videoListener reads a private field that can still be null.
        settle { practice.findViewById<View>(R.id.video_view) != null && videoListener(practice) != null }

        // The video engine reports the lesson's video ready, as the player does once it has loaded.
        videoListener(practice)!!.run {
            onPlaybackStateChanged(false, 2)
            onPlaybackStateChanged(false, 3)
        }
        // Two clips give three adapter items, one more than the clips.
        settle { list.adapter?.itemCount == 3 }
        // Measuring and laying out at 1080 by 4000 px makes the RecyclerView place its rows, so
        // findViewHolderForAdapterPosition(0) finds a bound one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val first = list.findViewHolderForAdapterPosition(0) as DubbingCoursePracticeAdapter.ItemViewHolder
        assertEquals("line 1", first.spokeTextView!!.text.toString())

        first.recordControlView!!.findViewById<View>(R.id.lingo_start).performClick()
        // The recorder stand-in takes the sentence: the row shows its progress instead of its buttons.
        settle { first.recordProgressContainer!!.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, first.recordProgressContainer!!.visibility)
        assertEquals(View.INVISIBLE, first.expandView!!.visibility)
        // Opening the latch only now lets the take end after the progress state has been checked.
        microphone.countDown()
        // The take ends with its time; the scorer service finds no scorer resource (the native
        // engine is not here), and the row shows its buttons again with the app's scoring error.
        settle { first.recordProgressContainer!!.visibility != View.VISIBLE && ShadowToast.getTextOfLatestToast() != null }
        assertEquals(View.VISIBLE, first.expandView!!.visibility)
        assertEquals(app.getString(R.string.dubbing_scorer_error_tips_3), ShadowToast.getTextOfLatestToast())
        controller.pause()
    }

    /**
     * Reads the private videoViewManager field by reflection and casts it to the player's
     * listener; it is null until the activity sets it, which is why callers poll for it.
     */
    private fun videoListener(practice: DubbingCoursePracticeActivity): ExoVideoPlayer.VideoViewListener? =
        DubbingCoursePracticeActivity::class.java.getDeclaredField("videoViewManager")
            .apply { isAccessible = true }.get(practice) as ExoVideoPlayer.VideoViewListener?
}

package com.liulishuo.engzo.bell.business.activity

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.Configuration
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.common.setUpThanos
import com.liulishuo.common.touchWhereShown
import com.liulishuo.engzo.bell.proto.bell_course.LessonInfo
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.app.DWApplication
import com.liulishuo.lingodarwin.app.ShadowARouterClassUtils
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.dsl.SoFileDownloadActivity
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.tracking.Tracker
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import java.nio.file.Paths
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

/** The app as WorkManager sees it: DWApplication's configuration (the entrance observes its uploads). */
class WorkConfiguredApp : Application(), Configuration.Provider {
    override fun getWorkManagerConfiguration() = DWApplication().workManagerConfiguration
}

/**
 * Bell home from its route to the entrance: BellPlugin, registered as the app registers it,
 * starts bell's route mapping; the entrance's study tab lists the lessons the bell server (the
 * stand-in on the start data) answers. A lesson's tap opens the download page of the lesson's
 * native libraries (the start data's descriptors in the native library folder, their packages
 * served by the stand-in), whose OK opens the lesson.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WorkConfiguredApp::class, shadows = [ShadowARouterClassUtils::class, ShadowMMKV::class],
    instrumentedPackages = ["com.tencent.mmkv"], qualifiers = "h1500dp") // a screen tall enough for the whole plan
class BellEntranceActivityTest {
    private val server = StandInServer(Paths.get("src/test/resources/start-data"), 0)
    private var tearDownThanos = {}

    @After
    fun tearDown() {
        server.stop()
        tearDownThanos()
        System.clearProperty("lingodarwin.bell.baseUrl")
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun bellHomesLessonOpensAfterItsLibrariesDownload() {
        val app = RuntimeEnvironment.getApplication()
        tearDownThanos = setUpThanos(app) // the web pages report to it
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        ARouter.init(app)
        server.start()
        System.setProperty("lingodarwin.bell.baseUrl", "http://127.0.0.1:${server.port()}/")
        ServiceLocator.registerClasses(mapOf(
            LoginAndRegisterApi::class.java to Class.forName("com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin"),
            WebNavigator::class.java to Class.forName("com.liulishuo.lingodarwin.web.WebPlugin"),
            Tracker::class.java to Class.forName("com.liulishuo.engzo.bell.BellPlugin")))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        ServiceLocator.register(app, WebNavigator::class.java)
        ServiceLocator.register(app, Tracker::class.java)

        ARouter.getInstance().build("/bell/home").navigation(app)
        val home = Robolectric.buildActivity(BellHomeActivity::class.java, ShadowARouterClassUtils.awaitStarted(BellHomeActivity::class.java)).setup().get()
        val entrance: Activity = Robolectric.buildActivity(BellEntranceActivity::class.java, ShadowARouterClassUtils.awaitStarted(BellEntranceActivity::class.java))
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()

        val lessons = listOf("Vowels: /i:/ and /I/", "Consonants: /th/")
        val deadline = System.currentTimeMillis() + 10_000
        while (!texts(entrance.window.decorView).containsAll(lessons) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(texts(entrance.window.decorView).toString(), texts(entrance.window.decorView).containsAll(lessons))
        // one of the plan's two lessons is learned, so one remains
        assertEquals("1", entrance.findViewById<TextView>(R.id.remainLessonCount).text.toString())

        // the installed app's native library folder: the start data's descriptors, naming this server's port
        val libs = Files.createTempDirectory("native")
        Files.list(Paths.get("src/test/resources/start-data/native")).forEach {
            Files.write(libs.resolve(it.fileName), String(Files.readAllBytes(it)).replace(":8080/", ":${server.port()}/").toByteArray())
        }
        app.applicationInfo.nativeLibraryDir = libs.toString()
        touchWhereShown(find(entrance.window.decorView, "Consonants: /th/")!!)
        val download = ShadowARouterClassUtils.awaitStarted(SoFileDownloadActivity::class.java)
        val page = Robolectric.buildActivity(SoFileDownloadActivity::class.java, download).setup().get()
        val downloaded = System.currentTimeMillis() + 10_000
        while (!page.isFinishing && System.currentTimeMillis() < downloaded) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        shadowOf(entrance).receiveResult(download, Activity.RESULT_OK, null)
        assertEquals("lesson-2", ShadowARouterClassUtils.awaitStarted(BellActivity::class.java)
            .getParcelableExtra<LessonInfo>("lesson_info")!!.lesson_id)
    }

    private fun find(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}

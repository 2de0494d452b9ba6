/*
 * Opens bell's routes through ARouter and follows the activities they start.
 * ShadowARouterClassUtils.awaitStarted hands over each started intent, and start builds that
 * activity with the app theme. setUp copies four answers from the start data into a temporary
 * folder served by StandInServer, and points the bell base URL property at it. Tests wait on the
 * main looper with waitFor where the next step depends on a network reply. The placement test
 * route also changes AppConfig's fresh root, and restores it in a finally block.
 */
package com.liulishuo.engzo.bell.business.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.common.quietLogs
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.appconfig.core.AppConfigRoot
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.app.ShadowARouterClassUtils
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.dsl.SoFileDownloadActivity
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.ui.dialog.DialogBuilder
import com.liulishuo.lingodarwin.web.WebViewActivity
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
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
import org.robolectric.shadows.ShadowDialog

/**
 * Bell home as its `/bell/home` route opens it: the dispatcher sends the user to the entrance
 * screen's study tab. Without a tab it asks the bell server (the stand-in, answering from the
 * start data) for the purchase status and the placement report first; a refused answer shows
 * the dispatcher's network error dialog. `/bell/course` with a lesson id fetches that lesson;
 * `/bell/pt` opens the placement test's entry page, `/bell/reminder_settings` the reminder screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowARouterClassUtils::class, ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class BellHomeRouteTest {
    /**
     * A fresh copy per test, so no test can change the shared start data.
     */
    private lateinit var data: Path
    private lateinit var server: StandInServer
    /**
     * A getter, so every use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Reduces log output for these tests.
        quietLogs()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        // ARouter must be initialised before any build(...).navigation call.
        ARouter.init(app)
        // Bell's preferences are kept per user: the login plugin tells who is signed in.
        val loginPlugin = Class.forName("com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin")
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to loginPlugin))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        data = Files.createTempDirectory("bell")
        // Only these four answers are served: the purchase status, the placement report, config
        // and lesson-1; other requests get no answer from this folder.
        for (name in listOf("mine", "pt/report/read", "config", "lessons/lesson-1")) {
            val file = data.resolve("GET/bell/$name.json")
            Files.createDirectories(file.parent)
            Files.copy(Paths.get("src/test/resources/start-data/GET/bell/$name.json"), file)
        }
        // Port 0 picks a free port, read back through port() for the property.
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(BELL_URL, "http://127.0.0.1:${server.port()}/")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(BELL_URL)
    }

    private fun start(intent: Intent): Activity {
        // Takes the class from the intent's component, so the intent must be explicit; asSubclass
        // throws if the class is not an Activity.
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // The theme is set on the instance before setup runs onCreate, so the layouts inflate with
        // the app's theme.
        return Robolectric.buildActivity(activityClass, intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
    }

    /**
     * Runs main-looper tasks every 20 ms for up to 30 seconds. It checks the condition once more
     * afterwards, so a timeout fails with the given message.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what, condition())
    }

    @Test
    fun bellHomeOpensTheEntranceOnItsStudyTab() {
        ARouter.getInstance().build("/bell/home").navigation(app)
        // navigation only records the intent; this builds the home activity from it.
        val home = start(ShadowARouterClassUtils.awaitStarted(BellHomeActivity::class.java))
        assertTrue(home is BellHomeActivity)

        val entrance = ShadowARouterClassUtils.awaitStarted(BellEntranceActivity::class.java)
        assertEquals(BellEntranceActivity::class.java.name, entrance.component!!.className)
        // The home route asks the entrance for its study tab, named "learning", and finishes
        // itself.
        assertEquals("learning", entrance.getStringExtra("bell_tab"))
        assertTrue(home.isFinishing)
    }

    @Test
    fun withoutATabThePurchaseAndPlacementAnswersLeadToTheEntrance() {
        val dispatcher = start(Intent(app, BellDispatchActivity::class.java))
        // The purchase and placement requests are answered asynchronously, so the test waits until
        // the dispatcher starts its next activity.
        waitFor("entrance started") { shadowOf(dispatcher).peekNextStartedActivity() != null }
        assertEquals(BellEntranceActivity::class.java.name,
            shadowOf(dispatcher).nextStartedActivity.component!!.className)

        // A refused answer (no server there) shows the dispatcher's own error dialog.
        System.setProperty(BELL_URL, "http://127.0.0.1:1/")
        // Port 1 has no listener, so the connection is refused.
        val refused = start(Intent(app, BellDispatchActivity::class.java))
        waitFor("network error dialog") { ShadowDialog.getLatestDialog() is DialogBuilder }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // After the refusal no activity is started; only the dialog shows.
        assertTrue(shadowOf(refused).peekNextStartedActivity() == null)
    }

    @Test
    fun theCourseRouteFetchesItsLessonThenAsksForTheScorerLibrary() {
        ARouter.getInstance().build("/bell/course").withString("lessonId", "lesson-1").navigation(app)
        // The course activity fetches lesson-1 from the served start data, using the lessonId
        // extra.
        assertTrue(start(ShadowARouterClassUtils.awaitStarted(BellCourseActivity::class.java)) is BellCourseActivity)
        // The lesson (start data's lesson-1) came back; its native scorer library is not here, so
        // BellActivity.launch sends the user to the app's library download page first.
        val next = ShadowARouterClassUtils.awaitStarted(SoFileDownloadActivity::class.java)
        assertEquals(SoFileDownloadActivity::class.java.name, next?.component?.className)
        // The download page is asked for the library named in this extra.
        assertEquals("lib-bell-mouth-remote.so", next.getStringExtra("center.dsl.extra.EXTRA_REMOTE_SO"))
    }

    @Test
    fun thePlacementTestRouteOpensThePtEntryPage() {
        // Saves the current fresh root so the finally block can put it back; if there was none, an
        // empty root is restored.
        val before = AppConfig.getSnapshot().fresh
        // Sets the common bell.ptEntry value to PT, the page the route must open.
        AppConfig.setFreshRoot(AppConfigRoot(extra = mutableMapOf("common" to mutableMapOf<String, Any>("bell.ptEntry" to PT))))
        try {
            // The route opens its page through WebNavigator, so the web plugin is registered
            // first.
            ServiceLocator.registerClasses(mapOf(WebNavigator::class.java to Class.forName("com.liulishuo.lingodarwin.web.WebPlugin")))
            ServiceLocator.register(app, WebNavigator::class.java)
            ARouter.getInstance().build("/bell/pt").navigation(app)
            val route = start(ShadowARouterClassUtils.awaitStarted(BellPTRouteActivity::class.java))
            // The route activity finishes after handing the address on.
            assertTrue(route is BellPTRouteActivity && route.isFinishing)
            val page = ShadowARouterClassUtils.awaitStarted(WebViewActivity::class.java)
            assertEquals(WebViewActivity::class.java.name, page.component!!.className)
            assertEquals(PT, page.getStringExtra(WebViewActivity.EXTRA_URL))
        } finally {
            AppConfig.setFreshRoot(before ?: AppConfigRoot())
        }
    }

    @Test
    fun theReminderSettingsRouteOpensTheReminderScreen() {
        ARouter.getInstance().build("/bell/reminder_settings").navigation(app)
        assertTrue(start(ShadowARouterClassUtils.awaitStarted(BellReminderSettingsActivity::class.java)) is BellReminderSettingsActivity)
    }

    private companion object {
        /**
         * Read back as the web page's EXTRA_URL, so it must equal the configured entry.
         */
        const val PT = "https://bell.example/pt/entry"
        /**
         * System property holding the bell server's base address; setUp sets it and tearDown
         * clears it.
         */
        const val BELL_URL = "lingodarwin.bell.baseUrl"
    }
}

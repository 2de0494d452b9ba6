/*
 * Runs the placement test's exercise screen on CoreCourseRig, with Robolectric shadows for MMKV
 * and ARouter's class lookup. registerPlugins registers five APIs with ServiceLocator, saves the
 * completed flag and loads the app config from the start data. restore puts back the PT module
 * instance, PTEventBridge's private bus, the config and the flag, then stops the server, deletes
 * the temp folder and resets ARouter's debuggable field. The tests serve placement-test steps from
 * a temp folder whose next.json is replaced by the finished step partway through. They drive the
 * screen with runUntil and pick until the report opens, or is shown not to.
 */
package com.liulishuo.lingodarwin.pt

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.appconfig.core.AppConfigRoot
import com.liulishuo.defaults.GsonHelper
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.app.ShadowARouterClassUtils
import com.liulishuo.lingodarwin.app.activity.PageDispatchActivity
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.center.util.PrefsUtil
import com.liulishuo.lingodarwin.exercise.mct.MctOptionsContainer
import com.liulishuo.lingodarwin.hostbridge.HostBridge
import com.liulishuo.lingodarwin.pt.api.PtNavigator
import com.liulishuo.lingodarwin.pt.event.PTEventBridge
import com.liulishuo.lingodarwin.pt.exercise.PTExerciseActivity
import com.liulishuo.lingodarwin.pt.route.PTModule
import com.liulishuo.lingodarwin.web.WebViewActivity
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.corecourse.CoreCourseRig
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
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
 * The placement test's own screen (PTExerciseActivity with its ExercisePresenter) as the app opens it: the
 * `/pt/countdown` route plays the activities the server's next step hands it, sends their answers and opens the
 * result's report, but not once the screen was closed while its answers were sent; the navigator's start, refused,
 * shows the screen's error with its retry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class, ShadowARouterClassUtils::class], instrumentedPackages = ["com.tencent.mmkv"])
class PtExerciseTest : CoreCourseRig() {
    /**
     * Kept so restore() can set it back as the module's instance.
     */
    private val module = PTModule.getInstance()
    /**
     * PTEventBridge's private static eventBus, opened by reflection; keptBus holds its value from
     * construction, and restore() writes it back.
     */
    private val bus = PTEventBridge::class.java.getDeclaredField("eventBus").apply { isAccessible = true }
    private val keptBus = bus.get(null)
    /**
     * The fresh config root before registerPlugins replaces it; restore() falls back to an empty
     * AppConfigRoot when there was none.
     */
    private val config = AppConfig.getSnapshot().fresh
    private val data = File("src/test/resources/start-data")
    private var pt: StandInServer? = null
    private var folder: java.nio.file.Path? = null
    /**
     * The preference key for the completed flag. Its prior value is saved and put back, because
     * the report test sets it.
     */
    private val completed = "key.pt.has_completed_local_pt"
    private var completedBefore = false

    @Before
    fun registerPlugins() {
        val app = RuntimeEnvironment.getApplication()
        ARouter.init(app)
        // Each API is mapped to its plugin class, most of them loaded by name, and every one is
        // then registered with the application.
        ServiceLocator.registerClasses(mapOf(PtNavigator::class.java to PTPlugin::class.java,
            WebNavigator::class.java to Class.forName("com.liulishuo.lingodarwin.web.WebPlugin"),
            HostBridge::class.java to Class.forName("com.liulishuo.lingodarwin.admin.AdminPlugin"),
            HomeApi::class.java to Class.forName("com.liulishuo.overlord.home.HomePlugin"),
            LearningApi::class.java to Class.forName("com.liulishuo.overlord.learning.LearningPlugin")))
        listOf(PtNavigator::class.java, WebNavigator::class.java, HostBridge::class.java, HomeApi::class.java,
            LearningApi::class.java).forEach { ServiceLocator.register(app, it) }
        completedBefore = PrefsUtil.getInstance().getBoolean(completed)
        // The app's config as the server hands it (the report's web route).
        AppConfig.setFreshRoot(GsonHelper.fromJson(File(data, "GET/overlord/production.json").readText(), AppConfigRoot::class.java)!!)
    }

    @After
    fun restore() {
        PTModule.setInstance(module)
        bus.set(null, keptBus)
        AppConfig.setFreshRoot(config ?: AppConfigRoot())
        PrefsUtil.getInstance().putBoolean(completed, completedBefore)
        pt?.stop()
        folder?.toFile()?.deleteRecursively()
        // Clears ARouter's internal debuggable field by reflection, since the report test turns
        // debugging on with openDebug().
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("debuggable")
            .apply { isAccessible = true }.setBoolean(null, false)
    }

    /**
     * Depth-first search that checks this view before its children and returns the first shown
     * view of the given type that passes the test, or null. A view that is not shown is skipped,
     * but its children are still searched.
     */
    private fun <V : View> View.find(type: Class<V>, test: (V) -> Boolean = { true }): V? = when {
        type.isInstance(this) && isShown && test(type.cast(this)) -> type.cast(this)
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(type, test) }
        else -> null
    }

    /** Taps the shown choice page's option with this word. */
    private fun pick(test: PTExerciseActivity, word: String) {
        // Clicks the first child of the shown options container that holds a shown TextView with
        // exactly this word. It does nothing when there is no container or no match, so runUntil
        // can call it over and over until the options open.
        test.window.decorView.find(MctOptionsContainer::class.java)?.let { options ->
            (0 until options.childCount).map(options::getChildAt)
                .firstOrNull { it.find(TextView::class.java) { t -> t.text.toString() == word } != null }?.performClick()
        }
    }

    @Test
    fun theCountdownRoutePlaysTheNextStepsActivitiesAndOpensTheReport() {
        // The test's server steps: a copy of the start data's placement-test answers, whose next step is swapped for
        // the finished one once the test is on its last activity.
        folder = Files.createTempDirectory("pt")
        val steps = File(data, "PUT/ncc/placement_test")
        val served = folder!!.resolve("PUT/ncc/placement_test").also { Files.createDirectories(it) }
        // Only start.json and next.json are served at first, so the first next step is the
        // unfinished one.
        listOf("start.json", "next.json").forEach { Files.copy(File(steps, it).toPath(), served.resolve(it)) }
        pt = StandInServer(folder!!, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${pt!!.port()}/")

        // Debug mode is switched on, then ARouter is destroyed and initialised again; runCatching
        // stops a failing destroy() from ending the test.
        ARouter.openDebug()
        runCatching { ARouter.getInstance().destroy() }
        ARouter.init(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(PageDispatchActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("overlord://page/pt/countdown?diva_strategy_id=7"))).setup()
        val started = ShadowARouterClassUtils.awaitStarted()
        assertEquals(PTExerciseActivity::class.java.name, started.component!!.className)
        val controller = Robolectric.buildActivity(PTExerciseActivity::class.java, started).setup()
        val test = controller.get()

        runUntil { "Which is a fruit?" in texts(test) }
        // A tap counts once the page's answer step has opened the options.
        runUntil { pick(test, "apple"); "Which is an animal?" in texts(test) }
        Files.copy(File(steps, "next_finished.json").toPath(), served.resolve("next.json"), StandardCopyOption.REPLACE_EXISTING)
        // Keeps tapping "cat" until some activity is started, which covers the delay before the
        // options open.
        runUntil { pick(test, "cat"); shadowOf(test).peekNextStartedActivity() != null }

        val report = shadowOf(test).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, report.component!!.className)
        val url = Uri.parse(report.getStringExtra(WebViewActivity.EXTRA_URL))
        // "r5" comes from the finished step, and presale_entrance carries the route's
        // diva_strategy_id of 7.
        assertEquals("r5", url.getQueryParameter("id"))
        assertEquals("7", url.getQueryParameter("presale_entrance"))
        assertTrue(test.isFinishing)
        assertTrue(PrefsUtil.getInstance().getBoolean(completed))
        // The last step carried both activities' answers (the stand-in keeps what was sent).
        val sent = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder()
            .url("http://127.0.0.1:${pt!!.port()}/ncc/placement_test/next").build()).execute().body()!!.string()
        // The body read back from the server is the failure message, so a failed check shows what
        // was sent.
        assertTrue(sent, sent.contains("\"activityIdU64\":\"31\"") && sent.contains("\"activityIdU64\":\"32\""))
        // The screen is taken through the rest of its lifecycle before restore() runs.
        controller.pause().stop().destroy()
    }

    @Test
    fun closedWhileItsAnswersAreSentTheTestOpensNoReport() {
        folder = Files.createTempDirectory("pt")
        val steps = File(data, "PUT/ncc/placement_test")
        val served = folder!!.resolve("PUT/ncc/placement_test").also { Files.createDirectories(it) }
        Files.copy(File(steps, "start.json").toPath(), served.resolve("start.json"))
        Files.copy(File(steps, "next.json").toPath(), served.resolve("next.json"))
        pt = StandInServer(folder!!, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${pt!!.port()}/")
        // This test builds the screen from an explicit intent instead of going through the route.
        val controller = Robolectric.buildActivity(PTExerciseActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PTExerciseActivity::class.java)).setup()
        val test = controller.get()
        runUntil { "Which is a fruit?" in texts(test) }

        // The answers go out and the learner closes the test before the server's last step comes back.
        Files.copy(File(steps, "next_finished.json").toPath(), served.resolve("next.json"), StandardCopyOption.REPLACE_EXISTING)
        // The presenter's request is sent directly, and the activity is destroyed straight after,
        // before the finished step can come back.
        test.presenter.requestNextWithAnswers()
        controller.pause().stop().destroy()
        // A second for the server's last step to come back, had anything still listened for it.
        repeat(20) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); Thread.sleep(50) }
        // No report was started and the flag stays unset, so the step that came back after
        // destroy() opened nothing.
        assertEquals(null, shadowOf(test).peekNextStartedActivity())
        assertTrue(!PrefsUtil.getInstance().getBoolean(completed))
    }

    @Test
    fun refusedTheTestShowsItsErrorWithItsRetry() {
        refuseAll()
        val caller = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        ServiceLocator.get(PtNavigator::class.java).startPlacementTestForResult(caller, false, "3", 100)
        val test = next(caller, PTExerciseActivity::class.java)
        runUntil { "Pt request failed" in texts(test) }
        assertTrue(texts(test).toString(), texts(test).containsAll(listOf("Pt request failed", "Retry")))
        // isShown is true only if the retry view and every one of its ancestors are visible.
        assertTrue(test.findViewById<View>(R.id.retry_tv).isShown)
    }
}

/*
 * Drives the `/alix/open` route end to end under Robolectric against a local StandInServer. setUp
 * points DWApi's base url at the server and registers the login plugin with a saved user. It also
 * records alix's static state so tearDown can write it back, and tearDown then undoes each global
 * change. openAlix routes through ARouter and builds the entrance activity from the captured
 * intent. It then waits for the WebViewActivity intent and builds that screen, idling the main
 * looper. Tests write the files the server answers with under the temp data directory before
 * opening, or stop the server to get a refused load.
 */
package com.liulishuo.alix

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.alix.AlixTracker
import com.liulishuo.alix.constant.AlixPath
import com.liulishuo.alix.internal.AlixManager
import com.liulishuo.alix.internal.TransitManager
import com.liulishuo.alix.internal.WebViewActivity
import com.liulishuo.common.quietLogs
import com.liulishuo.common.setUpThanos
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.app.ShadowARouterClassUtils
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.lingodarwin.web.alix.AlixEntranceActivity
import com.liulishuo.lingoweb.LegacyJsBridge
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import java.lang.reflect.Modifier
import java.nio.file.Files
import java.nio.file.Path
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/**
 * `/alix/open`: the entrance sets alix up with the signed-in user and opens alix's web screen at
 * the route's url, whose page comes from the stand-in server; a refused page shows the screen's
 * error view and its retry dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowARouterClassUtils::class, ShadowMMKV::class],
    instrumentedPackages = ["com.tencent.mmkv"])
class AlixOpenRouteTest {
    /**
     * Taken in setUp before any registration and restored in tearDown, so this test's
     * ServiceLocator registrations do not leak into others.
     */
    private lateinit var registrations: ServiceLocatorSnapshot
    private lateinit var data: Path
    private lateinit var server: StandInServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    // What the entrance sets up once: alix's init flag, its manager's holder and its paths.
    private val alixState = listOf(AlixSDK::class.java.getDeclaredField("isInit"),
        *listOf(TransitManager::class.java, AlixPath::class.java)
            .flatMap { type -> type.declaredFields.filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) } }
            .toTypedArray())
        .onEach { it.isAccessible = true }
    /**
     * Values of the alixState fields before each test, index-aligned with alixState, written back
     * in tearDown.
     */
    private lateinit var alixBefore: List<Any?>
    /**
     * Stays null unless openAlix ran, so tearDown's safe calls skip the lifecycle for tests that
     * never opened the screen.
     */
    private var screen: ActivityController<WebViewActivity>? = null
    /**
     * Undo function returned by setUpThanos, called last in tearDown.
     */
    private lateinit var thanosBack: () -> Unit

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(app)
        ARouter.init(app)
        // The screen reports its page loads to Thanos, as the app's start sets it up.
        thanosBack = setUpThanos(app)
        // Captured before anything opens alix, since opening changes these static fields.
        alixBefore = alixState.map { it.get(null) }
        data = Files.createTempDirectory("live-alix")
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
        registrations = ServiceLocatorSnapshot()
        // Starts from signed-out state before the test user is saved.
        LoginAndRegisterPlugin().getApi().logout()
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        // The saved id u9 is what the first test reads back as alix's user id.
        LoginAndRegisterPlugin.saveUser(app, UserModel(id = "u9", token = "t", accessToken = "a", login = 42L), false)
    }

    @After
    fun tearDown() {
        // Drives the built screen through the rest of its lifecycle so it does not outlive the
        // test.
        screen?.pause()?.stop()?.destroy()
        ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
        registrations.restore()
        // Static fields, so the receiver is null; this also puts back any tracker a test swapped
        // in.
        alixState.forEachIndexed { i, field ->
            field.set(null, alixBefore[i])
        }
        server.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
        thanosBack()
    }

    /** Opens `/alix/open` at [url] as the app's routing does; returns alix's web screen. */
    private fun openAlix(url: String): WebViewActivity {
        ARouter.getInstance().build("/alix/open").withString("url", url).navigation(app)
        // The ARouter shadow captures the started intent instead of launching it, so the activity
        // is built by hand below.
        val entranceIntent = ShadowARouterClassUtils.awaitStarted(AlixEntranceActivity::class.java)
        assertEquals(AlixEntranceActivity::class.java.name, entranceIntent.component!!.className)
        val entrance = Robolectric.buildActivity(AlixEntranceActivity::class.java, entranceIntent)
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        // The entrance only hands off: it starts the web screen and finishes during its own setup.
        assertTrue(entrance.isFinishing)
        val next: Intent = ShadowARouterClassUtils.awaitStarted(WebViewActivity::class.java)
        assertEquals(url, next.getStringExtra("extra_url"))
        screen = Robolectric.buildActivity(WebViewActivity::class.java, next)
            .apply { get().setTheme(R.style.AppTheme) }.setup()
        // Runs the main-thread work posted during setup so the WebView has its loaded data when
        // callers inspect it.
        shadowOf(Looper.getMainLooper()).idle()
        return screen!!.get()
    }

    /**
     * The WebView is the first child of the container; it is not declared under its own id.
     */
    private fun webView(screen: WebViewActivity): WebView =
        screen.findViewById<ViewGroup>(R.id.web_view_container).getChildAt(0) as WebView

    @Test
    fun opensAlixPageForTheSignedInUser() {
        Files.createDirectories(data.resolve("GET/alix"))
        Files.write(data.resolve("GET/alix/index.json"), "<html><body>alix</body></html>".toByteArray())
        val url = "http://127.0.0.1:${server.port()}/alix/index"

        val screen = openAlix(url)

        assertEquals("u9", AlixManager.userInfo?.userId)
        // The page is fetched ahead while the dispatch page, which goes on to the url, shows.
        assertTrue(shadowOf(webView(screen)).lastLoadData.data.contains(url))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.web_view_error).visibility)
    }

    @Test
    fun backLeavesThePageWhenItAddedNoCloseListener() {
        Files.createDirectories(data.resolve("GET/alix"))
        Files.write(data.resolve("GET/alix/index.json"), "<html><body>alix</body></html>".toByteArray())
        val screen = openAlix("http://127.0.0.1:${server.port()}/alix/index")

        screen.onBackPressed()

        assertTrue(screen.isFinishing)
    }

    @Test
    fun refusedPageShowsTheErrorViewAndRetry() {
        // Nothing answers on the page's port.
        val url = "http://127.0.0.1:${server.port()}/alix/index"
        // Stopping the server before opening leaves nothing listening on the port already captured
        // in url.
        server.stop()
        val screen = openAlix(url)
        val view = webView(screen)

        // The WebView reports the refused main-frame load to the screen's client.
        shadowOf(view).webViewClient.onReceivedError(view, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", url)

        // The client's error handling both shows the error view and pops the retry dialog.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.web_view_error).visibility)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog()!!.isShowing)
    }

    /**
     * The page starts its lesson through the app's bridge: the lesson's channel comes from
     * `GET config`, then the RTM login goes to the Agora stand-in, which has no service: the app
     * tracks its RTM error (code -1, the SDK not there).
     */
    @Test
    fun aStartedLessonReachesTheAgoraStandInWhoseRtmErrorIsTracked() {
        Files.createDirectories(data.resolve("GET/alix"))
        Files.write(data.resolve("GET/alix/index.json"), "<html><body>alix</body></html>".toByteArray())
        // The config body is the JSON string "ch1", read as the lesson's channel.
        Files.write(data.resolve("GET/config.json"), "\"ch1\"".toByteArray())
        val screen = openAlix("http://127.0.0.1:${server.port()}/alix/index")
        val tracked = mutableListOf<String>()
        // alixTracker is a static non-final field of TransitManager, so it is in alixState and
        // tearDown restores the previous tracker.
        TransitManager::class.java.getDeclaredField("alixTracker").apply { isAccessible = true }.set(null, object : AlixTracker {
            override fun trackAction(category: String, action: String, params: Map<String, String>) {
                // Records each action with its error code, or the error message when there is no
                // code; an RTM failure yields "rtm_error -1".
                tracked += "$action ${params["error_code"] ?: params["error_msg"]}"
            }
        })

        // The screen registers its bridge on the WebView under the name AndroidApi.
        val bridge = shadowOf(webView(screen)).getJavascriptInterface("AndroidApi") as LegacyJsBridge
        bridge.invoke("startLesson", """{"lessonId": "7", "complete": "onLesson"}""", "")
        // Polls for up to 5 seconds, idling the main looper every 50 ms so work posted by the
        // lesson start runs. The loop stops as soon as anything is tracked.
        val end = System.currentTimeMillis() + 5_000
        while (tracked.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // Exactly one tracked action is expected, so any other action tracked before the deadline
        // fails the test.
        assertEquals(listOf("rtm_error -1"), tracked)
    }
}

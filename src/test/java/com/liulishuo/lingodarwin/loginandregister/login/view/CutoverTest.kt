/*
 * Runs the real login plugin's cutover preload against a local server and checks when
 * CutoverPreloader opens AliyunCutoverActivity. response sets what the server answers, and paths
 * logs what it was asked. Each test sets response, preloads, then asks the preloader to show the
 * notice. The last test binds the cutover layout through the generated data binding mapper.
 */
package com.liulishuo.lingodarwin.loginandregister.login.view

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.DataBinderMapperImpl
import com.liulishuo.lingodarwin.loginandregister.databinding.AliyunCutoverBinding
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.CutoverContent
import com.liulishuo.plugin.ServiceLocator
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The cutover notice: the start preloads it through the login plugin (LauncherActivity's
 * preloadCutoverContent) from the pecado route, and it is opened once, within its display window.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CutoverTest {
    private lateinit var app: Application
    private lateinit var server: HttpServer
    private val paths = CopyOnWriteArrayList<String>()
    /**
     * The test thread writes this and the server's handler thread reads it, hence volatile; it
     * defaults to a 500 failure.
     */
    @Volatile
    private var response: Pair<Int, String> = 500 to "down"

    @Before
    fun setUp() {
        quietLogs()
        app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // One handler serves every path: it logs the path, then answers with whatever response
        // holds at that moment.
        server.createContext("/") { exchange ->
            paths.add(exchange.requestURI.path)
            val (code, body) = response
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // The %s is a placeholder; the path asserted below shows it replaced by
        // overlord-aliyun-cutover.
        System.setProperty(DWApi.PECADO_BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/%s/test/")
        // The plugin class is loaded by name, mapped to LoginAndRegisterApi, then registered with
        // the app so that safeGet returns it.
        val pluginClass = Class.forName("com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin")
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to pluginClass))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
    }

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty(DWApi.PECADO_BASE_URL_PROPERTY)
    }

    private fun content(from: Long, to: Long) =
        """{"data":{"displayTime":{"fromUtcMillis":$from,"toUtcMillis":$to},"title":"Moving","text":"We move to a new server"}}"""

    /**
     * blockingAwait waits for the preload and would rethrow its error, so the second test relies
     * on a preload that meets a 500 still completing normally.
     */
    private fun preload() =
        ServiceLocator.safeGet(LoginAndRegisterApi::class.java).preloadCutoverContent().blockingAwait()

    /** The screen that shows the notice after the start (an activity of the app). */
    private val host: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /**
     * Each call takes the next started intent off the host's queue and returns null when none is
     * left. host is built lazily, once per test.
     */
    private fun nextStarted(): Intent? = shadowOf(host).nextStartedActivity

    @Test
    fun preloadedNoticeWithinItsWindowOpensOnce() {
        // The window runs from one minute before now to one minute after, so now is inside it.
        val now = System.currentTimeMillis()
        response = 200 to content(now - 60_000, now + 60_000)

        preload()
        CutoverPreloader.showCutoverIfNeeded(host)

        assertEquals(listOf("/overlord-aliyun-cutover/test/content"), paths)
        val started = nextStarted()!!
        assertEquals(AliyunCutoverActivity::class.java.name, started.component!!.className)
        val extra = started.getParcelableExtra<CutoverContent>("login.cutover.extra.EXTRA_CUTOVER_CONTENT")!!
        assertEquals("Moving", extra.data.title)

        // Shown once: neither a second show nor another preload (no request) opens it again.
        CutoverPreloader.showCutoverIfNeeded(host)
        preload()
        assertNull(nextStarted())
        assertEquals(1, paths.size)
    }

    @Test
    fun noticeOutsideItsWindowOrAFailedPreloadOpensNothing() {
        // Clears the ol.cutover preferences so that nothing stored earlier in the process affects
        // this check.
        app.getSharedPreferences("ol.cutover", 0).edit().clear().commit()
        val now = System.currentTimeMillis()
        // The window starts one minute from now, so it is not yet open.
        response = 200 to content(now + 60_000, now + 120_000)
        preload()
        CutoverPreloader.showCutoverIfNeeded(host)
        assertNull(nextStarted())

        // With a server failure the request is still made, giving two paths in total, but nothing
        // opens.
        response = 500 to "down"
        preload()
        assertEquals(2, paths.size)
        assertNull(nextStarted())
    }

    @Test
    fun bindingShowsTheViewModelsContent() {
        // The parent only supplies layout parameters; attachToRoot is false, so root is the
        // layout's own FrameLayout.
        val root = LayoutInflater.from(app).inflate(R.layout.login_activity_aliyun_cutover, FrameLayout(app), false)
        // As the data binding library gets it: the module's mapper by the layout and the root's tag.
        val binding = DataBinderMapperImpl().getDataBinder(null, root, R.layout.login_activity_aliyun_cutover) as AliyunCutoverBinding
        val viewModel = AliyunCutoverViewModel(CutoverContent(CutoverContent.Data(title = "Moving", text = "New server")))
        viewModel.fetchCutoverContentIfNeeded()

        binding.setViewModel(viewModel)
        binding.executePendingBindings()

        // The layout is a FrameLayout whose first child is a column holding the title and then the
        // text.
        val column = (root as FrameLayout).getChildAt(0) as LinearLayout
        val texts = listOf(column.getChildAt(0) as TextView, column.getChildAt(1) as TextView)
        assertEquals(listOf("Moving", "New server"), texts.map { it.text.toString() })
        assertEquals(root.findViewById<TextView>(R.id.tvConfirmButton), binding.confirmButton)
    }
}

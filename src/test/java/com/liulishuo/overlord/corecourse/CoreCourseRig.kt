package com.liulishuo.overlord.corecourse

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.b2blive.B2BLivePlugin
import com.liulishuo.lingodarwin.b2blive_api.B2BLiveApi
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.center.util.PageTimer
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.overlord.corecourse.activity.VariationsActivity
import com.liulishuo.overlord.corecourse.api.CCCourseHost
import com.liulishuo.overlord.corecourse.mgr.LessonDownloadManager
import com.liulishuo.overlord.corecourse.migrate.CoreCourseProvider
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration

/**
 * What the core course's screen tests share: the start data's server, the signed-in user with the course plugin, home's tab
 * entering the unit; after each test the user signs out and the registrations, stores and dialog queues are as before.
 */
abstract class CoreCourseRig {
    lateinit var server: StandInServer
    private var empty: StandInServer? = null
    private val registrations = ServiceLocatorSnapshot()
    @Suppress("UNCHECKED_CAST")
    private val stores = ShadowMMKV::class.java.getDeclaredField("files").apply { isAccessible = true }.get(null) as Map<String, MutableMap<String, Any?>>
    private val kept = stores.mapValues { HashMap(it.value) }

    @Before
    fun startRig() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        server = StandInServer(Paths.get("src/test/resources/start-data"), 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
        ServiceLocator.registerClasses(mapOf(
            LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java,
            B2BLiveApi::class.java to B2BLivePlugin::class.java,
            CCCourseHost::class.java to CoreCoursePlugin::class.java))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        ServiceLocator.register(app, B2BLiveApi::class.java)
        ServiceLocator.register(app, CCCourseHost::class.java)
        LoginAndRegisterPlugin.saveUser(app, UserModel(token = "t", accessToken = "a", login = 42L), false)
    }

    @After
    fun stopRig() {
        LessonDownloadManager.getInstance().onDestroy()
        ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
        CoreCourseProvider.clearCcCourseModel()
        stores.forEach { (id, values) -> values.clear(); kept[id]?.let(values::putAll) }
        registrations.restore()
        (PageTimer::class.java.getDeclaredField("instances").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        server.stop()
        empty?.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    /** From here on the app's services are built against a server that holds nothing (every request: 404). */
    fun refuseAll() {
        empty = StandInServer(Files.createTempDirectory("refused"), 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${empty!!.port()}/")
    }

    /** The refusing server answers this path from now on with the start data's answer (the stand-in keeps what is posted). */
    fun serveAgain(path: String) = serve(path, java.io.File("src/test/resources/start-data/GET/$path.json").readText())

    /** The refusing server answers this path from now on with this body. */
    fun serve(path: String, body: String) {
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("http://127.0.0.1:${empty!!.port()}/$path")
            .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), body)).build()).execute().close()
    }

    fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    fun texts(activity: android.app.Activity) = texts(activity.window.decorView)

    fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** The screen the activity started last, opened as the system opens it. */
    fun <T : android.app.Activity> next(from: android.app.Activity, type: Class<T>): T {
        runUntil { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        org.junit.Assert.assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Home's tab enters the unit; the unit screen's player connects to the app's music service, as the system joins them. */
    fun openUnit(): VariationsActivity {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val tab = ServiceLocator.get(CCCourseHost::class.java).navigator
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        runUntil { "Core English" in texts(tab.requireView()) }
        tab.requireView().findViewById<View>(R.id.tv_enter_cc).performClick()
        runUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val variations = next(activity, VariationsActivity::class.java)
        runUntil { "Part label: 2" in texts(variations) }
        return variations
    }

    /** The first shown view of the screen with this id (the unit's first card holds the first of each). */
    fun shown(root: View, id: Int): View? = if (root.id == id && root.isShown) root
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(g.getChildAt(it), id) } }

    fun lists(v: View, out: MutableList<RecyclerView> = mutableListOf()): List<RecyclerView> {
        if (v is RecyclerView && v.isShown && v.childCount > 0) out += v
        if (v is ViewGroup) (0 until v.childCount).forEach { lists(v.getChildAt(it), out) }
        return out
    }
}

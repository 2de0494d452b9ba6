package com.liulishuo.lingodarwin.popup

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.common.quietLogs
import com.liulishuo.dmp.info.RengineUrls
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.popup.api.PopupApi
import com.liulishuo.brick.vendor.PreferenceStore
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.overlord.explore.api.ExploreApi
import com.liulishuo.overlord.home.main.HomeActivity
import com.liulishuo.overlord.home.main.HomeActivityTest
import com.liulishuo.overlord.home.main.HomeTabSession
import com.liulishuo.overlord.home.model.TabConfigModel
import com.liulishuo.overlord.home.model.TabInfoModel
import com.liulishuo.overlord.home.preference.HomePreferences
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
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

/**
 * The popup a tab asks for (PopupApi.show, from the plugin that PluginRegistry names): the DMP
 * resource of box 10013 for the page comes from the stand-in server and shows as the popup dialog;
 * a popup shown less than its popTime ago is held back. The home screen asks for the one of its
 * "main" page (PopupApi.show() as it starts).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PopupPluginTest {
    /**
     * Taken before any registration in setUp, so restore drops everything registered here,
     * including the home test's.
     */
    private lateinit var registrations: ServiceLocatorSnapshot
    private lateinit var data: Path
    private lateinit var server: StandInServer
    private lateinit var api: PopupApi

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(RuntimeEnvironment.getApplication())
        data = Files.createTempDirectory("popup")
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(RengineUrls.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
        // Called only after the base URL property is set.
        DmpClient.init()
        registrations = ServiceLocatorSnapshot()
        ServiceLocator.registerClasses(mapOf(PopupApi::class.java to PopupPlugin::class.java))
        ServiceLocator.register(RuntimeEnvironment.getApplication(), PopupApi::class.java)
        api = ServiceLocator.get(PopupApi::class.java)
    }

    @After
    fun tearDown() {
        registrations.restore()
        api.cancel()
        server.stop()
        System.clearProperty(RengineUrls.BASE_URL_PROPERTY)
        // Cleared for every test, though only the home test sets it.
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
        HomeTabSession.clear()
    }

    private fun serve(popTime: Int) {
        // popTime is the hold-back interval; 0 lets each show through, while the hold-back test
        // uses 3600.
        val content = """{"title":"Spring offer","text":"Half price this week","btnTitle":"See it","style":1,"popTime":$popTime}"""
        val file = data.resolve("POST/auth/api/remoteResource/darwin.json")
        Files.createDirectories(file.parent)
        // resourceContent has to be a JSON string, not an object, so JSONObject.quote escapes the
        // inner content; the identifiers tie the resource to tab "explore".
        Files.write(file, """{"code":"0","msg":"","data":[{"boxId":10013,"contents":[{"resourceId":5,"strategyId":7,
            "strategyEndTimeSec":0,"resourceContent":${org.json.JSONObject.quote(content)},"identifiers":{"tab":"explore"}}]}]}""".toByteArray())
    }

    private fun showOn(): PopupDialogFragment? {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
        // The page name "explore" matches the resource's tab identifier.
        api.show(activity.supportFragmentManager, "explore", "explore_tab")
        // Gives up after 5 seconds and returns null, which is the outcome the hold-back test
        // asserts.
        val until = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            // The return inside let leaves showOn with the first popup found.
            activity.supportFragmentManager.fragments.filterIsInstance<PopupDialogFragment>().firstOrNull()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun `the page's DMP resource shows as the popup`() {
        serve(popTime = 0)

        val popup = showOn()!!

        val window = popup.dialog!!.window!!.decorView
        assertEquals("Spring offer", window.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Half price this week", window.findViewById<TextView>(R.id.content).text.toString())
        assertEquals("See it", window.findViewById<TextView>(R.id.confirm).text.toString())
        popup.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a popup shown less than its popTime ago is held back`() {
        serve(popTime = 3600)
        // Records a show just now, so with popTime 3600 the next show falls inside the hold-back
        // window.
        api.markShown()
        // Checks that markShown leaves the "main" PageTimer at size 0 before the popup is asked
        // for.
        assertEquals(0, com.liulishuo.lingodarwin.center.util.PageTimer.getInstance("main").size())

        assertNull(showOn())
    }

    @Test
    @Config(shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
    fun `home shows the popup of its main page`() {
        serve(popTime = 0)
        val app = RuntimeEnvironment.getApplication()
        // Home's own requests (the update check) go to the stand-in too, which has no answer for them.
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
        // Cleared again here, so no tab state left by an earlier test reaches this home screen.
        HomeTabSession.clear()
        // The learning and explore tabs are backed by HomeActivityTest's page classes, not by the
        // real plugins.
        ServiceLocator.registerClasses(mapOf(
            LearningApi::class.java to HomeActivityTest.LearningPages::class.java,
            ExploreApi::class.java to HomeActivityTest.ExplorePages::class.java))
        ServiceLocator.register(app, LearningApi::class.java)
        ServiceLocator.register(app, ExploreApi::class.java)
        // A user who has seen home's tab guide: a guide in the "main" queue as the answer arrives
        // holds the popup back (PopupHelper).
        HomePreferences.instance.markTabGuideShown()
        // Stored under key.home_tabs, this gives home two tabs: learning, then explore.
        PreferenceStore.get(app).setObject("key.home_tabs",
            TabConfigModel(listOf(TabInfoModel(TabInfoModel.LEARNING), TabInfoModel(TabInfoModel.EXPLORE))))

        val controller = Robolectric.buildActivity(HomeActivity::class.java).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }
        val home = controller.get()
        var popup: PopupDialogFragment? = null
        // Home does more work as it starts, so this loop waits up to 30 seconds rather than
        // showOn's 5.
        val until = System.currentTimeMillis() + 30_000
        while (popup == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            popup = home.supportFragmentManager.fragments.filterIsInstance<PopupDialogFragment>().firstOrNull()
            Thread.sleep(20)
        }

        // The served resource names tab "explore", yet home asks for page "main" and the popup
        // carries that name.
        assertEquals("main", popup!!.pageName)
        assertEquals("Spring offer", popup.dialog!!.window!!.decorView.findViewById<TextView>(R.id.title).text.toString())
        // Home's dialogs share one queue: closing them frees it for later tests.
        home.supportFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>().forEach { it.dismiss() }
        shadowOf(Looper.getMainLooper()).idle()
        // Destroying the activity after the dialogs are dismissed ends its lifecycle before the
        // next test.
        controller.destroy()
    }
}

package com.liulishuo.lingodarwin.pt

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.app.RouterActivity
import com.liulishuo.lingodarwin.app.ShadowARouterClassUtils
import com.liulishuo.lingodarwin.app.activity.PageDispatchActivity
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.pt.activity.PtEntranceV2Activity
import com.liulishuo.lingodarwin.pt.api.PtNavigator
import com.liulishuo.lingodarwin.pt.event.PTEventBridge
import com.liulishuo.lingodarwin.pt.exercise.PTExerciseActivity
import com.liulishuo.lingodarwin.pt.route.PTModule
import com.liulishuo.lingodarwin.web.WebViewActivity
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.corecourse.CoreCourseRig
import com.liulishuo.overlord.corecourse.activity.PTActivity
import com.liulishuo.overlord.corecourse.activity.PTEntranceActivity
import com.liulishuo.plugin.ServiceLocator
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
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The placement test as the app reaches it through PTPlugin, registered for PtNavigator as PluginRegistry maps it: the
 * `darwin://pt_start` link opens the entrance, whose test ends on its result page; the navigator's
 * result entrance (the profile tab's) shows the chances left and starts the test; refused, that
 * entrance shows its loading view's error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class, ShadowARouterClassUtils::class], instrumentedPackages = ["com.tencent.mmkv"])
class PtNavigatorTest : CoreCourseRig() {
    private val module = PTModule.getInstance()
    private val bus = PTEventBridge::class.java.getDeclaredField("eventBus").apply { isAccessible = true }
    private val keptBus = bus.get(null)

    @Before
    fun registerPlugins() {
        val app = RuntimeEnvironment.getApplication()
        ARouter.init(app)
        ServiceLocator.registerClasses(mapOf(PtNavigator::class.java to PTPlugin::class.java,
            WebNavigator::class.java to Class.forName("com.liulishuo.lingodarwin.web.WebPlugin")))
        ServiceLocator.register(app, PtNavigator::class.java)
        ServiceLocator.register(app, WebNavigator::class.java)
    }

    /** PTPlugin's start set the module and the event bus. */
    @After
    fun restorePlugin() {
        PTModule.setInstance(module)
        bus.set(null, keptBus)
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("debuggable")
            .apply { isAccessible = true }.setBoolean(null, false)
    }

    @Test
    fun aPageLinkToTheEntranceHandsItsStrategyIdToTheEntrance() {
        // ARouter keeps the context and routes of its first start: started anew with this app's routes.
        ARouter.openDebug()
        runCatching { ARouter.getInstance().destroy() }
        ARouter.init(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(PageDispatchActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("overlord://page/pt/entrance?diva_strategy_id=7"))).setup()
        val started = ShadowARouterClassUtils.awaitStarted(PTEntranceActivity::class.java)
        assertEquals(PTEntranceActivity::class.java.name, started.component!!.className)
        assertEquals("7", started.getStringExtra("pt_presale_entrance"))
    }

    @Test
    fun theStartLinkOpensTheEntranceWhoseTestEndsOnItsResultPage() {
        val router = Robolectric.buildActivity(RouterActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("darwin://pt_start"))).setup().get()
        val entrance = next(router, PTEntranceActivity::class.java)
        runUntil { "Start testing" in texts(entrance) }
        assertTrue(texts(entrance).toString(), "Format pt entrance completed users: 1234" in texts(entrance))

        entrance.findViewById<View>(R.id.enter_pt_tv).performClick()
        // Off Wi-Fi the entrance asks first; the user goes on.
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        runUntil { shadowOf(entrance).peekNextStartedActivity() != null }
        val started = shadowOf(entrance).nextStartedActivity
        assertEquals(PTActivity::class.java.name, started.component!!.className)
        val controller = Robolectric.buildActivity(PTActivity::class.java, started).setup()
        val test = controller.get()
        // The server ends the test after the warm-up's prelude: its result page opens and the test closes.
        runUntil { shadowOf(test).peekNextStartedActivity() != null }
        val result = shadowOf(test).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, result.component!!.className)
        assertTrue(result.getStringExtra(WebViewActivity.EXTRA_URL), result.getStringExtra(WebViewActivity.EXTRA_URL)!!.contains("/r3"))
        assertTrue(test.isFinishing)
        controller.pause().stop().destroy()
    }

    @Test
    fun theResultEntranceShowsTheChancesLeftAndStartsTheTest() {
        val profile = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        ServiceLocator.get(PtNavigator::class.java).openPlacementTestResult(profile, "3")
        val entrance = next(profile, PtEntranceV2Activity::class.java)
        runUntil { "Pt start testing" in texts(entrance) }
        assertTrue(texts(entrance).toString(), texts(entrance).containsAll(listOf("1234", "Pt test remain time: 2")))

        entrance.findViewById<View>(R.id.tvTest).performClick()
        runUntil { shadowOf(entrance).peekNextStartedActivity() != null }
        assertEquals(PTExerciseActivity::class.java.name, shadowOf(entrance).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusedTheResultEntranceShowsItsError() {
        refuseAll()
        val profile = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        ServiceLocator.get(PtNavigator::class.java).openPlacementTestResult(profile, "3")
        val entrance = next(profile, PtEntranceV2Activity::class.java)
        runUntil { "Failed to load. Tap to retry" in texts(entrance) }
        assertTrue(texts(entrance).toString(), "Failed to load. Tap to retry" in texts(entrance))
        assertTrue(entrance.findViewById<View>(R.id.lvLoading).isShown)
    }
}

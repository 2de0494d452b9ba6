package com.liulishuo.overlord.home.main

import android.app.Application
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.liulishuo.brick.vendor.PreferenceStore
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.overlord.explore.api.ExploreApi
import com.liulishuo.overlord.home.model.TabConfigModel
import com.liulishuo.overlord.home.model.TabInfoModel
import com.liulishuo.overlord.home.preference.HomePreferences
import com.liulishuo.overlord.home.widget.HomeTabLayout
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.plugin.Plugin
import com.liulishuo.plugin.ServiceLocator
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [ShadowMMKV::class],
    instrumentedPackages = ["com.tencent.mmkv"]
)
class HomeActivityTest {
    /** The module apis a tab page comes from: each gives a plain fragment as its page. */
    abstract class PagePlugin(private val api: Class<*>, private val pageGetter: String) : Plugin {
        /**
         * The method named pageGetter returns a new Fragment. Primitive boolean, int and long
         * returns give false, 0 and 0L, so unboxing never meets null. Every other method returns
         * null. For example, LearningApi.getLearningFragment yields a blank Fragment.
         */
        override fun getApi(): Any = Proxy.newProxyInstance(api.classLoader, arrayOf(api)) { _, method, _ ->
            when {
                method.name == pageGetter -> Fragment()
                method.returnType == Boolean::class.javaPrimitiveType -> false
                method.returnType == Int::class.javaPrimitiveType -> 0
                method.returnType == Long::class.javaPrimitiveType -> 0L
                else -> null
            }
        }
    }

    /**
     * The learning page comes from getLearningFragment and the explore page from getPlanFragment.
     */
    class LearningPages : PagePlugin(LearningApi::class.java, "getLearningFragment")
    class ExplorePages : PagePlugin(ExploreApi::class.java, "getPlanFragment")

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(RuntimeEnvironment.getApplication())
        HomeTabSession.clear() // the tabs are kept for the process: an earlier test's home loaded its own
        // No server: the update check fails at once (no forced update).
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        val app = RuntimeEnvironment.getApplication()
        /**
         * Both api-to-plugin mappings are set before register is called for each api.
         */
        ServiceLocator.registerClasses(mapOf(
            LearningApi::class.java to LearningPages::class.java,
            ExploreApi::class.java to ExplorePages::class.java))
        ServiceLocator.register(app, LearningApi::class.java)
        ServiceLocator.register(app, ExploreApi::class.java)
        /**
         * The stored config lists learning first and explore second, so two tab views are
         * expected.
         */
        PreferenceStore.get(app).setObject(
            "key.home_tabs",
            TabConfigModel(listOf(TabInfoModel(TabInfoModel.LEARNING), TabInfoModel(TabInfoModel.EXPLORE))))
    }

    @After
    fun tearDown() {
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    @Test
    fun homeStartsShowsItsTabsAndTheTabGuideOnce() {
        assertFalse(HomePreferences.instance.isTabGuideShown())
        val controller = Robolectric.buildActivity(HomeActivity::class.java)
        // The theme is set on the unstarted activity, so it is in place when setup runs onCreate.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val tabLayout = activity.findViewById<HomeTabLayout>(R.id.tabLayout)
        // The tabs arrive asynchronously. The loop idles the main looper every 10 ms for up to 5 s
        // until a tab view exists.
        val deadline = System.currentTimeMillis() + 5000
        while (tabLayout.childCount == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // One more idle after the loop, so work posted after the tabs appeared, such as the guide,
        // runs before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, tabLayout.childCount)
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        assertTrue(HomePreferences.instance.isTabGuideShown())
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("HomeTabGuide"))
        // Once shown and recorded, the guide no longer reports itself as needed.
        assertFalse(HomeTabGuide.instance.isNeeded())
    }
}

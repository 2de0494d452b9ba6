package com.liulishuo.lingodarwin.app

import android.app.Activity
import android.app.Application
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.overlord.home.HomePlugin
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.overlord.home.main.HomeActivity
import com.liulishuo.plugin.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home plugin as the app's PluginRegistry loads it by name and registers it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomePluginTest {

    @Test
    fun `HomeApi opens the home screen through the home plugin`() {
        val app = RuntimeEnvironment.getApplication()
        quietLogs()
        AppContext.setApp(app) // as the app's start sets it before the plugins start
        PluginRegistry.init()
        PluginRegistry.registerPlugins(app)

        val api = ServiceLocator.get(HomeApi::class.java)
        assertTrue(api is HomePlugin.HomeApiImpl)

        // as a screen of the app calls it (an activity's context)
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        api.openHomeActivity(screen)

        val started = shadowOf(screen).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, started?.component?.className)
        assertTrue(started!!.getBooleanExtra("extra.auto_switch_roadmap", false))
    }
}

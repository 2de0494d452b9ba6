/*
 * Robolectric tests that open a link through PageDispatchActivity and expect it to hand off to
 * LauncherActivity. The test application is a plain Application, so dispatchSignedOut first
 * replays the app's start itself: theme, AppContext, plugin registration, then ARouter. Each test
 * builds the dispatch screen from an ACTION_VIEW intent for its link. It then checks three things:
 * the launcher was started, the launcher holds the link as its cached route, and the dispatch
 * screen finished.
 */
package com.liulishuo.lingodarwin.app

import android.app.Application
import com.liulishuo.lingodarwin.app.ShadowARouterClassUtils
import android.content.Intent
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.app.activity.PageDispatchActivity
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.overlord.home.main.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A page link, routed by ARouter from the route index as the app's start loads it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowARouterClassUtils::class])
class PageDispatchActivityTest {

    /** Opens [link] signed out: the launcher starts, and it keeps [link] as its route. */
    private fun dispatchSignedOut(link: Uri) {
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(R.style.AppTheme)
        // AppContext is set before the plugins register, matching the app's own start order.
        AppContext.setApp(app)
        quietLogs()
        PluginRegistry.init()
        PluginRegistry.registerPlugins(app)
        // ARouter builds its route index here, and ShadowARouterClassUtils lists the route classes
        // from the class path.
        ARouter.init(app)

        val dispatch = Robolectric.buildActivity(PageDispatchActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()

        // Other starts are skipped, and a miss returns null after 30 s, so this assertion fails
        // rather than hangs.
        assertEquals(LauncherActivity::class.java.name, ShadowARouterClassUtils.awaitStarted(LauncherActivity::class.java)?.component?.className)
        assertEquals(link, HomeActivity.launcher.cachedRoute())
        assertTrue(dispatch.isFinishing)
    }

    @Test
    fun `a page link while signed out keeps the page and opens the launcher`() =
        dispatchSignedOut(Uri.parse("overlord://page/home/detail"))

    @Test
    fun `a web link with no page path while signed out is kept as it is and opens the launcher`() =
        dispatchSignedOut(Uri.parse("https://www.example.com/share?web_session_id=s1"))
}

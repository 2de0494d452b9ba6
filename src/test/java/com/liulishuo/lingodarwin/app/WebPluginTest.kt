package com.liulishuo.lingodarwin.app

import android.app.Activity
import android.app.Application
import com.liulishuo.common.setUpThanos
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.web.WebPluginImpl
import com.liulishuo.lingodarwin.web.WebViewActivity
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The web plugin as PluginRegistry loads it by name, asked for a page as the sign-in screen asks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebPluginTest {

    private lateinit var tearDownThanos: () -> Unit

    @Before
    fun setUp() {
        tearDownThanos = setUpThanos(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = tearDownThanos()

    @Test
    fun `WebNavigator gives an intent that opens the agreement page in WebViewActivity, which shows it`() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        PluginRegistry.init()
        ServiceLocator.register(app, LoginAndRegisterApi::class.java) // the page's cookies carry the user's token
        ServiceLocator.register(app, WebNavigator::class.java)

        val navigator = ServiceLocator.getService(WebNavigator::class.java)
        assertTrue(navigator is WebPluginImpl)

        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val url = "file:///android_asset/service-agreement.html"
        val intent = navigator.createIntent(screen, url)

        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        assertEquals(url, intent.getStringExtra(WebViewActivity.EXTRA_URL))
        // The screen opens with the plugin's web view (its no-data view inflated beside it).
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertTrue(!page.isFinishing)
    }
}

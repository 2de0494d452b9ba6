/*
 * Runs WebViewActivity under Robolectric. Before each test, ServiceLocator gets the WebNavigator
 * and sign-in plugins, and these are rolled back afterwards. The snapshot is taken before any
 * registration, so restore in the @After method brings back the earlier state; thanos is set up
 * first and torn down last. Tests reach the WebViewFrame as the first child of the content root
 * and find its children by type. They then drive the lifecycle, the intent extras and image
 * picking through Robolectric shadows.
 */
package com.liulishuo.lingodarwin.web

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.liulishuo.common.setUpThanos
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.lingodarwin.web.widget.WebViewFrame
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.ui.widget.NavigationBar
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The web page screen as the sign-in screen opens it for the agreement pages: it shows the view of
 * the WebNavigator plugin found through ServiceLocator (WebPluginImpl, from WebPlugin as
 * PluginRegistry registers it), loads the page into it, and releases the view when it ends.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebViewActivityTest {
    /**
     * Taken before any register call, so restore removes what this class added.
     */
    private lateinit var registrations: ServiceLocatorSnapshot
    private lateinit var tearDownThanos: () -> Unit

    @Before
    fun register() {
        val app = RuntimeEnvironment.getApplication()
        tearDownThanos = setUpThanos(app) // the web view's start is timed through thanos
        AppContext.setApp(app)
        registrations = ServiceLocatorSnapshot()
        // the page's address carries the user's id, so the sign-in plugin is there as well
        ServiceLocator.registerClasses(mapOf(WebNavigator::class.java to WebPlugin::class.java,
            LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        ServiceLocator.register(app, WebNavigator::class.java)
    }

    @After
    fun restore() {
        // Registrations are restored before thanos is torn down, the reverse of the setup order.
        registrations.restore()
        tearDownThanos()
    }

    private fun frame(activity: Activity) =
        activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebViewFrame

    /**
     * Returns the first direct child of the given type, or null; deeper descendants are not
     * searched.
     */
    private fun ViewGroup.child(type: Class<out View>) = (0 until childCount).map(::getChildAt).firstOrNull(type::isInstance)

    @Test
    fun `the agreement page opens in the web screen and loads`() {
        val url = "file:///android_asset/service-agreement.html"
        val controller = Robolectric.buildActivity(WebViewActivity::class.java,
            WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), url)).setup()
        val frame = frame(controller.get())
        val web = frame.child(WebView::class.java) as WebView
        // the page, with the app's query (channel, version, user) added to its address
        val page = "/android_asset/service-agreement.html?channel="
        // The page is awaited by advancing the main looper in 200 ms steps until the expected
        // address appears or 30 s of wall time pass.
        val deadline = System.currentTimeMillis() + 30_000
        while (shadowOf(web).lastLoadedUrl?.contains(page) != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
        // The last loaded URL is the failure message, so a failure shows what was loaded instead.
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.contains(page))
        assertEquals(View.VISIBLE, frame.child(NavigationBar::class.java)!!.visibility)

        // Ending the activity loads about:blank into the web view and empties the frame.
        controller.pause().stop().destroy()
        assertEquals("about:blank", shadowOf(web).lastLoadedUrl)
        assertEquals(0, frame.childCount)
    }

    @Test
    fun `full screen hides the bar, and without a url the screen closes`() {
        val full = Robolectric.buildActivity(WebViewActivity::class.java,
            WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), "https://example.org/", fullScreen = true)).setup().get()
        assertEquals(View.GONE, frame(full).child(NavigationBar::class.java)!!.visibility)

        // An intent without a url makes the activity finish during setup.
        val empty = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)).setup().get()
        assertTrue(empty.isFinishing)
    }

    @Test
    fun `a picked image reaches the page's callback, a cancelled pick gives an empty uri`() {
        val activity = Robolectric.buildActivity(WebViewActivity::class.java,
            WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), "https://example.org/")).setup().get()
        val picked = mutableListOf<android.net.Uri>()

        // The first pick is answered RESULT_OK with a content uri and the second RESULT_CANCELED
        // with no data; each answer adds one uri, in order.
        activity.chooseImage { picked += it }
        // The pick is started for a result, so its request intent is taken from the shadow and fed
        // back through receiveResult.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().setData(android.net.Uri.parse("content://media/1")))
        activity.chooseImage { picked += it }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)

        // A cancelled pick still calls the callback, passing Uri.EMPTY.
        assertEquals(listOf(android.net.Uri.parse("content://media/1"), android.net.Uri.EMPTY), picked)
    }
}

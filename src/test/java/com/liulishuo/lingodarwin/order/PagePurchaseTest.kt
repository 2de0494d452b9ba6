/*
 * Opens a local asset page in WebViewActivity, finds the JavaScript interface its WebView
 * registers as "AndroidApi", and calls invoke on it by reflection, as a page script would. The
 * web, order and login plugins are bound by class name in ServiceLocator before the page is built.
 * The test then reads the activity the page started for a result and checks that it is the pay
 * sheet, carrying the page's upc. setUpThanos runs before each test, and the teardown it returns
 * runs after.
 */
package com.liulishuo.lingodarwin.order

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.liulishuo.common.quietLogs
import com.liulishuo.common.setUpThanos
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.order.activity.LLSPayActivity
import com.liulishuo.lingodarwin.order.api.OrderApi
import com.liulishuo.lingodarwin.web.WebViewActivity
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A web page's purchase call (AndroidApi.invoke("purchase", …), as the page's script makes it) on
 * the web screen of the web plugin: PurchaseHelper asks OrderApi (the order plugin, by the name
 * PluginRegistry loads it by) to open the pay sheet for the page's upc. The page gives no business
 * extra or source.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PagePurchaseTest {

    /**
     * Holds the teardown function that setUpThanos returns; tearDown calls it.
     */
    private lateinit var tearDownThanos: () -> Unit

    @Before
    fun setUp() {
        tearDownThanos = setUpThanos(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = tearDownThanos()

    /**
     * Walks the view tree depth first and returns the interface of the first WebView that has one,
     * or null if none does.
     */
    private fun androidApi(view: View): Any? = when (view) {
        is WebView -> shadowOf(view).getJavascriptInterface("AndroidApi")
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { androidApi(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    @Test
    fun `a page's purchase call opens the pay sheet for its upc`() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        ServiceLocator.registerClasses(mapOf(
            WebNavigator::class.java to Class.forName("com.liulishuo.lingodarwin.web.WebPlugin"),
            OrderApi::class.java to Class.forName("com.liulishuo.lingodarwin.order.OrderPlugin"),
            LoginAndRegisterApi::class.java to Class.forName("com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin")))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java) // the page's cookies carry the user's token
        ServiceLocator.register(app, WebNavigator::class.java)
        ServiceLocator.register(app, OrderApi::class.java)
        val page = Robolectric.buildActivity(WebViewActivity::class.java,
            WebViewActivity.createIntent(app, "file:///android_asset/service-agreement.html")).setup().get()

        // The !! makes the test fail at once if no WebView in the window exposes AndroidApi.
        val api = androidApi(page.window.decorView)!!
        // Reflection is used because the interface's class is not imported here; the three
        // arguments are the action name, its JSON parameters and the callback name.
        api.javaClass.getMethod("invoke", String::class.java, String::class.java, String::class.java)
            .invoke(api, "purchase", """{"upc":"speaking-plan","success":"onPaid"}""", "cb")
        // Runs the work that invoke posted to the main thread, including the start of the pay
        // sheet.
        shadowOf(Looper.getMainLooper()).idle()

        // The sheet is started for a result from the web activity, so it is read from that
        // activity's for-result queue.
        val sheet = shadowOf(page).nextStartedActivityForResult
        assertEquals(LLSPayActivity::class.java.name, sheet.intent.component?.className)
        assertEquals("speaking-plan", sheet.intent.getStringExtra("extra_upc"))
    }
}

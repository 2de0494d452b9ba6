/*
 * Runs the order center screen against a StandInServer that answers each request from a JSON file
 * in a temp directory. Each test writes the answer with serveOrders and launches the screen the
 * way the order plugin does: it registers OrderApi through ServiceLocator and replays the intent
 * that openOrderCenter starts. It then calls waitFor, which idles the main looper, until rows, the
 * empty view or the retry button show. rowTexts lays the list out so its rows exist and reads them
 * back. Setup and teardown bracket both the server and DWApi's base URL property, so two launches
 * in one test share one server.
 */
package com.liulishuo.lingodarwin.order

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.order.activity.OrderCenterActivity
import com.liulishuo.lingodarwin.order.api.OrderApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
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

/** The order center, opened through the order plugin, against the stand-in server's GET api/payment/orders (the pay server's address). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderCenterActivityTest {
    private lateinit var data: Path
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        quietLogs()
        data = Files.createTempDirectory("orders")
        // Port 0 lets the server take a free port, which port() then reads back for the base URL.
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
    }

    @After
    fun tearDown() {
        server.stop()
        // Cleared so a later test in the same JVM does not send requests to this stopped server.
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun serveOrders(json: String) {
        // Answers GET api/payment/orders; the paging test adds orders@page=2.json beside it for
        // the second page.
        val file = data.resolve("GET/api/payment/orders.json")
        // The temp directory starts empty, so the GET/api/payment folders must exist before the
        // write.
        Files.createDirectories(file.parent)
        Files.write(file, json.toByteArray())
    }

    /** Opened as the order plugin (OrderApi, as PluginRegistry registers it) opens it. */
    private fun launch(): OrderCenterActivity {
        val app = RuntimeEnvironment.getApplication()
        // The plugin class is looked up by name, as PluginRegistry does, and bound to OrderApi
        // before register and get use it.
        ServiceLocator.registerClasses(mapOf(OrderApi::class.java to Class.forName("com.liulishuo.lingodarwin.order.OrderPlugin")))
        ServiceLocator.register(app, OrderApi::class.java)
        // A bare host activity; openOrderCenter starts the screen from it, and nextStartedActivity
        // below picks up that intent.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceLocator.get(OrderApi::class.java).openOrderCenter(host)
        return Robolectric.buildActivity(OrderCenterActivity::class.java, shadowOf(host).nextStartedActivity).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // The answer comes back off the main thread, so each pass runs what has been posted to the
        // paused main looper and sleeps briefly, for up to 10 seconds.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The condition is checked once more after the loop, so a timeout fails with the message
        // given.
        assertTrue(what, condition())
    }

    private fun OrderCenterActivity.rowTexts(): List<String> {
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        // The test has no real window, so an explicit measure and layout is what makes the
        // RecyclerView create and bind row views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<TextView>(R.id.order_title) != null }
            .map { row ->
                row.findViewById<TextView>(R.id.order_title).text.toString() + " " +
                    row.findViewById<TextView>(R.id.order_state).text
            }
    }

    @Test
    fun listsTheOrdersOfTheFirstPageWithTheirState() {
        // orderStatus 2 shows as "Paid" and 1 as "Not paid"; for example, the first order reads
        // "Speaking plan Paid".
        serveOrders("""{"currentPage": 1, "total": 2, "orders": [
            {"id": 1, "orderNumber": "N1", "orderStatus": 2, "amountCents": 1990, "createdAt": 1700000000,
             "bundles": [{"upc": "u1", "name": "Speaking plan"}]},
            {"id": 2, "orderNumber": "N2", "orderStatus": 1, "amountCents": 990, "createdAt": 1700000100,
             "bundles": [{"upc": "u2", "name": "Grammar pack"}]}]}""")

        val activity = launch()

        waitFor("two orders listed") { activity.rowTexts().size == 2 }
        // Each entry is the bundle name, a space and the state text, in the order the server sent
        // them.
        assertEquals(listOf("Speaking plan Paid", "Grammar pack Not paid"), activity.rowTexts())
    }

    @Test
    fun anEmptyFirstPageShowsTheEmptyViewAndAFailureTheRetry() {
        serveOrders("""{"currentPage": 1, "total": 0, "orders": []}""")
        val empty = launch()
        waitFor("empty view shown") { empty.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }

        Files.delete(data.resolve("GET/api/payment/orders.json"))
        val failed = launch()
        waitFor("retry shown") { failed.findViewById<View>(R.id.retry_btn).visibility == View.VISIBLE }
    }

    @Test
    fun aRetryAfterAFailedNextPageListsTheFirstPageOnce() {
        serveOrders("""{"currentPage": 1, "total": 50, "orders": [
            {"id": 1, "orderNumber": "N1", "orderStatus": 2, "amountCents": 1990, "createdAt": 1700000000,
             "bundles": [{"upc": "u1", "name": "Speaking plan"}]},
            {"id": 2, "orderNumber": "N2", "orderStatus": 1, "amountCents": 990, "createdAt": 1700000100,
             "bundles": [{"upc": "u2", "name": "Grammar pack"}]}]}""")
        // With total 50 and only two orders listed, the screen asks for more once the list's end
        // is reached.
        val page2 = data.resolve("GET/api/payment/orders@page=2.json")
        // The body is not JSON, so the page-2 request fails to parse.
        Files.write(page2, "not json".toByteArray())
        val activity = launch()

        // scrolled to the end, the second page fails and the screen offers the retry
        waitFor("retry shown") { activity.rowTexts(); activity.findViewById<View>(R.id.retry_btn).visibility == View.VISIBLE }
        // A valid, empty second page is written before the retry, so the reload can succeed.
        Files.write(page2, """{"currentPage": 2, "total": 2, "orders": []}""".toByteArray())
        activity.findViewById<View>(R.id.retry_btn).performClick()

        // The loading layout going away marks the end of the reload that the retry started.
        waitFor("the first page again") { activity.findViewById<View>(R.id.loadingLayout).visibility == View.GONE }
        // Extra layout passes give any duplicate rows a chance to appear before the comparison,
        // which expects each order once.
        repeat(10) { activity.rowTexts(); shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(listOf("Speaking plan Paid", "Grammar pack Not paid"), activity.rowTexts())
    }
}

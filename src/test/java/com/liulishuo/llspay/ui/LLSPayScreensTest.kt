/*
 * Drives the pay library's order list, order detail and pay dialog under Robolectric against a
 * StandInServer. The server is built on a temp directory, and serve writes JSON files into that
 * directory under the request's method and path. Requester points the library at the server's
 * port. Because answers arrive off the main thread, waitFor idles the main looper until they land.
 * PayHost plays the screen hosting the dialog: it passes finished payments to the listener built
 * from Requester and collects the results. The paging and saved-configuration tests skip the UI
 * and check plain values.
 */
package com.liulishuo.llspay.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.llspay.AuthParams
import com.liulishuo.llspay.LLSResult
import com.liulishuo.llspay.Order2
import com.liulishuo.llspay.OrderBundle
import com.liulishuo.llspay.OrderDetail
import com.liulishuo.llspay.OrderPage
import com.liulishuo.llspay.PayPlatform
import com.liulishuo.llspay.PaymentDetail
import com.liulishuo.llspay.PaymentRequester
import com.liulishuo.llspay.PaymentResult
import com.liulishuo.llspay.Payway
import com.liulishuo.llspay.ProductBundle
import com.liulishuo.llspay.WithPath
import com.liulishuo.llspay.huawei.HuaweiPayRequestResponse
import com.liulishuo.llspay.internal.Either
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Right
import com.liulishuo.llspay.okhttp3.RequestFactory
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The pay library's own screens against the stand-in pay server: the order list and an order's
 * detail, and the pay dialog, whose chosen pay way reaches its channel and ends unpaid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LLSPayScreensTest {
    /**
     * The server and its directory are shared by every test in the class. Files written by one
     * test's serve stay for later tests unless the same path is written again.
     */
    companion object {
        private lateinit var data: Path
        private lateinit var server: StandInServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            data = Files.createTempDirectory("llspay")
            // Port 0 lets the server take any free port, which Requester reads back through
            // server.port().
            server = StandInServer(data, 0).apply { start() }
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    /** What the app that opens these screens hands them: its pay server and device identity. */
    private object Requester : PaymentRequester {
        /**
         * This getter is evaluated on each access, so it always carries the port the running
         * server took.
         */
        override val urlScheme: String get() = "http://127.0.0.1:${server.port()}"
        override val networkClient = RequestFactory.createClient()
        override fun createConfig(context: Context) = PayPlatform.Config("")
        override fun createPayContext(context: Context) = AuthParams("device", "sdevice", "darwin")
        override fun consumeHuaweipay(
            input: HuaweiPayRequestResponse,
            androidContext: Activity,
            callback: (LLSResult<Either<Throwable, Unit>>) -> Unit
        ): () -> Unit = {}
    }

    /** A screen that shows the pay dialog and takes its events, as PaymentFlowHandler describes. */
    internal class PayHost : FragmentActivity(), PaymentDialogListener, PaymentDialogHost {
        /**
         * Every result the dialog reports, in arrival order; the pay test expects exactly one.
         */
        val results = mutableListOf<WithPath<out Either<Throwable, PaymentResult>>>()
        /**
         * The listener is lazy, so it is built on first use, after the activity exists, because
         * the activity itself is passed in as this.
         */
        private val listener by lazy { PaymentListenerFactory(Requester)(this, DefaultsStep, this) }
        override fun onPaymentFinished(dialog: PaymentDialog, payway: Payway, result: PaymentDetail) =
            listener.onPaymentFinished(dialog, payway, result)
        override fun onStateChanged(dialog: PaymentDialog, state: Int) {}
        override fun onShow(dialog: PaymentDialog) {}
        override fun onResult(dialog: PaymentDialog, result: WithPath<out Either<Throwable, PaymentResult>>) {
            results += result
        }
        override fun onDismiss(dialog: PaymentDialog) {}
        override fun onAction(dialog: PaymentDialog, action: () -> Unit) {}
    }

    @Before
    fun setUp() = quietLogs()

    /**
     * The request path becomes a file path: "GET/api/payment/orders" is served from orders.json
     * inside data/GET/api/payment, and parent folders are created as needed.
     */
    private fun serve(path: String, json: String) {
        val file = data.resolve("$path.json")
        Files.createDirectories(file.parent)
        Files.write(file, json.toByteArray())
    }

    /**
     * Polls for up to 10 seconds, running queued main-thread work between checks. The last assert
     * names what if the condition still fails.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what, condition())
    }

    /**
     * Builds one order's JSON. Id 1 yields order number N1, which the detail screen is later
     * expected to show, and both amount fields are fixed at 1990.
     */
    private fun order(id: Int, name: String, status: Int, amount: String) = """{"id": $id,
        "orderNumber": "N$id", "orderStatus": $status, "amountCents": 1990, "paymentAmountCents": 1990,
        "displayPaymentAmount": "$amount", "paymentMode": 1, "paymentModeName": "Alipay",
        "createdAt": 1764547200, "bundles": [{"name": "$name"}]}"""

    /**
     * Gathers the texts of every TextView in the tree, depth first and in child order. That order
     * is what lets take(3) read the first three texts of a row.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theOrderListShowsTheServersOrdersAndOpensOnesDetail() {
        // The first order has status 2 and the amount text "CN¥ 19.90"; the row and the detail are
        // checked against both below.
        serve("GET/api/payment/orders", """{"currentPage": 1, "total": 2, "orders": [
            ${order(1, "Speaking plan", 2, "CN¥ 19.90")}, ${order(2, "Grammar pack", 1, "¥9.90")}]}""")
        // The list screen gets its requester from this property, so it is set before the activity
        // is built.
        LLSPayOrderActivity.llspayContext = Requester
        val list = Robolectric.buildActivity(LLSPayOrderActivity::class.java).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
        val rows = list.findViewById<RecyclerView>(R.id.llspay_order_recyclerview)
        // The adapter is filled by a background request, so the test waits for it before laying
        // rows out.
        waitFor("two orders listed") { rows.adapter!!.itemCount == 2 }
        // The explicit measure and layout make the RecyclerView create its row views; without them
        // getChildAt(0) would find no row.
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 1920)
        val first = rows.getChildAt(0)
        // "CN¥ 19.90" from the server is shown as "¥ 19.90", and the second text of the row is
        // empty.
        assertEquals(listOf("Speaking plan", "", "¥ 19.90"), texts(first).take(3))
        assertEquals("Paid", first.findViewById<TextView>(R.id.llspay_order_item_status).text.toString())
        assertEquals("Orders", list.getTitleTextView().text.toString())

        first.performClick()
        // Robolectric records the intent that the click started instead of launching it, so the
        // test builds the detail activity from that intent.
        val opened = shadowOf(list).nextStartedActivity
        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java, opened).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
        val shown = OrderDetailViewHolder(detail.findViewById(R.id.llspay_order_detail_root))
        assertEquals("Speaking plan", shown.name.text.toString())
        // The detail screen splits the same amount into a currency text "¥" and a price text
        // "19.90".
        assertEquals("¥", shown.currency.text.toString())
        assertEquals("19.90", shown.price.text.toString())
        assertEquals("N1", shown.number.text.toString())
    }

    @Test
    fun aFailedOrderPageEndsTheRefreshAndKeepsTheListEmpty() {
        // The page holds one order that has only an id, and the test expects the whole page load
        // to fail rather than show that order.
        serve("GET/api/payment/orders", """{"currentPage": 1, "total": 1, "orders": [{"id": 3}]}""")
        LLSPayOrderActivity.llspayContext = Requester
        val list = Robolectric.buildActivity(LLSPayOrderActivity::class.java).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
        val refresh = list.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.llspay_order_swiperefresh)
        // The test waits for a toast rather than for the adapter, because a failed load leaves the
        // adapter unchanged.
        waitFor("the screen's message") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast())
        // The refresh indicator must be stopped on failure as well as on success.
        assertFalse(refresh.isRefreshing)
        assertEquals(0, list.findViewById<RecyclerView>(R.id.llspay_order_recyclerview).adapter!!.itemCount)
    }

    @Test
    fun orderPagesAreOfferedWhileTheServerHasMore() {
        val detail = OrderDetail(listOf(OrderBundle("a")), "N1", 2, 100, 100, "¥1", 1, "Alipay", 0, 1)
        // Page 1 of a total of 3 holds two orders. After the initial token, the next token asks
        // for page 2 with a count of 2. Page 2 then holds the third order, bringing the count up
        // to the total, so parse offers no further token.
        val page = OrderPage(1, 3, listOf(detail, detail))
        val (_, next) = page.parse(PagedDataSource.Token.initialToken)
        assertEquals(PagedDataSource.Token(count = 2, page = 2), next)
        assertNull(OrderPage(2, 3, listOf(detail)).parse(next).second)
    }

    /**
     * The configuration travels to the dialog in its arguments under the key "builder". Idling the
     * looper after show lets the dialog create its view before the test reads it.
     */
    private fun payDialog(host: PayHost, payways: List<Payway>): PaymentDialog {
        val builder = PaymentConfigBuilder().apply {
            this.payways = payways
            // Price 1990 and original price 2990 cents are expected on screen as "19.9" and
            // "¥29.9".
            detail = PaymentDetail(Order2(7, "N7"), ProductBundle("u1", "Speaking plan", 1990, 2990, null, null, null, 1))
        }
        return PaymentDialog().apply {
            arguments = Bundle().apply { putParcelable("builder", builder) }
            show(host.supportFragmentManager, "pay")
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun thePayDialogReachesTheChosenChannelAndEndsUnpaid() {
        // Answers the sign request for order 7, the order id that payDialog puts in the detail.
        serve("POST/api/payway/alipay/7/params_with_sign", """{"signedString": "app_id=1&sign=x"}""")
        val host = Robolectric.buildActivity(PayHost::class.java).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
        // Both pay ways are listed and no default is set, so the dialog starts with none chosen.
        val dialog = payDialog(host, listOf(Payway.WechatPay, Payway.Alipay))
        val content = dialog.requireView()
        assertTrue(texts(content).containsAll(listOf("WeChat Pay", "Alipay", "19.9", "¥29.9")))
        val confirm = content.findViewById<Button>(R.id.llspay_bt_confirm)
        // No pay way yet: nothing to confirm.
        assertFalse(confirm.isEnabled)

        // The dialog's root is taken as a ViewGroup with one direct child row per pay way; the row
        // is found by its name text.
        val rows = content as ViewGroup
        val alipayRow = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.llspay_tv_payway_name)?.text == "Alipay" }
        alipayRow.performClick()
        assertEquals(Payway.Alipay, dialog.payway)
        assertTrue(confirm.isEnabled)
        // The result arrives from a background request, so the test waits for it. The payment must
        // end as a Left, and the path of the result must start at paymentInterceptor.
        confirm.performClick()

        waitFor("the channel's answer") { host.results.isNotEmpty() }
        val result = host.results.single()
        assertTrue(result.value is Left)
        assertEquals("paymentInterceptor", result.path.first())
        // The config's completed flag stays false because no payment went through.
        dialog.withCachedConfig { assertFalse(completed.value) }
    }

    @Test
    fun thePayDialogsConfigurationSurvivesBeingSaved() {
        // Each checked field is given a value other than what a new builder holds, so a field that
        // writeToParcel dropped would read back differently.
        val builder = PaymentConfigBuilder().apply {
            payways = listOf(Payway.QPay, Payway.Huaweipay)
            defaultPayway = Payway.Huaweipay
            cancelable = false
            extras = listOf(PaymentConfigBuilder.Item.TitleItem(Right("FAQ"), 4))
        }
        val parcel = Parcel.obtain()
        builder.writeToParcel(parcel, 0)
        // Rewinds to the start of the data before reading, as roundTrip does in ParcelCodecTest.
        parcel.setDataPosition(0)
        val read = PaymentConfigBuilder.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(builder.id, read.id)
        assertEquals(listOf(Payway.QPay, Payway.Huaweipay), read.payways)
        assertEquals(Payway.Huaweipay, read.defaultPayway)
        assertFalse(read.cancelable)
        assertEquals("FAQ", ((read.extras.single() as PaymentConfigBuilder.Item.TitleItem).title as Right).value)
    }
}

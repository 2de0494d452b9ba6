/*
 * Drives the pay sheet against one StandInServer kept for the whole class, writing each answer
 * file just before the request that needs it. setUp registers the order and pay plugins by class
 * name, builds a plain host activity and serves bundle u1. openSheet asks OrderApi to show the
 * order, then builds LLSPayActivity from the intent it started. Each sheet test waits, by draining
 * the main looper, for the bundle and the order to load, picks a pay way and confirms, then checks
 * the toast, whether the sheet finished and its result code. The Huawei test skips the sheet and
 * calls OrderPaymentProvider directly, after re-registering the pay plugins for Huawei.
 */
package com.liulishuo.lingodarwin.order

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.pay.PayApi
import com.liulishuo.lingodarwin.order.activity.LLSPayActivity
import com.liulishuo.lingodarwin.order.activity.OrderPaymentProvider
import com.liulishuo.lingodarwin.order.api.OrderApi
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.llspay.Order2
import com.liulishuo.llspay.PaymentDetail
import com.liulishuo.llspay.Payway
import com.liulishuo.llspay.ProductBundle
import com.liulishuo.llspay.WithPath
import com.liulishuo.llspay.internal.Left
import com.liulishuo.overload.huawei.api.HuaweiPayApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The pay sheet as OrderApi (the order plugin, as PluginRegistry registers it) opens it for a
 * bundle, against the stand-in pay server: bundle, order, then the chosen pay way's channel.
 * Alipay is not here, so a payment ends unpaid with the sheet's own message; nor is the WeChat app,
 * so a WeChat payment gets no answer and the order stays unpaid; Huawei pay (HMS) is not here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LLSPayActivityTest {
    companion object {
        // One server for the class: the pay library's requester keeps the pay server's address
        // it was made with.
        private lateinit var data: Path
        private lateinit var server: StandInServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // serve adds files here while the server is running, and the tests rely on them being
            // picked up without a restart.
            data = Files.createTempDirectory("pay")
            server = StandInServer(data, 0).apply { start() }
            // Set before any test, so the pay library's requester is made with this address.
            System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
            System.clearProperty(DWApi.BASE_URL_PROPERTY)
        }
    }

    private lateinit var host: Activity
    private lateinit var snapshot: ServiceLocatorSnapshot

    @Before
    fun setUp() {
        quietLogs()
        // Taken per test before registering, so tearDown also removes the Huawei registrations
        // made by the last test.
        snapshot = ServiceLocatorSnapshot()
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        // Class.forName throws ClassNotFoundException if a named plugin class isn't on the test
        // classpath.
        ServiceLocator.registerClasses(mapOf(
            OrderApi::class.java to Class.forName("com.liulishuo.lingodarwin.order.OrderPlugin"),
            PayApi::class.java to Class.forName("com.liulishuo.lingodarwin.pay.PayModulePlugin")))
        ServiceLocator.register(app, OrderApi::class.java)
        ServiceLocator.register(app, PayApi::class.java)
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Bundle u1 costs 1990 cents, which the sheet shows as 19.9.
        serve("GET/laixpay/v1/bundles/u1", """{"bundle_upc": "u1", "name": "Speaking plan", "price_cents": 1990, "status": 1}""")
    }

    @After
    fun tearDown() = snapshot.restore()

    private fun serve(path: String, json: String) {
        // The answer file lives at METHOD/path.json under data. Files.write truncates an existing
        // file, so a later test replaces an earlier answer for the same path, such as the orders
        // post.
        val file = data.resolve("$path.json")
        Files.createDirectories(file.parent)
        Files.write(file, json.toByteArray())
    }

    private fun openSheet(): LLSPayActivity {
        // showOrder starts the sheet from host, so the intent is read from host's shadow.
        ServiceLocator.get(OrderApi::class.java).showOrder(host, "u1", 1000)
        val intent: Intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(LLSPayActivity::class.java, intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
    }

    /**
     * Up to 10 seconds of draining the main looper with 20 ms sleeps for network threads, then an
     * assert that names what was awaited.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what, condition())
    }

    @Test
    fun alipayIsReachedAndThePaymentEndsUnpaid() {
        // Creates order 7 (N7) and serves signed Alipay parameters for it.
        serve("POST/api/payment/orders", """{"orderId": 7, "orderNumber": "N7"}""")
        serve("POST/api/payway/alipay/7/params_with_sign", """{"signedString": "app_id=1&sign=x"}""")
        val sheet = openSheet()

        // payLayout turns visible once both the bundle and its order have loaded.
        waitFor("the bundle and its order shown") { sheet.findViewById<View>(R.id.payLayout).visibility == View.VISIBLE }
        assertEquals("Speaking plan", sheet.findViewById<TextView>(R.id.titleTextView).text.toString())
        // 1990 cents is shown as 19.9 after the currency sign.
        assertEquals("\uffe519.9", sheet.findViewById<TextView>(R.id.payAmountTextView).text.toString())
        // No WeChat app here: Alipay is the way chosen.
        assertTrue(sheet.findViewById<RadioButton>(R.id.alipayRadioButton).isChecked)

        sheet.findViewById<Button>(R.id.confirmButton).performClick()

        waitFor("the sheet closed") { sheet.isFinishing }
        // One more drain so the toast posted around the finish is shown.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast())
        // Any result code other than RESULT_OK means the caller sees no payment.
        assertNotEquals(Activity.RESULT_OK, shadowOf(sheet).resultCode)
    }

    @Test
    fun theServersPurchaseLimitShowsItsOwnMessage() {
        // The order post gets an error answer instead of an order, which leads to the
        // purchase-limit toast.
        serve("POST/api/payment/orders", """{"code": "16002", "error": "limit"}""")
        val sheet = openSheet()

        waitFor("the limit message") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("You have reached the purchase limit of this package", ShadowToast.getTextOfLatestToast())
        // The sheet stays open after that message.
        assertTrue(!sheet.isFinishing)
    }

    @Test
    fun wechatIsReachedAndWithoutTheWechatAppThePaymentEndsUnpaid() {
        serve("POST/api/payment/orders", """{"orderId": 7, "orderNumber": "N7"}""")
        serve("POST/api/payway/wechat/7/params_with_sign", """{"appid": "wx0000000000000000", "partnerid": 1,
            "prepayid": "p7", "package": "Sign=WXPay", "timestamp": 1, "noncestr": "n", "sign": "s"}""")
        serve("GET/api/payment/orders/7/status", """{"order": {"status": "unpaid"}}""")
        // The controller is kept, unlike in openSheet, so the test can pause and resume the sheet
        // below.
        val controller = Robolectric.buildActivity(LLSPayActivity::class.java,
            host.let { ServiceLocator.get(OrderApi::class.java).showOrder(it, "u1", 1000); shadowOf(it).nextStartedActivity })
        val sheet = controller.apply { get().setTheme(R.style.AppTheme); setup() }.get()
        waitFor("the order made") { sheet.findViewById<View>(R.id.payLayout).visibility == View.VISIBLE }
        // Tapping the WeChat row selects WeChat, which unchecks Alipay.
        sheet.findViewById<View>(R.id.wechatPayItemLayout).performClick()
        assertFalse(sheet.findViewById<RadioButton>(R.id.alipayRadioButton).isChecked)

        sheet.findViewById<Button>(R.id.confirmButton).performClick()
        // The pay request goes to the WeChat SDK, which has no WeChat app to hand it to: the request is
        // not sent, and the payment fails as with Alipay: the sheet closes, unpaid.
        waitFor("the WeChat pay parameters asked") {
            // Reads the same path from the server until its answer contains signType, taken as the
            // sign that the sheet asked for its WeChat parameters; runCatching turns connection
            // errors into null, and orEmpty turns that into an empty string.
            runCatching { URL("http://127.0.0.1:${server.port()}/api/payway/wechat/7/params_with_sign").readText() }
                .getOrNull().orEmpty().contains("signType")
        }
        // Pausing and resuming acts like coming back from a pay app; order 7's status is served as
        // unpaid for any check made then.
        controller.pause().resume()
        // 25 rounds of draining with 40 ms sleeps, about one second, so the status request and the
        // failure can complete.
        repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(40) }
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast())
        assertTrue(sheet.isFinishing)
        assertNotEquals(Activity.RESULT_OK, shadowOf(sheet).resultCode)
    }

    @Test
    fun huaweiPayThroughTheHuaweiPayPluginsEndsUnpaid() {
        // The plugins PluginRegistry takes when ModuleFlags turns Huawei pay and the Huawei channel on.
        val app = RuntimeEnvironment.getApplication()
        // Re-registering PayApi with the Huawei plugin replaces the default pay plugin for this
        // test; the snapshot puts it back in tearDown.
        ServiceLocator.registerClasses(mapOf(
            PayApi::class.java to Class.forName("com.liulishuo.lingodarwin.huawei_pay.PayHuaweiModulePlugin"),
            HuaweiPayApi::class.java to Class.forName("com.huawei.android.hms.agent.HuaWeiPayPlugin")))
        ServiceLocator.register(app, PayApi::class.java)
        ServiceLocator.register(app, HuaweiPayApi::class.java)
        // With these plugins, huawei is the only pay way offered.
        assertEquals(listOf("huawei"), ServiceLocator.get(PayApi::class.java).getPayWays(host))
        serve("POST/api/payway/huawei/7/params_with_sign", """{"merchantName": "m", "merchantId": "1",
            "applicationId": "a", "amount": "19.90", "productName": "Speaking plan", "productDesc": "d",
            "requestId": "r7", "sign": "s", "sdkChannel": 1, "urlver": "2", "signType": "RSA256"}""")

        var result: WithPath<*>? = null
        // Called directly with order 7 and bundle u1 at 1990 cents; the callback stores whatever
        // result comes back.
        OrderPaymentProvider.requestPayment(host, Payway.Huaweipay,
            PaymentDetail(Order2(7, "N7"), ProductBundle("u1", "Speaking plan", 1990, 1990, null, null, null, 1))) { result = it }
        waitFor("Huawei's answer") { result != null }
        // Left is the failed side of the result: the payment ends unpaid.
        assertTrue(result!!.value is Left<*>)
        // path lists the steps reached in order: the request was created and parsed, and the
        // huaweiPay step is where it ended.
        assertEquals(listOf("createHuaweiPayRequest", "parseHuaweiPayRequest", "huaweiPay"), result!!.path)
    }
}

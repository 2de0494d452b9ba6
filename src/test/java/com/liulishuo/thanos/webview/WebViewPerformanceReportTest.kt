/*
 * Replaces the shared ThanosApi2.apiInstance with a fake whose setPropertyProvider calls the given
 * callback at once. The fake decodes the resulting Thanos envelope and keeps the
 * WebViewPagePerformance inside, so each report is visible synchronously. The tests drive
 * WebViewMonitor through page start, error and finish, and feed PerformanceReportCallback a
 * JSON-encoded performance array. The previous instance is saved before each test and restored
 * after it.
 */
package com.liulishuo.thanos.webview

import android.app.Application
import com.liulishuo.lingoweb.safe.PerformanceReportCallback
import com.liulishuo.thanossdk.api.ThanosApi
import com.liulishuo.thanossdk.api.ThanosApi2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import thanos.CommonProperty
import thanos.Thanos
import thanos.WebViewPagePerformance

/** A page's window.performance JSON, as the page script returns it, parsed into the WebViewPagePerformance report. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebViewPerformanceReportTest {

    /**
     * Reports in the order they were sent; single() then asserts there is exactly one.
     */
    private val sent = mutableListOf<WebViewPagePerformance>()
    private lateinit var saved: ThanosApi

    @Before
    fun setUp() {
        saved = ThanosApi2.apiInstance
        ThanosApi2.apiInstance = object : ThanosApi {
            override fun isApplicationForeground() = true
            override fun addApplicationStateListener(applicationStateListener: com.liulishuo.thanossdk.callback.ApplicationStateListener) {}
            override fun setPropertyProvider(callback: (CommonProperty) -> ByteArray) {
                // The callback turns a CommonProperty into envelope bytes; an empty CommonProperty
                // is enough here.
                val message = Thanos.ADAPTER.decode(callback(CommonProperty.Builder().build()))
                assertEquals("WebViewPagePerformance", message.message_name)
                sent += WebViewPagePerformance.ADAPTER.decode(message.message_bytes)
            }
        }
    }

    @After
    fun tearDown() {
        ThanosApi2.apiInstance = saved
    }

    /**
     * The outer escaped quotes make this a JSON string whose content is the array, so the parser
     * must unquote it first. Its items are, in order, resource entries, paint entries and the
     * navigation timing, all in milliseconds.
     */
    private val json = "\"[" +
        "[{\"name\":\"https://h.example/app.js\",\"entryType\":\"resource\",\"startTime\":1.5,\"duration\":2.25,\"initiatorType\":\"script\"}]," +
        "[{\"name\":\"first-paint\",\"entryType\":\"paint\",\"startTime\":12.5,\"duration\":0}]," +
        "{\"navigationStart\":1000,\"fetchStart\":1002,\"responseEnd\":1010,\"loadEventEnd\":1200}" +
        "]\""

    @Test
    fun `a finished page sends one report with its resources, paints and timing`() {
        WebViewMonitor.onInit()
        WebViewMonitor.onPageStart("https://h.example/lesson")
        WebViewMonitor.setKernelDescription("Android WebKit WebView")
        WebViewMonitor.onContentArriving()
        // The URL given here becomes redirectUrl, while the one from onPageStart stays
        // originalUrl.
        PerformanceReportCallback("https://h.example/lesson?step=2").onReceiveValue(json)

        val report = sent.single()
        assertEquals("https://h.example/lesson", report.originalUrl)
        assertEquals("https://h.example/lesson?step=2", report.redirectUrl)
        assertEquals(true, report.is_finished_load)
        assertEquals("Android WebKit WebView", report.webview_kernel_description)
        assertEquals("https://h.example/app.js", report.resources.single().name)
        // Times are scaled by 1000: startTime 1.5 becomes 1500 and duration 2.25 becomes 2250. The
        // timing values follow the same rule, so 1000 becomes 1_000_000 usec.
        assertEquals(1500, report.resources.single().start_time)
        assertEquals(2250, report.resources.single().duration)
        assertEquals("first-paint", report.paints.single().name)
        assertEquals(1_000_000L, report.timing.navigation_start_timestamp_usec)
        assertEquals(1_200_000L, report.timing.load_event_end_timestamp_usec)

        // a second finish of the same visit is not reported again
        PerformanceReportCallback("https://h.example/lesson?step=2").onReceiveValue(json)
        // Still one report after the second finish.
        assertEquals(1, sent.size)
    }

    @Test
    fun `an error marks the load unfinished and broken JSON still reports the page`() {
        WebViewMonitor.onPageStart("https://h.example/broken")
        // The error code is stored as text, here "404".
        WebViewMonitor.onError(404, "Not Found")
        // "\"not json\"" is a valid JSON string but not an array. Parsing it yields no entries,
        // and the page is still reported.
        WebViewMonitor.onPageFinish(5L, "https://h.example/broken", "\"not json\"")

        val report = sent.single()
        assertEquals(false, report.is_finished_load)
        assertEquals("404", report.error_code)
        assertEquals("Not Found", report.error_description)
        assertTrue(report.resources.isEmpty())
    }

    @Test
    fun `a page that never started or has no valid url is not reported`() {
        // A null URL means no valid page start.
        WebViewMonitor.onPageStart(null)
        PerformanceReportCallback("https://h.example/x").onReceiveValue(json)
        assertTrue(sent.isEmpty())
    }
}

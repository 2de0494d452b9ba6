/*
 * Checks that LoggerFacade's setup call initializes the SDK, and that its debug, error and metric
 * calls reach ThanosApi2.apiInstance in the expected form. setUp swaps that shared instance for a
 * recorder that appends one line per call to calls. tearDown puts the saved instance back, so code
 * run afterwards sees the original API again. The test then reads calls to check the order of the
 * calls, the formatting and the final stop.
 */
package com.liulishuo.log

import android.app.Application
import android.content.Context
import com.liulishuo.thanossdk.api.ThanosApi
import com.liulishuo.thanossdk.api.ThanosApi2
import com.liulishuo.thanossdk.model.PagePerformanceStrategy
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app's log calls routed to Thanos once the SDK is set up through LoggerFacade. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoggerFacadeTest {

    /**
     * One line per API call, in call order. The checks match on each line's leading word: d, e,
     * metric or off.
     */
    private val calls = mutableListOf<String>()
    private lateinit var saved: ThanosApi

    @Before
    fun setUp() {
        saved = ThanosApi2.apiInstance
        ThanosApi2.apiInstance = object : ThanosApi {
            override fun initialize(context: Context, appId: String, deviceId: String, appSecret: String, id: Long?, okHttpBuilder: OkHttpClient.Builder, flag: Boolean) {
                calls += "init $appId $deviceId staging=$flag"
            }
            override fun setPerformanceStrategy(strategy: PagePerformanceStrategy) { calls += "strategy $strategy" }
            override fun d(domain: String?, action: String?, code: Int, description: String?, extra: String?) { calls += "d $domain $action" }
            override fun e(domain: String?, action: String?, code: Int, description: String?, extra: String?) { calls += "e $domain $action" }
            override fun stopMonitoring() { calls += "off" }
            override fun reportMetric(domain: String, action: String, value: Double, attributes: Map<String, String>) {
                calls += "metric $domain.$action=$value $attributes"
            }
        }
    }

    @After
    fun tearDown() {
        ThanosApi2.apiInstance = saved
    }

    @Test
    fun `logs go to thanos as category dot type with their arguments applied`() {
        val app = RuntimeEnvironment.getApplication()
        // The app hands in (log host, device id, app name).
        val switch = LoggerFacade.confirmProcessAndInitSdk(app, "google", "a1b2c3", "darwin", OkHttpClient.Builder(), true)
        // The recorded line shows where each argument lands: the app name becomes appId, the
        // device id stays deviceId, and the trailing true becomes the staging flag. The strategy
        // ANNOTATION is set right after init.
        assertEquals(listOf("init darwin a1b2c3 staging=true", "strategy ANNOTATION"), calls)

        // Category and type are joined with a dot, and arguments are applied as String.format
        // does, so "%d items from %s" with 3 and "cache" gives "3 items from cache".
        LoggerFacade.debug("net", "http", "%d items from %s", 3, "cache")
        LoggerFacade.debug("net", "http", "100% done") // no arguments: kept as written
        // A format that does not match its argument would throw if applied, and the message is
        // logged unchanged instead.
        LoggerFacade.debug("net", "http", "%d broken", "not a number") // bad format: kept as written
        LoggerFacade.errorWithThrowable("db", "open", IllegalStateException("locked"), "failed")
        LoggerFacade.reportEvent("web", "load", 1.5)
        switch.onChange(false)

        assertEquals(listOf(
            "d net.http 3 items from cache", "d net.http 100% done", "d net.http %d broken"
        ), calls.filter { it.startsWith("d ") })
        val error = calls.single { it.startsWith("e ") }
        // The error line carries the message, then a newline, then the throwable's class and
        // message.
        assertTrue(error, error.startsWith("e db.open failed\njava.lang.IllegalStateException: locked"))
        // A metric sent without attributes arrives with an empty map.
        assertTrue(calls.contains("metric web.load=1.5 {}"))
        assertEquals("off", calls.last())
    }
}

/*
 * Starts a local HTTP server with /config and /cdn endpoints and builds the CDN client through
 * CdnRouteProvider.createCdnHaClient pointed at them. The client's comparison work goes through a
 * worker that records each task and runs it at once, and log lines are collected through
 * CdnRouteProvider.logger. Lookups return null until the answers are loaded, so eventually polls
 * until routes appear. The test then checks host order by weight and that marking a host as failed
 * moves it behind the others.
 */
package com.liulishuo.cdn_ha

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The CDN client as the app's start builds it: routes read from a server on 127.0.0.1. */
class CdnRouteProviderTest {

    private lateinit var server: HttpServer
    private val worked = CopyOnWriteArrayList<Runnable>()
    private val logged = CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        answer("/config", """{"android": 1.0}""")
        // One provider and bucket with two hosts weighted 1 and 9, so the order by weight is
        // visible in the result.
        answer(
            "/cdn",
            """{"config": [{"provider": "p", "bucket": "b", "hosts": [
                {"host": "light.example", "weight": 1, "cdnProvider": "x"},
                {"host": "heavy.example", "weight": 9, "cdnProvider": "y"}]}]}"""
        )
        server.start()
    }

    private fun answer(path: String, json: String) {
        server.createContext(path) { exchange ->
            val body = json.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    /**
     * Polls every 20 ms for up to ten seconds and returns the last read, which is null if nothing
     * arrived in time.
     */
    private fun <T> eventually(read: () -> T?): T? {
        val deadline = System.currentTimeMillis() + 10_000
        var value = read()
        while (value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            value = read()
        }
        return value
    }

    @Test
    fun `the client reads the routes through the worker and offers the heavier host first`() {
        val base = "http://127.0.0.1:${server.address.port}"
        CdnRouteProvider.logger = { level, message -> logged.add("$level $message") }
        // The worker records each task and then runs it on the calling thread, so a non-empty
        // worked list shows the client used it.
        CdnRouteProvider.client = CdnRouteProvider.createCdnHaClient(
            cdnConfig = object : CdnConfig {
                override fun getConfigUrl() = "$base/config"
                override fun getCdnUrl() = "$base/cdn"
            },
            deviceId = "device-1",
            routeRefreshInterval = 60_000,
            compareWorker = { task -> worked.add(task); task.run() },
            usedClient = OkHttpClient()
        )

        // the first lookups start the loads; the routes come once both answers are in
        val routes = eventually { CdnRouteProvider.client.getAlternatives("light.example") }!!

        // Asking for the light host returns both hosts, with the weight-9 host ahead of the
        // weight-1 host.
        assertEquals(listOf("heavy.example", "light.example"), routes.map { it.host.host })
        assertTrue(worked.isNotEmpty())
        assertTrue(logged.any { it.startsWith("i detect alternative cdn domains") })

        // a failing host drops behind the others (the routes are read once a minute at most)
        CdnRouteProvider.client.markFailure("heavy.example")
        // Asking for the failed host now lists it last, even though its weight is higher.
        val after = eventually { CdnRouteProvider.client.getAlternatives("heavy.example") }!!
        assertEquals(listOf("light.example", "heavy.example"), after.map { it.host.host })
    }
}

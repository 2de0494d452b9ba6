/*
 * Tests ExpiringCache, whose getValue returns null or a held value and may ask its loader for a
 * fresh one. The loader here only records each callback, so the test decides when a load finishes
 * and with what value. The cases cover one load at a time, an old value kept both during a reload
 * and after a failed (null) reload, a ttl past which nothing is served, and JSON loaded over HTTP
 * from a StandInServer reading a temporary directory. AuthTokenTest, in the same file, checks that
 * hashRatio is stable and in range and that authToken is read from a request's Authorization
 * header.
 */
package com.liulishuo.lingodarwin.loginandregister.welcome

import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The refresh-token switch's config cache: when it loads, what it serves, what a failure keeps. */
class ExpiringCacheTest {
    private val callbacks = mutableListOf<(String?) -> Unit>()

    /**
     * The loader only stores its callback; each entry in callbacks is one load that the test
     * finishes by calling it.
     */
    private fun cache(ttl: Long, refreshAfter: Long) =
        ExpiringCache<String>(ttl, refreshAfter) { callbacks += it }

    @Test
    fun nothingUntilTheFirstLoadAndOneLoadAtATime() {
        // Long.MAX_VALUE for both means a loaded value neither expires nor triggers a reload.
        val cache = cache(Long.MAX_VALUE, Long.MAX_VALUE)
        assertNull(cache.getValue())
        assertNull(cache.getValue())
        // Two reads before the first callback answers start only one load.
        assertEquals(1, callbacks.size)

        callbacks[0]("on")
        assertEquals("on", cache.getValue())
        assertEquals(1, callbacks.size)
    }

    @Test
    fun aFailedReloadKeepsTheOldValue() {
        // refreshAfter 0 makes any loaded value due for a reload on the next read, while the
        // Long.MAX_VALUE ttl keeps it servable.
        val cache = cache(Long.MAX_VALUE, 0L)
        cache.getValue()
        callbacks[0]("old")
        // Past refreshAfter: the old value is served while a reload starts.
        assertEquals("old", cache.getValue())
        assertEquals(2, callbacks.size)
        // A null from the loader counts as a failed load and leaves "old" in place.
        callbacks[1](null)
        assertEquals("old", cache.getValue())
    }

    @Test
    fun aValueOlderThanTheTtlIsNotServed() {
        // A ttl of -1 makes any value older than the ttl as soon as it is stored.
        val cache = cache(-1L, Long.MAX_VALUE)
        cache.getValue()
        callbacks[0]("expired")
        assertNull(cache.getValue())
    }

    @Test
    fun theConfigIsReadAsJsonFromTheServer() {
        val data = Files.createTempDirectory("refresh-config")
        Files.createDirectories(data.resolve("GET/refresh_token"))
        // The file at GET/refresh_token/config.json is what the GET for /refresh_token/config
        // below reads.
        Files.write(data.resolve("GET/refresh_token/config.json"), """{"threshold": 0.25}""".toByteArray())
        val server = StandInServer(data, 0).apply { start() }
        try {
            // ttl 60 s, reload after 30 s. The first read starts the load and returns null.
            val cache = ExpiringCache.invoke<Threshold>(60_000L, 30_000L, "http://127.0.0.1:${server.port()}/refresh_token/config")
            assertNull(cache.getValue())
            var value: Threshold? = null
            val deadline = System.currentTimeMillis() + 5_000
            // Polls every 20 ms for up to 5 s, since the load completes off the test thread. If
            // nothing arrives, value stays null and the !! below throws.
            while (value == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                value = cache.getValue()
            }
            assertEquals(0.25, value!!.threshold!!, 0.0)

            // A missing config (404) loads nothing.
            val missing = ExpiringCache.invoke<Threshold>(60_000L, 30_000L, "http://127.0.0.1:${server.port()}/none")
            missing.getValue()
            // A 404 gives nothing to parse, so after the wait the cache still returns null.
            Thread.sleep(300)
            assertNull(missing.getValue())
        } finally {
            server.stop()
        }
    }

    /**
     * The JSON's threshold field is read into this class.
     */
    class Threshold(val threshold: Double?)
}

/** Who takes part in the token refresh, and which token a request carries. */
class AuthTokenTest {
    @Test
    fun theDeviceRatioIsStableAndBetweenZeroAndOne() {
        // The same inputs must give the same ratio, and it must fall in 0.0..1.0, bounds included.
        val ratio = hashRatio("device-1", "refreshToken")!!
        assertEquals(ratio, hashRatio("device-1", "refreshToken")!!, 0.0)
        org.junit.Assert.assertTrue(ratio in 0.0..1.0)
    }

    @Test
    fun theBearerTokenIsReadFromTheAuthorizationHeader() {
        fun request(header: String?) = okhttp3.Request.Builder().url("http://127.0.0.1/")
            .apply { header?.let { header("Authorization", it) } }.build()
        assertEquals("abc", request("Bearer abc").authToken)
        // A Bearer header with nothing after it yields null, and so does a request with no
        // Authorization header.
        assertNull(request("Bearer ").authToken)
        assertNull(request(null).authToken)
    }
}

/*
 * Checks that DNSHelper.create() answers a lookup from the hook's cached addresses when it has
 * them, and otherwise falls through to system resolution.
 */
package com.liulishuo.lingodarwin.center.network

import com.liulishuo.lingodns.hook.LingoDnsHook
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.InetAddress
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

/** The start's clients resolve through DNSHelper: LingoDns's addresses first, else the system's. */
class DNSHelperTest {
    @Test
    fun lingoDnsAddressesComeFirstAndUnknownHostsGoToTheSystem() {
        // The hook knows only one host. For every other host, both the cache and the timed lookup
        // return null, which sends the lookup on to the system resolver.
        LingoDnsHook.hook(object : LingoDnsHook.Dns {
            override fun getDnsFromCache(host: String?): Array<String>? =
                if (host == "cached.lingodarwin.test") arrayOf("10.0.0.7") else null

            override fun getDnsWithTimeout(
                host: String?, timeout: Long, unit: TimeUnit, origin: Callable<Array<InetAddress>>
            ): Array<InetAddress>? = null
        })
        val dns = DNSHelper.create()

        val cached = dns.lookup("cached.lingodarwin.test")
        assertEquals(listOf("10.0.0.7"), cached.map { it.hostAddress })
        // The returned address keeps the host name that was looked up, not only the cached IP.
        assertEquals("cached.lingodarwin.test", cached[0].hostName)

        // An IP literal resolves to itself without any network, so the fallback can be checked
        // offline.
        assertEquals(listOf("127.0.0.1"), dns.lookup("127.0.0.1").map { it.hostAddress })
    }
}

// Stand-in for LingoDns's native DNS hook module (com.liulishuo.lingodns.hook.LingoDnsHook, not in the tree).
package com.liulishuo.lingodns.hook

import java.net.InetAddress
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

/**
 * Holds the [Dns] that the process's host lookups are routed through; the native hook that routes
 * them does not exist on the JVM, so the installed Dns is only kept.
 */
object LingoDnsHook {
    interface Dns {
        fun getDnsFromCache(host: String?): Array<String>?

        fun getDnsWithTimeout(
            host: String?,
            timeout: Long,
            unit: TimeUnit,
            origin: Callable<Array<InetAddress>>,
        ): Array<InetAddress>?
    }

    @Volatile
    var dns: Dns? = null
        private set

    fun hook(dns: Dns) {
        this.dns = dns
    }
}

/*
 * Connects LingoDns to LingoDnsHook. createDnsHook builds a hook that serves cached addresses to
 * devices outside the canary and, for canary devices, resolves through LingoDns with the origin
 * lookup as a fallback. createHookWithDefaults builds a LingoDns around an AIODnsProvider and host
 * filter, installs the hook, then initialises it.
 */
package com.liulishuo.lingodns.hook

import android.content.Context
import com.liulishuo.lingodns.AIODnsProvider
import com.liulishuo.lingodns.HostFilter
import com.liulishuo.lingodns.LingoDns
import com.liulishuo.lingodns.util.IoExecutors
import okhttp3.OkHttpClient
import java.net.InetAddress
import java.util.concurrent.Callable
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

fun createDnsHook(
    lingoDns: LingoDns,
    deviceId: String,
): LingoDnsHook.Dns {
    return object : LingoDnsHook.Dns {

        /**
         * One checker per hook, so every lookup through this hook shares its cached config and
         * fetch thread.
         */
        private val canaryChecker = CanaryChecker(
            deviceId,
            "https://config.example/dns_parallel/production/config"
        )

        override fun getDnsFromCache(host: String?): Array<String>? {
            return host?.let {
                try {
                    // An empty list counts as a miss, and lookup errors are printed and also give
                    // null.
                    lingoDns.getDns(it)?.takeIf { list -> list.isNotEmpty() }?.toTypedArray()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }

        override fun getDnsWithTimeout(
            host: String?,
            timeout: Long,
            unit: TimeUnit,
            origin: Callable<Array<InetAddress>>,
        ): Array<InetAddress>? {
            if (host == null) return null
            // Outside the canary only the cache is used; if any cached string fails to parse, the
            // whole result is null.
            if (!canaryChecker.shouldReleaseCanary()) {
                return getDnsFromCache(host)?.let { cached ->
                    try {
                        cached.map {
                            InetAddress.getByName(it)
                        }.toTypedArray()
                    } catch (e: Exception) {
                        null
                    }
                }
            }
            // Starts with no permits, so tryAcquire waits until the callback releases one.
            val sema = Semaphore(0)
            var addresses: Array<InetAddress>? = null
            // resolve may deliver the result before returning; otherwise wait for it or fall back to the origin lookup
            lingoDns.resolve(host) { ips ->
                addresses = ips.map { InetAddress.getByName(it) }.toTypedArray()
                sema.release()
            }
            // Otherwise the origin lookup starts on the IO pool, the callback gets up to the
            // timeout, and then the origin gets at most 300 ms more; any exception or timeout
            // yields null.
            return addresses ?: runCatching {
                val task = IoExecutors.io.submit(origin)
                (if (sema.tryAcquire(1, timeout, unit)) addresses else null) ?: task.get(300, TimeUnit.MILLISECONDS)
            }.getOrNull()
        }
    }
}

fun LingoDns.Companion.createHookWithDefaults(
    okHttpBuilder: OkHttpClient.Builder = OkHttpClient.Builder(),
    context: Context,
    deviceId: String,
    host: String? = null,
    primaryIp: String? = "203.107.1.33",
    secondaryIp: String? = null,
    tertiaryIp: String? = null,
    fallbackIp: String? = "119.29.29.29",
    filter: (String) -> Boolean = { true }
): LingoDns = LingoDns(
    dnsProviderSelector = AIODnsProvider(
        okHttpBuilder,
        deviceId,
        host,
        primaryIp,
        secondaryIp,
        tertiaryIp,
        fallbackIp
    ),
    acceptFilter = HostFilter.fromPredicate(filter)
).also {
    // The hook is installed before init(context) is called.
    LingoDnsHook.hook(createDnsHook(it, deviceId))
    it.init(context)
}

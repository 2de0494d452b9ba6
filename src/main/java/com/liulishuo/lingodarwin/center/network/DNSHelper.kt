package com.liulishuo.lingodarwin.center.network

import com.liulishuo.lingodns.hook.LingoDnsHook
import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException

/**
 * The app's [Dns] for OkHttp: the addresses that LingoDns holds for a host (the Dns installed on
 * [LingoDnsHook]) come first; a host it does not know, or no LingoDns at all, is looked up by the
 * system.
 */
object DNSHelper {

    @JvmStatic
    fun create(): Dns = AppDns

    private object AppDns : Dns {
        override fun lookup(hostname: String): List<InetAddress> {
            val cached = try {
                LingoDnsHook.dns?.getDnsFromCache(hostname)
            } catch (e: Exception) {
                null
            }
            if (!cached.isNullOrEmpty()) {
                val addresses = cached.mapNotNull { ip ->
                    try {
                        InetAddress.getByName(ip).let { InetAddress.getByAddress(hostname, it.address) }
                    } catch (e: UnknownHostException) {
                        null
                    }
                }
                if (addresses.isNotEmpty()) return addresses
            }
            return Dns.SYSTEM.lookup(hostname)
        }
    }
}

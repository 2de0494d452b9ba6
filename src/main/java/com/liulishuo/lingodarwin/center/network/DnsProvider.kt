package com.liulishuo.lingodarwin.center.network

import okhttp3.Dns

/**
 * The Dns that the app's own OkHttp clients (media downloads among them) resolve with. It is the
 * system's until the app's network setup puts another in.
 */
object DnsProvider {
    @JvmStatic
    var dns: Dns = Dns.SYSTEM
}

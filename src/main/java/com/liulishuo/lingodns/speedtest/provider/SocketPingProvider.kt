/*
 * Measures each IP by timing a TCP connect to one port (80 by default) through SocketPinger, run
 * in turn on IoExecutors.io, and reports an IP-to-milliseconds map. The returned CancellableList
 * is shared with SocketPinger, which registers the current socket in it so that cancel can close
 * that socket mid-connect.
 */
package com.liulishuo.lingodns.speedtest.provider

import com.liulishuo.lingodns.speedtest.SpeedTester
import com.liulishuo.lingodns.util.Cancellable
import com.liulishuo.lingodns.util.CancellableList
import com.liulishuo.lingodns.util.IoExecutors
import com.liulishuo.lingodns.util.Logger
import com.liulishuo.lingodns.util.ResultCallback2
import java.io.IOException

class SocketPingProvider(
    private val port: Int = 80
) : SpeedTester {
    companion object {
    }

    override fun testSpeed(
        ips: List<String>,
        callback: ResultCallback2<Map<String, Int>>
    ): Cancellable {
        val cancellables = CancellableList()
        try {
            IoExecutors.io.execute {
                try {
                    val map = ips.map { ip ->
                        if (cancellables.isCancelled) {
                            callback.onError(IOException("Cancelled"))
                            return@execute
                        }
                        // A failed ping does not throw here, because SocketPinger returns
                        // Int.MAX_VALUE instead.
                        val rtt = SocketPinger.ping(cancellables, ip, port)
                        Logger.d("SocketPingSpeedTestProvider ping $ip rtt = $rtt")
                        ip to rtt
                    }.toMap()
                    callback.onSuccess(map)
                } catch (t: Throwable) {
                    callback.onError(t)
                }
            }
        } catch (t: Throwable) {
            // Catches a throw from execute itself, which is reported on the caller's thread.
            callback.onError(t)
        }
        return cancellables
    }
}

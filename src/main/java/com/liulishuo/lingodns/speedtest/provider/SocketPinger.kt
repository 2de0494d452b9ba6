/*
 * Times one TCP connect in milliseconds. Any exception, such as the connect timeout (5000 ms by
 * default) or a socket closed by cancellation, yields Int.MAX_VALUE.
 */
package com.liulishuo.lingodns.speedtest.provider

import com.liulishuo.lingodns.util.Cancellable
import com.liulishuo.lingodns.util.CancellableList
import com.liulishuo.lingodns.util.Logger
import com.liulishuo.lingodns.util.stateful
import java.net.InetSocketAddress
import java.net.Socket

object SocketPinger {
    fun ping(
        cancellableList: CancellableList,
        host: String,
        port: Int,
        timeout: Int = 5_000,
    ): Int {
        return try {
            val start = System.currentTimeMillis()

            val end = Socket().use {
                // The unlocked check is repeated under the list's lock so that a cancel landing in
                // between is not overwritten. The list is replaced, not appended to, so it holds
                // only the socket being pinged now.
                if (cancellableList.cancellables != CancellableList.CancelledMarker) {
                    synchronized(cancellableList) {
                        if (cancellableList.cancellables != CancellableList.CancelledMarker) {
                            cancellableList.cancellables = listOf(
                                Cancellable.create {
                                    try {
                                        // Close failures are swallowed, and stateful keeps
                                        // repeated cancels to one close.
                                        it.close()
                                    } catch (ignore: Exception) {
                                    }
                                }.stateful(),
                            )
                        }
                    }
                }
                it.connect(InetSocketAddress(host, port), timeout)
                // start is taken before the socket is created, so with start 1000 and this value
                // 1042 the result is 42 ms.
                System.currentTimeMillis()
            }

            (end - start).toInt()
        } catch (e: Exception) {
            Logger.e("SocketPingSpeedTest error", e)
            Int.MAX_VALUE
        }
    }
}

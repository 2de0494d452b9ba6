/*
 * Follows one OkHttp WebSocket handshake call as an EventListener, stamping each phase's time into
 * a WebSocketHandshake builder and noting the peer address, proxy use and any error. Each listener
 * is registered in a shared map under the request's Sec-WebSocket-Key, so MetricsReporter.finish
 * can find it later. report passes everything to MetricsReporter.recordConnection once, from
 * either callFailed or finish. Removing the map entry makes any later report a no-op.
 */
package com.liulishuo.thanossdk.network

import com.liulishuo.thanossdk.utils.DebugFlags
import com.liulishuo.thanossdk.utils.ThanosConfig
import java.io.IOException
import java.io.InterruptedIOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Response
import thanos.WebSocketHandshake
import thanos.WebSocketMetrics

class WebSocketMetricsListener(sendSecValue: String) :
    EventListener() {

    companion object {
        /**
         * Holds live listeners by Sec-WebSocket-Key; an entry lasts from creation until its first
         * report.
         */
        private val listeners = ConcurrentHashMap<String, WebSocketMetricsListener>()

        fun createListener(call: Call?): EventListener {
            return if (DebugFlags.isWebSocketMetricsDisabled) {
                // Without a Sec-WebSocket-Key header, no listener could be matched to the socket
                // later, so NONE is returned.
                val sendSecValue = call?.request()?.header("Sec-WebSocket-Key")

                if (sendSecValue != null) {
                    WebSocketMetricsListener(sendSecValue).also {
                        listeners[sendSecValue] = it
                    }
                } else NONE
            } else NONE
        }

        fun getListener(sendSecValue: String): WebSocketMetricsListener? {
            return listeners[sendSecValue]
        }
    }

    private val secKey: String = sendSecValue
    private val metricsBuilder: WebSocketHandshake.Builder

    private var url = ""
    private var ip = ""
    private var errorType = WebSocketMetrics.ErrorType.NONE
    private var errorCode: String? = null
    private var isProxyConnection = false

    init {
        metricsBuilder = WebSocketHandshake.Builder()
    }

    override fun callStart(call: Call?) {
        metricsBuilder.start_timestamp_usec = ThanosConfig.getMicroSecondTime()
        url = call?.request()?.url()?.toString().orUnknown()
    }

    override fun connectStart(call: Call?, address: InetSocketAddress?, proxy: Proxy?) {
        metricsBuilder.tcp_start_timestamp_usec = ThanosConfig.getMicroSecondTime()
    }

    override fun connectEnd(call: Call?, address: InetSocketAddress?, proxy: Proxy?, protocol: Protocol?) {
        metricsBuilder.tcp_end_timestamp_usec = ThanosConfig.getMicroSecondTime()
    }

    /**
     * connectionAcquired and connectFailed both set ip and the proxy flag, and the last one called
     * wins, so a failed route followed by a good one reports the good route.
     */
    override fun connectionAcquired(call: Call?, connection: Connection?) {
        ip = connection?.route()?.socketAddress()?.address?.hostAddress.orUnknown()
        isProxyConnection = !Proxy.NO_PROXY.equals(connection?.route()?.proxy())
    }

    override fun connectFailed(call: Call?, address: InetSocketAddress?, proxy: Proxy?, protocol: Protocol?, e: IOException?) {
        ip = address?.address?.hostAddress.orUnknown()
        isProxyConnection = Proxy.NO_PROXY != proxy
    }

    override fun secureConnectStart(call: Call?) {
        metricsBuilder.tls_start_timestamp_usec = ThanosConfig.getMicroSecondTime()
    }

    override fun secureConnectEnd(call: Call?, handshake: Handshake?) {
        metricsBuilder.tls_end_timestamp_usec = ThanosConfig.getMicroSecondTime()
    }

    override fun responseHeadersEnd(call: Call?, response: Response?) {
        // A missing response gives 0 rather than null.
        metricsBuilder.response_code = response?.code()?.toLong().toLongOrZero()
    }

    override fun callFailed(call: Call?, ioe: IOException?) {
        errorCode = ioe?.toString().orUnknown()
        // A cancelled call counts as CANCEL unless it was cancelled by a timeout
        errorType = if (call?.isCanceled() == true && ioe != null
            && !(ioe is InterruptedIOException && ioe.toString().contains("timeout")))
            // For example, a cancelled call with an InterruptedIOException whose text contains
            // "timeout" is NETWORK, and a call that was not cancelled is always NETWORK.
            WebSocketMetrics.ErrorType.CANCEL else WebSocketMetrics.ErrorType.NETWORK
        report()
    }

    fun report() {
        // Removing the registry entry is the once-only guard, so a second call from callFailed or
        // finish returns here.
        if (listeners.remove(secKey) == null) return
        metricsBuilder.end_timestamp_usec = ThanosConfig.getMicroSecondTime()

        MetricsReporter.recordConnection(secKey, url, ip, isProxyConnection, metricsBuilder, errorType, errorCode)
    }

    private fun Long?.toLongOrZero(): Long = this ?: 0L

    private fun String?.orUnknown(): String {
        return this ?: "unknown"
    }
}

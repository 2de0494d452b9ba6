/*
 * Collects per-call timing, size and error metrics from OkHttp's event callbacks and hands them
 * off once per call as an encoded message. One NetworkMetrics builder spans the whole call, while
 * a set of transaction builders holds a single hop; addTransactionMetrics seals that hop into the
 * call-level list, and the builders are replaced after a redirect. Callbacks run in OkHttp's order
 * (call start, DNS, connect, TLS, connection acquired, request, response, then callEnd or
 * callFailed), and later stages depend on flags set earlier: isRedirect, keepAlive,
 * connectionReused and redirectUrl. A companion keeps a synchronized registry of live listeners so
 * that a move to background can flag every in-flight call. The metricsReported flag limits
 * reportMetrics to at most one report per listener.
 */
package com.liulishuo.thanossdk.network

import com.liulishuo.thanossdk.api.ThanosApi2
import com.liulishuo.thanossdk.callback.ApplicationStateListener
import com.liulishuo.thanossdk.network.report.NetworkErrorWatcher
import com.liulishuo.thanossdk.utils.DebugFlags
import com.liulishuo.thanossdk.utils.NetworkState
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import java.io.IOException
import java.io.InterruptedIOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.Locale
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealConnection
import okio.ByteString
import thanos.NetworkMetrics
import thanos.NetworkTransactionMetrics
import thanos.NetworkTransactionMetricsCommonSize
import thanos.NetworkTransactionMetricsRequest
import thanos.NetworkTransactionMetricsResponse
import thanos.Thanos

/**
 * # 功能：OkHttp 网络请求指标采集
 */
internal class HttpMetricsListener(
    private val mNetworkMetricsBuilder: NetworkMetrics.Builder,
    private var mNetworkTransactionMetricsBuilder: NetworkTransactionMetrics.Builder,
    private var mNetworkTransactionMetricsRequestCommonSizeBuilder: NetworkTransactionMetricsCommonSize.Builder,
    private var mNetworkTransactionMetricsResponseCommonSizeBuilder: NetworkTransactionMetricsCommonSize.Builder,
    private var mNetworkTransactionMetricsRequestBuilder: NetworkTransactionMetricsRequest.Builder,
    private var mNetworkTransactionMetricsResponseBuilder: NetworkTransactionMetricsResponse.Builder,
    private var isRedirect: Boolean,
    private var keepAlive: Boolean,
    private var connectionReused: Boolean,
    private var metricsReported: Boolean,
    private var redirectCount: Int
) : EventListener() {

    /**
     * Holds the Location of the last redirect response. The next requestHeadersStart consumes and
     * clears it, so that hop's url records the redirect target instead of the call's url.
     */
    private var redirectUrl: String? = null

    /**
     * Receives foreground/background changes only after register() has added it. It also owns the
     * registry shared by all listeners.
     */
    companion object : ApplicationStateListener {
        var TAG: String = "HttpEventListener"
            private set
        /**
         * Each listener adds itself in init and is removed in callEnd or callFailed. The
         * synchronized list protects a single add or remove, but iteration still needs the
         * explicit lock taken in setEnabled.
         */
        private val eventListenerRecords: MutableList<HttpMetricsListener> =
            Collections.synchronizedList(ArrayList<HttpMetricsListener>())

        /**
         * Must be called for setEnabled to receive anything. Without it, a call's background flag
         * is only the value captured in createListener.
         */
        fun register() {
            ThanosApi2.getApiInstance().addApplicationStateListener(this)
        }

        override fun setEnabled(isInForeground: Boolean) {
            // Only the move to background is handled. Returning to the foreground never clears the
            // flag, so a call that was backgrounded at any point stays marked.
            if (!isInForeground) {
                synchronized(eventListenerRecords) {
                    eventListenerRecords.forEach { listener: HttpMetricsListener ->
                        listener.mNetworkMetricsBuilder.app_on_background = true
                    }
                }
            }
        }

        /**
         * When network metrics are disabled, returns EventListener.NONE, so nothing is recorded or
         * registered. The call may be null and is used only for the log line.
         */
        fun createListener(call: Call?): EventListener {
            return if (DebugFlags.isNetworkMetricsEnabled) {
                val metricsBuilder = NetworkMetrics.Builder()
                metricsBuilder.app_on_background =
                    !ThanosApi2.getApiInstance().isApplicationForeground()
                // This call-level start is taken before callStart fires. reportMetrics later sets
                // the matching end, and logMetrics derives the total duration from the pair.
                metricsBuilder.request_start_timestamp_usec =
                    ThanosConfig.getMicroSecondTime()

                ThanosSelfLog.d(TAG) {
                    "callUrl = ${call?.request()?.url()}"
                }

                // All flags start false and the redirect count starts at 0, which is the state the
                // first hop expects.
                return HttpMetricsListener(
                    metricsBuilder,
                    NetworkTransactionMetrics.Builder(),
                    NetworkTransactionMetricsCommonSize.Builder(),
                    NetworkTransactionMetricsCommonSize.Builder(),
                    NetworkTransactionMetricsRequest.Builder(),
                    NetworkTransactionMetricsResponse.Builder(),
                    false,
                    false,
                    false,
                    false,
                    0
                )
            } else {
                EventListener.NONE
            }
        }
    }

    init {
        // Registration happens in init, so every constructed listener enters the registry, not
        // only those built by createListener.
        eventListenerRecords.add(this)
    }

    override fun callStart(call: Call) {
        mNetworkTransactionMetricsBuilder.fetch_start_timestamp_usec =
            ThanosConfig.getMicroSecondTime()
        // Starts each call as NONE, so later stages only ever override it with HTTP, CANCEL or
        // NETWORK.
        mNetworkTransactionMetricsResponseBuilder.error_type = NetworkTransactionMetricsResponse.ErrorType.NONE
    }

    override fun dnsStart(call: Call, domainName: String) {
        // After a redirect, responseBodyEnd has replaced the builders, so the next hop's fetch
        // start is taken again here when it performs a lookup.
        if (isRedirect) {
            mNetworkTransactionMetricsBuilder.fetch_start_timestamp_usec =
                ThanosConfig.getMicroSecondTime()
        }

        mNetworkTransactionMetricsBuilder.dns_start_lookup_timestamp_usec =
            ThanosConfig.getMicroSecondTime()
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress?>) {
        // A literal IP needs no real lookup. Zeroing both values makes the computed DNS time 0
        // instead of the gap between the two callbacks.
        if (NetworkState.isValidIpAddress(domainName)) {
            mNetworkTransactionMetricsBuilder.dns_start_lookup_timestamp_usec = 0
            mNetworkTransactionMetricsBuilder.dns_end_lookup_timestamp_usec = 0
        } else {
            mNetworkTransactionMetricsBuilder.dns_end_lookup_timestamp_usec =
                ThanosConfig.getMicroSecondTime()
        }
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        // If OkHttp reports several connect attempts, each one overwrites this value, so the last
        // attempt wins.
        mNetworkTransactionMetricsBuilder.tcp_start_timestamp_usec = ThanosConfig.getMicroSecondTime()
    }

    override fun secureConnectStart(call: Call) {
        mNetworkTransactionMetricsBuilder.tls_start_timestamp_usec =
            ThanosConfig.getMicroSecondTime()
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        mNetworkTransactionMetricsBuilder.tls_end_timestamp_usec = ThanosConfig.getMicroSecondTime()
    }

    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        mNetworkTransactionMetricsBuilder.tcp_end_timestamp_usec = ThanosConfig.getMicroSecondTime()
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress?,
        proxy: Proxy,
        protocol: Protocol?,
        ioException: IOException
    ) {
        // Records the address of the failed route. A later successful connectionAcquired
        // overwrites both this and the proxy flag.
        mNetworkTransactionMetricsRequestBuilder.ip = orUnknown(inetSocketAddress?.address?.hostAddress)
        mNetworkTransactionMetricsBuilder.is_proxy_connection = Proxy.NO_PROXY != proxy
    }

    override fun connectionAcquired(call: Call, connection: Connection?) {
        // A redirected hop that takes a pooled connection fires no DNS events, so fetch start is
        // taken here. When dnsStart also ran, this later value replaces it.
        if (isRedirect) {
            mNetworkTransactionMetricsBuilder.fetch_start_timestamp_usec =
                ThanosConfig.getMicroSecondTime()
        }
        if (connection is RealConnection) {
            // Reads RealConnection's private successCount by reflection. A count above 0 means the
            // connection already completed an exchange, so it counts as reused. For other
            // Connection types, connectionReused keeps its previous value, which responseBodyEnd
            // may have set.
            connectionReused = RealConnection::class.java.getDeclaredField("successCount").apply { isAccessible = true }.getInt(connection) > 0
        }
        // On a reused connection no handshake belongs to this hop, so the DNS, TCP and TLS values
        // recorded earlier in this hop are zeroed.
        if (connectionReused) {
            mNetworkTransactionMetricsBuilder.dns_start_lookup_timestamp_usec = 0
            mNetworkTransactionMetricsBuilder.dns_end_lookup_timestamp_usec = 0
            mNetworkTransactionMetricsBuilder.tls_start_timestamp_usec = 0
            mNetworkTransactionMetricsBuilder.tls_end_timestamp_usec = 0
            mNetworkTransactionMetricsBuilder.tcp_start_timestamp_usec = 0
            mNetworkTransactionMetricsBuilder.tcp_end_timestamp_usec = 0
        }

        mNetworkTransactionMetricsBuilder.is_proxy_connection =
            Proxy.NO_PROXY != connection?.route()?.proxy()
        // Takes the address actually used by the route; a missing connection or route gives
        // "unknown".
        mNetworkTransactionMetricsRequestBuilder.ip =
            orUnknown(connection?.route()?.socketAddress()?.address?.hostAddress)
    }

    override fun requestHeadersStart(call: Call) {
        mNetworkTransactionMetricsBuilder.request_start_timestamp_usec =
            ThanosConfig.getMicroSecondTime()

        // keepAlive is true when an earlier exchange on this listener finished and no
        // connectionReleased followed. In that case there is no connect phase, so fetch start
        // moves to header send.
        if (keepAlive) {
            mNetworkTransactionMetricsBuilder.fetch_start_timestamp_usec =
                ThanosConfig.getMicroSecondTime()
        }
        // Network details are snapshotted per hop at the moment its headers are sent.
        mNetworkTransactionMetricsRequestBuilder.network_operator = NetworkState.getNetworkOperatorName()
        mNetworkTransactionMetricsRequestBuilder.network_state = NetworkState.getTransactionNetworkState()
        mNetworkTransactionMetricsRequestBuilder.radio_access_technology = NetworkState.getNetworkType()

        // call.request() is the call's original request, so without the override below every hop
        // would report the first url. The override applies to one hop only because it is cleared.
        mNetworkTransactionMetricsRequestBuilder.url = orUnknown(call.request()?.url()?.toString())
        if (redirectUrl != null) {
            mNetworkTransactionMetricsRequestBuilder.url = redirectUrl
            redirectUrl = null
        }
    }

    override fun requestHeadersEnd(call: Call, request: Request?) {
        // Header size comes from Headers.byteCount; a null request counts as 0.
        val headerLength = longOrZero(request?.headers()?.byteCount())

        mNetworkTransactionMetricsRequestCommonSizeBuilder.header_length = headerLength
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        // Fires only when a body is sent. For a request without a body, body_length stays null and
        // counts as 0 in the total.
        mNetworkTransactionMetricsRequestCommonSizeBuilder.body_length = byteCount
    }

    override fun responseHeadersStart(call: Call) {
        // The request's total size is computed here because sending is finished. For example, 300
        // header bytes plus 1200 body bytes give 1500; a missing body adds 0.
        mNetworkTransactionMetricsRequestCommonSizeBuilder.total_length =
            longOrZero(mNetworkTransactionMetricsRequestCommonSizeBuilder.body_length) +
                    longOrZero(mNetworkTransactionMetricsRequestCommonSizeBuilder.header_length)
        mNetworkTransactionMetricsBuilder.request_end_timestamp_usec =
            ThanosConfig.getMicroSecondTime()
    }

    override fun responseHeadersEnd(call: Call, response: Response?) {
        // Falls back to "unknown" when the trace header is absent.
        mNetworkTransactionMetricsResponseBuilder.x_b3_trace_id = orUnknown(response?.header("X-B3-Traceid"))
        mNetworkTransactionMetricsBuilder.network_protocol_name = orUnknown(response?.protocol()?.name)

        // This also decides whether responseBodyEnd starts fresh builders for a next hop.
        isRedirect = response?.isRedirect == true
        // If the redirect has no Location header, redirectUrl is left unchanged, so the next hop
        // uses the call's url unless an override is still pending.
        if (isRedirect) {
            val location = response?.header("Location")
            if (location != null) {
                redirectUrl = location
            }
        }

        if (response != null) {
            // Unlike the other timestamps, this one comes from the response itself, in
            // milliseconds, and is scaled to microseconds. For example, 5 ms becomes 5000 µs.
            mNetworkTransactionMetricsBuilder.response_start_timestamp_usec =
                response.receivedResponseAtMillis() * 1000
        }
        mNetworkTransactionMetricsResponseCommonSizeBuilder.header_length =
            longOrZero(response?.headers()?.byteCount())

        val responseCode = intOrZero(response?.code())
        // Codes outside 200–399 are flagged as HTTP errors: 404 becomes HTTP, while a 302 redirect
        // stays NONE. A null response gives code 0 and is also flagged.
        if (responseCode < 200 || responseCode >= 400) {
            mNetworkTransactionMetricsResponseBuilder.error_type = NetworkTransactionMetricsResponse.ErrorType.HTTP
        }
        // error_code holds the status message text, not the numeric code.
        mNetworkTransactionMetricsResponseBuilder.error_code = orUnknown(response?.message())
        mNetworkTransactionMetricsResponseBuilder.status_code = intOrZero(response?.code())
    }

    override fun responseBodyEnd(call: Call?, byteCount: Long) {
        mNetworkTransactionMetricsBuilder.response_end_timestamp_usec =
            ThanosConfig.getMicroSecondTime()
        // A canceled call is marked CANCEL here, and the check below then skips adding this hop,
        // so it never enters the list.
        if (call != null && call.isCanceled) {
            mNetworkTransactionMetricsResponseBuilder.error_type = NetworkTransactionMetricsResponse.ErrorType.CANCEL
        }
        mNetworkTransactionMetricsResponseCommonSizeBuilder.body_length = byteCount
        mNetworkTransactionMetricsResponseCommonSizeBuilder.total_length =
            longOrZero(mNetworkTransactionMetricsResponseCommonSizeBuilder.header_length) +
                    longOrZero(mNetworkTransactionMetricsResponseCommonSizeBuilder.body_length)

        // This check must run before keepAlive is set below. Only a hop that follows an unreleased
        // earlier exchange is marked reused, never the first hop.
        if (keepAlive) {
            connectionReused = true
        }

        if (call == null || !call.isCanceled) {
            // A null call still records the hop.
            addTransactionMetrics()
        }

        // Setting this lets the next hop take its fetch start at header send and be marked reused,
        // until connectionReleased clears the flag.
        keepAlive = true

        // 重定向时为下一次请求重新开始采集
        if (isRedirect) {
            mNetworkTransactionMetricsBuilder = NetworkTransactionMetrics.Builder()
            mNetworkTransactionMetricsRequestCommonSizeBuilder = NetworkTransactionMetricsCommonSize.Builder()
            mNetworkTransactionMetricsResponseCommonSizeBuilder = NetworkTransactionMetricsCommonSize.Builder()
            mNetworkTransactionMetricsRequestBuilder = NetworkTransactionMetricsRequest.Builder()
            mNetworkTransactionMetricsResponseBuilder = NetworkTransactionMetricsResponse.Builder()
            // callStart does not run again for the next hop, so the NONE default is restored here.
            mNetworkTransactionMetricsResponseBuilder.error_type = NetworkTransactionMetricsResponse.ErrorType.NONE

            // Counts redirects whose bodies finished. reportMetrics copies the count into the
            // call-level metrics.
            redirectCount++
        }
    }

    override fun callFailed(call: Call, ioException: IOException?) {
        // The url comes from call.request() without consulting redirectUrl. Network details are
        // captured again because the failure may have come before any request headers were sent.
        mNetworkTransactionMetricsRequestBuilder.url = orUnknown(call.request()?.url()?.toString())
        mNetworkTransactionMetricsRequestBuilder.network_operator = NetworkState.getNetworkOperatorName()
        mNetworkTransactionMetricsRequestBuilder.network_state = NetworkState.getTransactionNetworkState()
        mNetworkTransactionMetricsRequestBuilder.radio_access_technology = NetworkState.getNetworkType()
        // The exception text replaces any status message stored earlier.
        mNetworkTransactionMetricsResponseBuilder.error_code = orUnknown(ioException?.toString())
        // Classification works as follows. A canceled call with an InterruptedIOException whose
        // text contains "timeout" becomes NETWORK. Any other canceled call becomes CANCEL. A call
        // that was not canceled, or had no exception, becomes NETWORK.
        if (call != null && call.isCanceled && ioException != null) {
            if (ioException is InterruptedIOException) {
                // 如果是 timeout 则上报为网络问题，其他情况上报为正常取消
                if (ioException.toString().contains("timeout")) {
                    mNetworkTransactionMetricsResponseBuilder.error_type =
                        NetworkTransactionMetricsResponse.ErrorType.NETWORK
                } else {
                    mNetworkTransactionMetricsResponseBuilder.error_type =
                        NetworkTransactionMetricsResponse.ErrorType.CANCEL
                }
            } else {
                mNetworkTransactionMetricsResponseBuilder.error_type = NetworkTransactionMetricsResponse.ErrorType.CANCEL
            }
        } else {
            mNetworkTransactionMetricsResponseBuilder.error_type = NetworkTransactionMetricsResponse.ErrorType.NETWORK
        }
        // The current hop is sealed even if only partly filled, then reported, and the listener
        // then leaves the registry.
        addTransactionMetrics()
        reportMetrics()
        eventListenerRecords.remove(this)
    }

    override fun connectionReleased(call: Call, connection: Connection?) {
        // Clearing keepAlive means the next hop on a new connection neither moves its fetch start
        // nor counts as reused.
        keepAlive = false
    }

    override fun callEnd(call: Call) {
        // Does not add a transaction, because responseBodyEnd has already sealed each completed
        // hop.
        reportMetrics()
        eventListenerRecords.remove(this)
    }

    private fun addTransactionMetrics() {
        // Builds the size sub-messages first so they can be nested into the request and response,
        // then builds the whole transaction with the reuse flag and appends it.
        mNetworkTransactionMetricsRequestBuilder.common_size = mNetworkTransactionMetricsRequestCommonSizeBuilder.build()
        mNetworkTransactionMetricsResponseBuilder.common_size = mNetworkTransactionMetricsResponseCommonSizeBuilder.build()

        mNetworkMetricsBuilder.network_transaction_metrics.add(
            mNetworkTransactionMetricsBuilder.run {
                request = mNetworkTransactionMetricsRequestBuilder.build()
                response = mNetworkTransactionMetricsResponseBuilder.build()
                is_reused_connection = connectionReused
                build()
            }
        )
    }

    private fun reportMetrics() {
        // callEnd and callFailed can both reach this method; the flag makes the second call do
        // nothing.
        if (metricsReported) {
            // 已上报，不作处理
        } else {
            metricsReported = true

            // Reads the current hop's error_type. After a redirect reset this is NONE unless a
            // later stage changed it. For NETWORK errors, the url of the last sealed transaction
            // is recorded.
            if (mNetworkTransactionMetricsResponseBuilder.error_type ==
                NetworkTransactionMetricsResponse.ErrorType.NETWORK
            ) {
                // 记录网络失败的请求
                NetworkErrorWatcher.getInstance()
                    ?.recordRequest(
                        mNetworkMetricsBuilder.network_transaction_metrics.lastOrNull()?.request?.url ?: ""
                    )
            }

            mNetworkMetricsBuilder.redirect_count = redirectCount
            // The call-level end is taken at report time, not at the last callback.
            mNetworkMetricsBuilder.request_end_timestamp_usec = ThanosConfig.getMicroSecondTime()

            val networkMetrics = mNetworkMetricsBuilder.build()
            if (ThanosSelfLog.isEnabled()) {
                logMetrics(networkMetrics)
            }

            // Supplies a lambda that wraps the encoded metrics, under the message name
            // "NetworkMetrics", together with the common property it is given, and returns the
            // encoded envelope.
            ThanosApi2.getApiInstance().setPropertyProvider {
                Thanos.Builder()
                    .common_property(it)
                    .message_name("NetworkMetrics")
                    .message_bytes(
                        ByteString.of(*networkMetrics.encode())
                    ).build().encode()
            }
        }
    }

    private fun formatTime(timestamp: Long): String {
        // Takes epoch milliseconds. A new formatter is created per call because a SimpleDateFormat
        // must not be shared across threads.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(timestamp))
    }

    private fun logMetrics(networkMetrics: NetworkMetrics) {
        // Both messages are built lazily, and logMetrics runs only when self-logging is enabled.
        ThanosSelfLog.d(TAG) {
            networkMetrics.toString()
        }

        ThanosSelfLog.d(TAG) {
            val builder = StringBuilder()
            builder.append("\n")
            builder.append("Timing:\n")
            // Each microsecond value is divided by 1000 before subtracting, so each side is
            // truncated first. For example, 1999 µs to 3001 µs prints 3 − 1 = 2 ms.
            builder.append(
                "任务总耗时:  " +
                        (longOrZero(networkMetrics.request_end_timestamp_usec) / 1000 -
                                longOrZero(networkMetrics.request_start_timestamp_usec) / 1000)
                        + ")" + "ms\n"
            )
            builder.append("app_on_background：" + networkMetrics.app_on_background + " \n")

            // Prints one block per sealed hop. Phases zeroed for reused connections or literal IPs
            // print 0 ms.
            networkMetrics.network_transaction_metrics.forEach {
                // 当前请求
                builder.append("   当前请求: " + it.request.url + "\n")
                // 开始请求时间
                builder.append(
                    "   开始请求时间: " +
                            formatTime(longOrZero(it.fetch_start_timestamp_usec) / 1000) + "\n"
                )
                // 客户端未发起DNS解析请求时记录在域名解析过程中的总时间为0
                // DNS 解析耗时
                builder.append(
                    "   DNS 解析耗时: " +
                            (longOrZero(it.dns_end_lookup_timestamp_usec) / 1000 -
                                    longOrZero(it.dns_start_lookup_timestamp_usec) / 1000) + "ms\n"
                )
                // TCP 建连耗时(包括 TLS 握手时间)
                builder.append(
                    "   TCP 建连耗时(包括 TLS 握手时间): " +
                            (longOrZero(it.tcp_end_timestamp_usec) / 1000 -
                                    longOrZero(it.tcp_start_timestamp_usec) / 1000) +
                            "ms\n"
                )
                //    TLS 握手耗时
                builder.append(
                    "   TLS 握手耗时: " +
                            (longOrZero(it.tls_end_timestamp_usec) / 1000 -
                                    longOrZero(it.tls_start_timestamp_usec) / 1000) + "ms\n"
                )
                // 客户端发送HTTP请求到服务器所耗费的时间
                builder.append(
                    "   客户端发送HTTP请求到服务器所耗费的时间: " +
                            (longOrZero(it.request_end_timestamp_usec) / 1000 -
                                    longOrZero(it.request_start_timestamp_usec) / 1000) +
                            "ms\n"
                )
                // 响应报文首字节到达时间
                builder.append(
                    "   响应报文首字节到达时间: " +
                            (longOrZero(it.response_start_timestamp_usec) / 1000 -
                                    longOrZero(it.request_end_timestamp_usec) / 1000) + "ms\n"
                )
                // 客户端从开始接收数据到接收完所有数据的时间
                builder.append(
                    "   客户端从开始接收数据到接收完所有数据的时间: " +
                            (longOrZero(it.response_end_timestamp_usec) / 1000 -
                                    longOrZero(it.response_start_timestamp_usec) / 1000) + "ms\n"
                )
                // 当前请求网络耗时
                builder.append(
                    "   当前请求网络耗时: " +
                            (longOrZero(it.response_end_timestamp_usec) / 1000 -
                                    longOrZero(it.fetch_start_timestamp_usec) / 1000) + "ms\n"
                )
            }

            builder.toString()
        }
    }

    /**
     * Maps a missing status code to 0, which the status check treats as an HTTP error.
     */
    private fun intOrZero(integer: Int?): Int {
        if (integer == null) {
            return 0
        }
        return integer
    }

    /**
     * Lets size and time arithmetic treat an unset field as 0.
     */
    private fun longOrZero(long: Long?): Long {
        if (long == null) {
            return 0
        }
        return long
    }

    /**
     * Gives text fields the fixed value "unknown" instead of null.
     */
    private fun orUnknown(string: String?): String {
        if (string == null) {
            return "unknown"
        }
        return string
    }

}

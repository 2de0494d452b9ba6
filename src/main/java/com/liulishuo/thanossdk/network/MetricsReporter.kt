/*
 * Gathers WebSocket metrics per connection under its Sec-WebSocket-Key and publishes each
 * connection as one encoded record. recordConnection, called from the handshake listener, creates
 * the Holder. Sends and receives are counted only while a Holder exists, so traffic seen before it
 * is dropped. recordClose or recordFailure stamps the close time, removes the Holder and passes it
 * to publish, which adds the transactions and network state and wraps the bytes in a Thanos
 * message.
 */
package com.liulishuo.thanossdk.network

import com.liulishuo.thanossdk.api.ThanosApi2
import com.liulishuo.thanossdk.utils.NetworkState
import com.liulishuo.thanossdk.utils.ThanosConfig
import java.net.ProtocolException
import okhttp3.WebSocket
import okhttp3.internal.ws.RealWebSocket
import okio.ByteString
import thanos.Thanos
import thanos.WebSocketHandshake
import thanos.WebSocketMetrics
import thanos.WebSocketTransactionMetrics

object MetricsReporter {

    /**
     * Maps a Sec-WebSocket-Key to its in-progress metrics; a key is removed on its first close or
     * failure, so later frames for it are ignored.
     */
    private val holders = mutableMapOf<String, Holder>()

    private class Holder {
        val transactions = mutableMapOf<Int, WebSocketTransactionMetrics.Builder>()
        val builder = WebSocketMetrics.Builder()
    }

    fun recordConnection(
        sendSecValue: String,
        url: String,
        ip: String,
        isProxyConnection: Boolean,
        handshakeBuilder: WebSocketHandshake.Builder,
        errorType: WebSocketMetrics.ErrorType?,
        errorCode: String?
    ) {
        val holder = holders.getOrPut(sendSecValue) { Holder() }
        holder.builder.url(url).ip(ip).shake_hands(handshakeBuilder.build())
            .is_proxy_connection(isProxyConnection)
        // A null or NONE error type leaves the error fields unset, so a clean handshake reports no
        // error.
        if (null != errorType && errorType != WebSocketMetrics.ErrorType.NONE) {
            holder.builder.error_code(errorCode).error_type(errorType)
        }
    }

    /**
     * Returns sendRet unchanged so the call can wrap the send itself. Bytes add up per transaction
     * id: two sends of 100 and 50 bytes under id 7 give total_send_bytes_length 150, with the
     * later end timestamp.
     */
    fun recordSend(sendRet: Boolean, webSocket: WebSocket, data: ByteString, transactionId: Int): Boolean {
        if (!sendRet) return false
        getSecKey(webSocket)?.let {
            holders[it]?.let { holder ->
                holder.transactions.getOrPut(transactionId) { WebSocketTransactionMetrics.Builder() }
                    .also { transaction ->
                        transaction.send_end_timestamp_usec = ThanosConfig.getMicroSecondTime()
                        transaction.total_send_bytes_length =
                            (transaction.total_send_bytes_length ?: 0L) + data.size
                    }
            }
        }
        return sendRet
    }

    /**
     * Text frames count under transaction id 1 by character length, binary frames under id 2 by
     * byte size; a null payload adds 0 but still stamps the receive time.
     */
    fun onMessage(webSocket: WebSocket?, text: String?) = recordReceive(webSocket, 1, text?.length ?: 0)

    fun onMessage(webSocket: WebSocket?, bytes: ByteString?) = recordReceive(webSocket, 2, bytes?.size ?: 0)

    fun recordClose(webSocket: WebSocket?) {
        getSecKey(webSocket ?: return)?.let {
            // getOrPut ensures a Holder exists, so a close with no recorded connection still
            // publishes a record holding only the close time.
            holders.getOrPut(it) { Holder() }.builder.close_timestamp_usec = ThanosConfig.getMicroSecondTime()
            holders.remove(it)?.let { holder -> publish(holder) }
        }
    }

    fun recordFailure(webSocket: WebSocket?, t: Throwable?) {
        getSecKey(webSocket ?: return)?.let {
            val holder = holders.getOrPut(it) { Holder() }
            holder.builder.close_timestamp_usec = ThanosConfig.getMicroSecondTime()
            holder.builder.error_code = t?.toString() ?: "unknow"
            // An error type already set by recordConnection is kept, and only error_code is
            // overwritten. Otherwise a ProtocolException becomes WEB_SOCKET, and any other
            // throwable, including null, becomes NETWORK.
            if (holder.builder.error_type == null || holder.builder.error_type == WebSocketMetrics.ErrorType.NONE) {
                holder.builder.error_type = if (t is ProtocolException)
                    WebSocketMetrics.ErrorType.WEB_SOCKET
                else
                    WebSocketMetrics.ErrorType.NETWORK
            }

            holders.remove(it)?.let { h -> publish(h) }
        }
    }

    fun finish(webSocket: WebSocket?) {
        getSecKey(webSocket ?: return)?.let {
            WebSocketMetricsListener.getListener(it)?.report()
        }
    }

    private fun recordReceive(webSocket: WebSocket?, transactionId: Int, bytesSize: Int) {
        getSecKey(webSocket ?: return)?.let {
            holders[it]?.let { holder ->
                holder.transactions.getOrPut(transactionId) { WebSocketTransactionMetrics.Builder() }
                    .also { transaction ->
                        transaction.receive_end_timestamp_usec = ThanosConfig.getMicroSecondTime()
                        transaction.total_receive_bytes_length =
                            (transaction.total_receive_bytes_length ?: 0L) + bytesSize
                    }
            }
        }
    }


    private fun publish(holder: Holder) {
        // Transaction builders are built only here, so every send and receive recorded up to the
        // close lands in the record.
        holder.builder.transaction = holder.transactions.mapValues {
            it.value.build()
        }

        holder.builder.network_state = NetworkState.getWebSocketNetworkState()
        holder.builder.network_operator = NetworkState.getNetworkOperatorName()
        holder.builder.radio_access_technology = NetworkState.getNetworkType()
        val bs = holder.builder.build().encode()
        ThanosApi2.getApiInstance().setPropertyProvider {
            Thanos.Builder().common_property(it).message_name("WebSocketMetrics").run {
                message_bytes(ByteString.of(*bs))
                this.build().encode()
            }
        }
    }

    // Reads the private Sec-WebSocket-Key of OkHttp's RealWebSocket by reflection
    private fun getSecKey(webSocket: WebSocket): String? {
        val field = RealWebSocket::class.java.getDeclaredField("key")
        if (!field.isAccessible) {
            field.isAccessible = true
        }
        // as? yields null when the field is not a String, and callers then skip recording.
        return field.get(webSocket) as? String
    }

}

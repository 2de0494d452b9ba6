package com.liulishuo.lingodarwin.center.network

import android.content.Context
import android.os.Build
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.appconfig.core.DataSource
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.config.ApiHost
import com.neovisionaries.ws.client.WebSocketFactory
import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import okhttp3.Request

/**
 * Android 4.1–4.4 support TLS 1.1/1.2 but do not turn them on; servers that accept only TLS 1.2
 * then fail. On those versions the default HTTPS socket factory is replaced by one that enables
 * every protocol the system supports. Newer systems are left as they are.
 */
object SslWorkaround {
    private const val TAG = "SslWorkaround"

    @JvmStatic
    fun setupSslWorkaround(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) return
        try {
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, null, null)
            HttpsURLConnection.setDefaultSSLSocketFactory(AllProtocolsSocketFactory(sslContext.socketFactory))
            AppLogger.info(TAG, "TLS 1.1/1.2 enabled")
        } catch (e: Exception) {
            AppLogger.error(TAG, "setup failed: %s", e)
        }
    }

    /** A factory of web sockets (the chat and the online scorer), its TLS as the app's. */
    @JvmStatic
    fun createWebSocketFactory(): WebSocketFactory =
        WebSocketFactory().setSSLSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory())

    /**
     * AppConfig fetches its environments through the app's simple client (its HTTPS goes through
     * the socket factory above where the workaround applies) from the config server, the setting
     * `lingodarwin.appconfig.baseUrl` (see [ApiHost]); a reply other than 2xx gives no config.
     */
    @JvmStatic
    fun registerConfiguration(builder: AppConfig.Builder) {
        builder.setDataSource(object : DataSource() {
            override fun fetch(environmentName: String, projectName: String): String? {
                val request = Request.Builder()
                    .url(ApiHost.getAppConfigUrl() + projectName + "/" + environmentName)
                    .get()
                    .build()
                DWApi.getInstance().simpleOkHttpClient.newCall(request).execute().use {
                    return if (it.isSuccessful) it.body()?.string() else null
                }
            }
        })
    }

    private class AllProtocolsSocketFactory(private val delegate: SSLSocketFactory) : SSLSocketFactory() {
        override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

        override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

        override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket =
            enable(delegate.createSocket(s, host, port, autoClose))

        override fun createSocket(host: String, port: Int): Socket = enable(delegate.createSocket(host, port))

        override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket =
            enable(delegate.createSocket(host, port, localHost, localPort))

        override fun createSocket(host: InetAddress, port: Int): Socket = enable(delegate.createSocket(host, port))

        override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket =
            enable(delegate.createSocket(address, port, localAddress, localPort))

        private fun enable(socket: Socket): Socket {
            if (socket is SSLSocket) socket.enabledProtocols = socket.supportedProtocols
            return socket
        }
    }
}

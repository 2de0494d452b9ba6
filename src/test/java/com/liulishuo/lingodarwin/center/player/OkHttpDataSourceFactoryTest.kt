/*
 * Reads a ten-byte file from a local HTTP server through ExoPlayer data sources made by
 * OkHttpDataSourceFactory. Mobile and Wi-Fi network states are faked on Robolectric's
 * ConnectivityManager shadow. A factory built with a TransferListener makes sources that read even
 * on mobile data and report the transfer start. A factory built without one makes sources that
 * throw DetectMobileDataSource.ForbidException on open while mobile data is active, and read
 * normally on Wi-Fi. readAll opens, drains and closes a source in that order.
 */
package com.liulishuo.lingodarwin.center.player

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import com.liulishuo.lingodarwin.center.service.DetectMobileDataSource
import com.sun.net.httpserver.HttpServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OkHttpDataSourceFactoryTest {
    private lateinit var server: HttpServer
    private lateinit var uri: Uri

    @Before
    fun startServer() {
        // Registers the Robolectric application with AppContext before any data source is created.
        com.liulishuo.lingodarwin.center.app.AppContext.setApp(RuntimeEnvironment.getApplication())
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Serves the fixed body 0123456789 at /a.mp3 with its exact length, so a full read must
        // return those ten bytes.
        server.createContext("/a.mp3") { exchange ->
            val bytes = "0123456789".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        uri = Uri.parse("http://127.0.0.1:${server.address.port}/a.mp3")
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * Makes a connected network of the given ConnectivityManager type the active one. Switching
     * types between opens is how the tests move from mobile data to Wi-Fi.
     */
    private fun useNetwork(type: Int) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
    }

    private fun readAll(source: DataSource): String {
        // A DataSpec with only the URI asks for the whole resource from position 0.
        source.open(DataSpec(uri))
        val buffer = ByteArray(64)
        val out = StringBuilder()
        while (true) {
            // The 64-byte buffer takes all ten bytes in one read, and a negative count marks the
            // end of input.
            val n = source.read(buffer, 0, buffer.size)
            if (n < 0) break
            out.append(String(buffer, 0, n))
        }
        // Closed after reading, so the HTTP response is released before the next source opens.
        source.close()
        return out.toString()
    }

    @Test
    fun plainFactoryReadsTheServerAndReportsTransfers() {
        // Mobile data is active here, yet the source from the listener-built factory still reads.
        useNetwork(ConnectivityManager.TYPE_MOBILE)
        val started = AtomicInteger()
        val listener = object : TransferListener {
            override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {}
            override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
                started.incrementAndGet()
            }
            override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int) {}
            override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {}
        }
        val factory = OkHttpDataSourceFactory(OkHttpClient(), "test", listener)
        assertEquals("0123456789", readAll(factory.createDataSource()))
        // One open of one source gives exactly one transfer start.
        assertEquals(1, started.get())
    }

    @Test
    fun detectingFactoryRefusesMobileDataAndReadsOnWifi() {
        // Built without a listener, this factory's sources are expected to fail on open while
        // mobile data is active.
        val factory = OkHttpDataSourceFactory(OkHttpClient(), "test")
        useNetwork(ConnectivityManager.TYPE_MOBILE)
        try {
            // The refusal comes at open, before any byte is read, so only open is called here.
            factory.createDataSource().open(DataSpec(uri))
            fail("opened on mobile data")
        } catch (e: DetectMobileDataSource.ForbidException) {
            assertTrue(true)
        }
        // The same factory now yields a source that reads, so the network type is checked at each
        // open, not when the factory is built.
        useNetwork(ConnectivityManager.TYPE_WIFI)
        assertEquals("0123456789", readAll(factory.createDataSource()))
    }
}

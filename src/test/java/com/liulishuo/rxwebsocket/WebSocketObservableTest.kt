/*
 * Runs WebSocketObservable against a minimal websocket server on a loopback ServerSocket and
 * checks the events it emits. serveOneClient accepts one connection on a background thread and
 * completes the upgrade handshake. It then writes one text frame and one binary frame. events()
 * wraps the observable in a buffered Flowable. The tests check event order and type, binary
 * filtering, closing the socket when the subscription ends, and a refused connection.
 */
package com.liulishuo.rxwebsocket

import android.app.Application
import com.liulishuo.rxwebsocket.event.FailureEvent
import com.liulishuo.rxwebsocket.event.MessageEvent
import com.liulishuo.rxwebsocket.event.OpenEvent
import com.liulishuo.rxwebsocket.event.SocketEvent
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.TimeUnit
import okio.ByteString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * OkHttp's websocket callbacks become SocketEvents of one Flowable; the server is a minimal
 * websocket server on 127.0.0.1 that sends one text and one binary frame.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebSocketObservableTest {

    /**
     * Port 0 lets the OS choose a free port. The url reads that port at construction, after the
     * socket is already bound.
     */
    private val server = ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"))
    private val url = "ws://127.0.0.1:${server.localPort}/socket"
    private var client: Socket? = null

    @After
    fun stop() {
        client?.close()
        server.close()
    }

    private fun serveOneClient() {
        // The thread is a daemon, so a blocked accept cannot keep the JVM alive. Any exception,
        // such as accept failing once the server socket is closed, ends the thread without a
        // trace.
        Thread {
            try {
                // Keeping the accepted socket lets the dispose test read from the server's end of
                // the connection.
                val socket = server.accept().also { client = it }
                val reader = socket.getInputStream().bufferedReader()
                var key = ""
                while (true) {
                    val line = reader.readLine()
                    // Headers end at the blank line. A null from a closed stream also stops the
                    // loop.
                    if (line.isNullOrEmpty()) break
                    if (line.startsWith("Sec-WebSocket-Key:", ignoreCase = true)) key = line.substringAfter(':').trim()
                }
                // The handshake's accept value is Base64 of SHA-1 over the client key joined with
                // the websocket protocol's fixed GUID.
                val accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
                val out = socket.getOutputStream()
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
                        "Sec-WebSocket-Accept: $accept\r\n\r\n").toByteArray())
                val text = "hello".toByteArray()
                // Server frames are unmasked. 0x81 marks a final text frame, and the next byte is
                // its length, 5 for "hello", which fits in one byte because it is below 126. 0x82
                // marks a final binary frame carrying the 3 bytes 1, 2, 3.
                out.write(byteArrayOf(0x81.toByte(), text.size.toByte()) + text)
                out.write(byteArrayOf(0x82.toByte(), 3, 1, 2, 3))
                out.flush()
            } catch (e: Exception) {
            }
        }.apply { isDaemon = true }.start()
    }

    /**
     * The BUFFER strategy holds every event until the subscriber requests it.
     */
    private fun events() = Flowable.create(WebSocketObservable(url, null), BackpressureStrategy.BUFFER)

    @Test
    fun openTextAndBinaryMessagesArriveAsEvents() {
        serveOneClient()
        val events = events().take(3).toList().timeout(10, TimeUnit.SECONDS).blockingGet()

        val open = events[0] as OpenEvent
        assertEquals(101, ResponseExtractor.apply(open).code())
        val text = events[1] as MessageEvent
        assertTrue(IsTextFunction(text))
        val binary = events[2] as MessageEvent
        assertTrue(NonTextEventFilter.test(binary))
        assertEquals(ByteString.of(1, 2, 3), ByteStringExtractor.apply(binary))
    }

    @Test
    fun binaryStreamKeepsOnlyBinaryMessages() {
        serveOneClient()
        val bytes = events()
            .ofType(MessageEvent::class.java)
            .filter(NonTextEventFilter)
            .map(ByteStringExtractor)
            .firstOrError().timeout(10, TimeUnit.SECONDS).blockingGet()
        assertEquals(ByteString.of(1, 2, 3), bytes)
    }

    @Test
    fun disposingTheEventsClosesTheSocket() {
        serveOneClient()
        events().take(3).toList().timeout(10, TimeUnit.SECONDS).blockingGet()
        // the subscriber has gone, so the server sees the connection end
        val socket = client!!
        // The 10-second read timeout keeps the read from hanging. A result of -1 means the client
        // closed its end after take(3) cancelled the subscription.
        socket.soTimeout = 10000
        assertEquals(-1, socket.getInputStream().read())
    }

    @Test
    fun refusedConnectionIsAFailureEventNotAnError() {
        // Closing the listener before subscribing makes the connect fail. The test expects that
        // failure as a FailureEvent item, not as an error signal.
        server.close()
        val event: SocketEvent = events().firstOrError().timeout(10, TimeUnit.SECONDS).blockingGet()
        assertNotNull((event as FailureEvent).throwable)
    }
}

package com.liulishuo.cert_pinner

import android.app.Application
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.security.MessageDigest
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLServerSocket
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Pins applied to OkHttp requests through CertPinningInterceptor and PublicKeyPinner, against two
 * HTTPS servers on 127.0.0.1 with different keys: the key of [pinned] is pinned, that of [other]
 * is not.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CertPinningTest {

    /**
     * Answers each connection with one fixed 200 response from its own thread until closed; the
     * key store must hold a key entry under alias "k" protected by PASSWORD, as keyStore makes it.
     */
    private class Server(val keyStore: KeyStore) {
        val certificate = keyStore.getCertificate("k") as X509Certificate
        private val socket: SSLServerSocket = SSLContext.getInstance("TLS").run {
            // Only key managers are given; the null trust managers and random source take the
            // provider's defaults, and the server presents the key store's certificate.
            init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                .apply { init(keyStore, PASSWORD) }.keyManagers, null, null)
            // Port 0 lets the system pick a free port, which url then reads; the socket listens on
            // the loopback address only, with a backlog of 10.
            serverSocketFactory.createServerSocket(0, 10, InetAddress.getByName("127.0.0.1")) as SSLServerSocket
        }
        val url = "https://127.0.0.1:${socket.localPort}/"

        init {
            // A daemon thread, so it does not keep the JVM alive; once close() shuts the socket,
            // the loop condition ends it.
            Thread {
                while (!socket.isClosed) {
                    // An error on one connection, such as a client dropping it after a pinning
                    // failure, is swallowed so the loop keeps serving.
                    try {
                        socket.accept().use { s ->
                            val reader = s.getInputStream().bufferedReader()
                            // Reads request lines up to the blank line, or the end of the stream,
                            // so the whole request is consumed before answering.
                            while (!reader.readLine().isNullOrEmpty()) { }
                            // Content-Length 2 matches the body "ok"; Connection: close fits the
                            // socket being closed after this one answer.
                            s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".toByteArray())
                            s.getOutputStream().flush()
                        }
                    } catch (e: Exception) {
                    }
                }
            }.apply { isDaemon = true }.start()
        }

        fun close() = socket.close()
    }

    companion object {
        /**
         * The same password is given to keytool as store and key password and used to load the
         * store and its key.
         */
        private val PASSWORD = "secret".toCharArray()
        private lateinit var pinned: Server
        private lateinit var other: Server
        /**
         * Filled by the class-wide pinner's callback and shared by all tests, so a test reading it
         * clears it first.
         */
        private val failures = CopyOnWriteArrayList<PinningFailure>()

        private fun keyStore(dir: File, name: String): KeyStore {
            val file = File(dir, "$name.p12")
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            // keytool from the running JDK makes a self-signed 2048-bit RSA key, valid for 2 days,
            // whose subject and SAN name 127.0.0.1.
            val process = ProcessBuilder(keytool, "-genkeypair", "-alias", "k", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", file.path, "-storepass", "secret", "-keypass", "secret")
                .redirectErrorStream(true).start()
            // Draining the merged output keeps keytool from stalling on a full pipe before
            // waitFor.
            process.inputStream.readBytes()
            check(process.waitFor() == 0) { "keytool failed" }
            return KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, PASSWORD) } }
        }

        /**
         * A pin is the base64 SHA-256 of the public key's encoded form, the value the key list's
         * "sha256" field holds.
         */
        fun pin(certificate: X509Certificate): String = Base64.getEncoder()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(certificate.publicKey.encoded))

        @BeforeClass
        @JvmStatic
        fun startServers() {
            val dir = createTempDir("pins")
            pinned = Server(keyStore(dir, "pinned"))
            other = Server(keyStore(dir, "other"))
            // The pinner is read once (lazily), so the one configuration serves every test here.
            val config = """[{"sha256": "${pin(pinned.certificate)}", "dns_names": ["127.0.0.1"]}]"""
            PublicKeyPinner.initializer = {
                PublicKeyPinner.create(listOf(PinnedHost("127.0.0.1", enforcesPinning = true)),
                    config.byteInputStream()) { failures.add(it) }
            }
        }

        @AfterClass
        @JvmStatic
        fun stopServers() {
            pinned.close()
            other.close()
        }
    }

    /**
     * The trust store holds both self-signed certificates so TLS alone accepts either server. With
     * a hostname verifier that accepts everything, any rejection comes from the pinning
     * interceptor, which runs only when hitTest returns true.
     */
    private fun client(hitTest: () -> Boolean): OkHttpClient {
        val trustStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
            load(null)
            setCertificateEntry("pinned", pinned.certificate)
            setCertificateEntry("other", other.certificate)
        }
        val trustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(trustStore) }.trustManagers.filterIsInstance<X509TrustManager>().first()
        val context = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }
        return OkHttpClient.Builder()
            .sslSocketFactory(context.socketFactory, trustManager)
            .hostnameVerifier { _, _ -> true }
            .addNetworkInterceptor(PublicKeyPinner.okhttp.createHitTestInterceptor(hitTest))
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Returns the body text; use closes the response.
     */
    private fun get(client: OkHttpClient, url: String) =
        client.newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.string() }

    @Test
    fun pinnedKeyPassesAndOtherKeyIsBlocked() {
        failures.clear()
        val client = client { true }
        assertEquals("ok", get(client, pinned.url))
        assertTrue(failures.isEmpty())

        try {
            get(client, other.url)
            // fail sits inside the try, but the catch takes only SSLCertificatePinningFailed, so
            // fail's error still ends the test.
            fail("a chain without the pinned key must be blocked")
        } catch (e: SSLCertificatePinningFailed) {
            assertTrue(e.msg.contains("127.0.0.1"))
        }
        // Exactly one failure comes from the blocked call and none from the allowed one; it names
        // the host and is marked as blocking.
        assertEquals(1, failures.size)
        assertEquals("127.0.0.1", failures[0].host)
        assertTrue(failures[0].connectionBlocked)
    }

    @Test
    fun missedHitTestLetsEveryRequestThrough() {
        failures.clear()
        // With the hit test returning false, even the unpinned server's answer comes back, and no
        // failure is reported.
        assertEquals("ok", get(client { false }, other.url))
        assertTrue(failures.isEmpty())
    }

    /**
     * create returns null for a bad key list, so the !! makes such a list fail the test at once.
     */
    private fun pinner(hosts: List<PinnedHost>, config: String, onFailure: (PinningFailure) -> Unit = {}) =
        PublicKeyPinner.create(hosts, config.byteInputStream(), onFailure)!!

    /**
     * Validates a one-certificate chain: the server's own self-signed certificate.
     */
    private fun PublicKeyPinner.check(host: String, server: Server) =
        pinnerSet.validate(host, arrayOf(server.certificate))

    @Test
    fun hostThatDoesNotEnforceOnlyReports() {
        val reported = mutableListOf<PinningFailure>()
        // Without enforcesPinning, the wrong key is reported once, marked as not blocked, and
        // validate still returns true.
        val pinner = pinner(listOf(PinnedHost("api.example")),
            """[{"sha256": "${pin(pinned.certificate)}", "dns_names": ["*.example"]}]""") { reported.add(it) }
        assertTrue(pinner.check("api.example", other))
        assertEquals(1, reported.size)
        assertFalse(reported[0].connectionBlocked)
    }

    @Test
    fun wildcardPinsCoverSubdomainsOnlyOfTheirDomain() {
        val pinner = pinner(listOf(PinnedHost("*.example", enforcesPinning = true)),
            """[{"sha256": "${pin(pinned.certificate)}", "dns_names": ["*.example"]}]""")
        // The wildcard pin covers a.b.example, two labels below the domain.
        assertTrue(pinner.check("a.b.example", pinned))
        assertFalse(pinner.check("a.b.example", other))
        // a host outside the pinned domains is not checked
        assertTrue(pinner.check("example.org", other))
    }

    @Test
    fun expiredPinsNoLongerBlock() {
        // The not_after time is in the past, so the pin no longer applies and the wrong key
        // passes.
        val pinner = pinner(listOf(PinnedHost("api.example", enforcesPinning = true)),
            """[{"sha256": "${pin(pinned.certificate)}", "dns_names": ["api.example"], "not_after": "2001-01-01T00:00:00Z"}]""")
        assertTrue(pinner.check("api.example", other))
    }

    @Test
    fun malformedKeyEntryFailsCreate() {
        // A sha256 of "x" with a name containing a space, then an entry with no sha256 at all:
        // each makes create return null.
        assertNull(PublicKeyPinner.create(listOf(PinnedHost("api.example")),
            """[{"sha256": "x", "dns_names": ["bad host"]}]""".byteInputStream()) {})
        assertNull(PublicKeyPinner.create(listOf(PinnedHost("api.example")),
            """[{"dns_names": ["api.example"]}]""".byteInputStream()) {})
    }
}

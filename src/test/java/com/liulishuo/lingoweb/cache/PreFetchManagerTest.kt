/*
 * Tests the offline package cache. A local server answers /api/config with two packages,
 * /api/package with a zip address for pid 7, and the zip itself. fetch() starts PreFetchManager on
 * a fresh directory with a NetworkPackageFetcher rooted at /api and waits for its success
 * callback. getResource then maps each url under a package's offlinePath to an entry in the
 * downloaded zip, returning null for anything it cannot serve. hitTable counts the urls that were
 * served.
 */
package com.liulishuo.lingoweb.cache

import android.app.Application
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Offline packages: config, package and zip fetched from 127.0.0.1, then pages served from the zip. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreFetchManagerTest {

    private lateinit var server: HttpServer
    private lateinit var cacheDir: File
    // the package holds the files by their path on the site
    private val zip = zipOf("app/index.html" to "<html>offline</html>", "app/js/app.js" to "var a = 1;")
    /**
     * A var that the config handler reads for each request, so a test that changes it before
     * calling fetch changes the md5 the config reports.
     */
    private var configMd5 = md5(zip)
    private val base get() = "http://127.0.0.1:${server.address.port}"

    @Before
    fun setUp() {
        // The nanoTime suffix gives each test its own cache directory, which tearDown deletes.
        cacheDir = File(RuntimeEnvironment.getApplication().cacheDir, "prefetch-" + System.nanoTime())
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // pid 7 has a version, the zip's md5 and an offline path. pid 8 has an empty version and
        // no md5.
        server.createContext("/api/config") { ex ->
            val body = """[{"pid":7,"version":"1.0","md5":"$configMd5","offlinePath":["$base/app/"]},
                |{"pid":8,"version":"","offlinePath":["$base/other/"]}]""".trimMargin().toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        // The package request is expected to name pid 7 in its query, and the answer points at the
        // zip served below.
        server.createContext("/api/package") { ex ->
            assertTrue(ex.requestURI.query.contains("pid=7"))
            val body = """{"type":1,"url":"$base/files/7.zip"}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        server.createContext("/files/7.zip") { ex ->
            ex.sendResponseHeaders(200, zip.size.toLong()); ex.responseBody.use { it.write(zip) }
        }
        server.start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        cacheDir.deleteRecursively()
    }

    /**
     * Any listener is added to the collector before init, so it receives events from this fetch.
     * The method waits up to 10 seconds for success and returns the manager for lookups.
     */
    private fun fetch(listener: AnalyticsListener? = null): PreFetchManager {
        val collector = AnalyticsCollector()
        listener?.let { collector.addListener(it) }
        val manager = PreFetchManager.init(cacheDir, NetworkPackageFetcher("$base/api", "darwin", null), collector)
        val done = CountDownLatch(1)
        manager.fetch(object : PackageFetcher.ResultCallback2<PreFetchConfig> {
            override fun onSuccess(result: PreFetchConfig) = done.countDown()
            override fun onFailure(e: Exception) = throw AssertionError(e)
        })
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return manager
    }

    @Test
    fun `a page under the offline path is served from the downloaded package`() {
        val manager = fetch()
        // pid 8, whose version is empty, is dropped, which leaves one package.
        assertEquals(1, manager.config.packages.size) // the package without a version is dropped
        assertEquals(manager, PreFetchManager.getInstance())

        // The query string is ignored when matching. The directory url is served from
        // app/index.html as text/html.
        val page = manager.getResource("$base/app/?from=home")!!
        assertEquals("text/html", page.mimeType)
        assertEquals("<html>offline</html>", page.inputStream.use { String(it.readBytes()) })
        val script = manager.getResource("$base/app/js/app.js")!!
        assertEquals("var a = 1;", script.inputStream.use { String(it.readBytes()) })
        // Hits are keyed by the full requested url, query included.
        assertEquals(1, manager.hitTable["$base/app/?from=home"])
    }

    @Test
    fun `urls outside the packages, missing files and escapes are not served`() {
        val manager = fetch()
        assertNull(manager.getResource("$base/elsewhere/index.html"))
        assertNull(manager.getResource("$base/app/missing.js"))
        // A path that uses ".." to climb out of the package is not served.
        assertNull(manager.getResource("$base/app/../../../etc/passwd"))
        // Misses and refused urls add nothing to the hit table.
        assertTrue(manager.hitTable.isEmpty())
    }

    @Test
    fun `a package whose md5 does not match is not installed`() {
        // The config now reports a digest that differs from the zip's actual md5.
        configMd5 = "0".repeat(32)
        val errors = mutableListOf<String>()
        val manager = fetch(object : AnalyticsListener {
            override fun onApplyPatchError(error: String) { errors += error }
            override fun onApplyPatchSuccess(duration: Long) {}
            override fun onDownloadSuccess(url: String?, size: Long?, duration: Long) {}
            override fun onDownloadError(url: String?, error: String?) {}
            override fun onFetchConfigSuccess(duration: Long) {}
            override fun onFetchConfigError(error: String?) {}
            override fun onFetchPackageSuccess(duration: Long) {}
            override fun onFetchPackageError(error: String?) {}
            override fun onResourceFromZipError(url: String?, error: String?) {}
        })
        // Exactly one patch error is reported, and it names the md5 mismatch. The package is not
        // installed, so the lookup below returns null.
        assertTrue(errors.single().contains("md5 mismatch"))
        assertNull(manager.getResource("$base/app/"))
    }

    /**
     * Builds a zip in memory with one entry per (name, text) pair.
     */
    private fun zipOf(vararg files: Pair<String, String>): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { z ->
            for ((name, text) in files) {
                z.putNextEntry(ZipEntry(name)); z.write(text.toByteArray()); z.closeEntry()
            }
        }
        return out.toByteArray()
    }

    /**
     * Lowercase hex, two digits per byte, in the same form the config carries.
     */
    private fun md5(bytes: ByteArray) =
        MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
}

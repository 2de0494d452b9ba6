/*
 * Runs downloadAndUseAsset against a local HTTP server that always returns the same bytes, then
 * checks what the asset functions report. The call finishes its work in the background, so each
 * test polls getDownloadingHashes until its hash leaves that map. A matching MD5 makes the file
 * under ds3assets/using current and records its hash and version in the ds3assets preferences. A
 * mismatch leaves nothing in use, and a file edited after install is rejected by validatedAsset,
 * which also clears its record.
 */
package com.liulishuo.asset.delite

import android.app.Application
import android.content.Context
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The scorer's resource downloaded from a server on 127.0.0.1, checked by its MD5, then used. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AssetManagerTest {

    private lateinit var server: HttpServer
    private lateinit var context: Context
    private val logs = CopyOnWriteArrayList<String>()
    private val resource = "a new scorer resource".toByteArray()
    /**
     * Lowercase hex with two digits per byte, the same form as the hashes the asset functions
     * return and log.
     */
    private val md5 = MessageDigest.getInstance("MD5").digest(resource).joinToString("") { "%02x".format(it) }

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        // Port 0 lets the system pick a free port, which download later reads from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/res") { exchange ->
            exchange.sendResponseHeaders(200, resource.size.toLong())
            exchange.responseBody.use { it.write(resource) }
        }
        server.start()
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    private fun download(hash: String) {
        downloadAndUseAsset(context, "http://127.0.0.1:${server.address.port}/res", hash, "v2", OkHttpClient()) { logs.add(it) }
        val deadline = System.currentTimeMillis() + 10_000
        // Waits at most ten seconds; a download still listed after that makes the assertions fail
        // instead of hanging the test.
        while (getDownloadingHashes().containsKey(hash) && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    private val using get() = File(File(context.filesDir, "ds3assets"), "using")

    @Test
    fun `a resource whose md5 matches becomes the one in use`() {
        download(md5)

        assertEquals(HashedFile(using, md5), validatedAsset(context))
        assertEquals(md5, getCurrentResourceHash(context))
        assertEquals("v2", context.getSharedPreferences("ds3assets", Context.MODE_PRIVATE).usingVersion)
        // The success log line names the MD5 that was verified.
        assertTrue(logs.contains("asset update success md5 $md5"))
    }

    @Test
    fun `a resource whose md5 differs is dropped and the bundled one stays`() {
        val wanted = "0123456789abcdef0123456789abcdef"
        download(wanted)

        // No file named after the wanted hash remains in the cache directory once the MD5 proves
        // different.
        assertFalse(File(File(File(context.filesDir, "ds3assets"), "cache"), wanted).exists())
        assertFalse(using.exists())
        // The reported current hash is not the rejected one that was asked for.
        assertEquals("b8e8b744a47acee87183558ce88dcfbb", getCurrentResourceHash(context))
        assertTrue(logs.any { it.startsWith("md5 mismatch, expecting $wanted") })
    }

    @Test
    fun `a resource in use that was changed on disk is no longer used`() {
        download(md5)
        using.writeText("changed")

        // falls back to the resource shipped in the app's assets, and the app ships none here
        assertNull(validatedAsset(context))
        assertFalse(using.exists())
        // Rejecting the edited file also removes the stored hash from preferences.
        assertNull(context.getSharedPreferences("ds3assets", Context.MODE_PRIVATE).usingHash)
        // AssetLoader.init reports failure too, since neither a download nor a bundled file is
        // available.
        assertFalse(AssetLoader.init(context))
    }
}

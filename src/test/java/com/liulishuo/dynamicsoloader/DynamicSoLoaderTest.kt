/*
 * Runs DynamicSoLoader against a descriptor file in a temporary folder that serves as the app's
 * native library folder. Downloads go through an in-memory SoDownloader that writes the served
 * bytes synchronously. Each run collects the loader's callbacks into a list before start returns.
 * Three outcomes are covered: a correct download is unpacked and then skipped on later runs, an
 * md5 mismatch is reported once, and a missing file is reported once.
 */
package com.liulishuo.dynamicsoloader

import android.app.Application
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.tukaani.xz.LZMA2Options
import org.tukaani.xz.XZOutputStream

/** A library the apk only describes: downloaded through the app's downloader, checked, unpacked, kept. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DynamicSoLoaderTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var app: Application
    /**
     * The XZ-compressed payload is what the downloader serves and what the descriptor's md5 and
     * size are computed from.
     */
    private val payload = "native code of libdemo".toByteArray()
    private val packed = ByteArrayOutputStream().also { out ->
        XZOutputStream(out, LZMA2Options()).use { it.write(payload) }
    }.toByteArray()
    /**
     * Maps a download address to its bytes; an address with no entry produces the 404 error.
     */
    private val served = mutableMapOf<String, ByteArray>()

    /** Writes each item from [served] and reports as the app's OkDownload queue does. */
    private val downloader = object : SoDownloader {
        // Calls onSuccess after the loop even when an item failed, which is the case the third
        // test checks is reported only once.
        override fun download(downloadItemList: List<SoDownloader.DownloadItem>, callback: SoDownloader.Callback) {
            for (item in downloadItemList) {
                val bytes = served[item.url]
                if (bytes == null) callback.onError(RuntimeException("404 ${item.url}")) else File(item.filePath).writeBytes(bytes)
            }
            callback.onSuccess()
        }

        override fun cancel() {}
    }

    /**
     * Lowercase hex, two digits per byte, giving a 32-character digest.
     */
    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // Points the native library folder at the temporary root, where describe writes the
        // descriptor file that the loader is given by name.
        app.applicationInfo.nativeLibraryDir = tmp.root.path
        DynamicSoLoader.setup(app, false)
    }

    /**
     * Writes a one-entry JSON array whose size is the compressed length and whose md5 the test
     * chooses, correct or deliberately wrong.
     */
    private fun describe(md5: String) {
        File(tmp.root, "lib-demo-remote.so").writeText(
            """[{"name": "demo", "url": "https://cdn.example/libdemo.so.xz", "md5": "$md5", "size": ${packed.size}}]"""
        )
    }

    /**
     * Returns the reports gathered during start; the tests expect them all to be in the list by
     * the time start returns.
     */
    private fun run(): List<String> {
        val told = mutableListOf<String>()
        DynamicSoLoader(downloader, object : DynamicSoLoader.Callback {
            override fun onSuccess() {
                told += "success"
            }

            override fun onError(e: Throwable?) {
                told += "error: ${e?.message}"
            }
        }, "lib-demo-remote.so").start()
        return told
    }

    @Test
    fun `a described library is downloaded, unpacked and kept, and then ready`() {
        describe(md5(packed))
        served["https://cdn.example/libdemo.so.xz"] = packed
        // Before any download, the library is not ready.
        assertFalse(DynamicSoLoader.prepareSo(app, "lib-demo-remote.so"))

        assertEquals(listOf("success"), run())

        assertTrue(DynamicSoLoader.prepareSo(app, "lib-demo-remote.so"))
        // The unpacked result is kept under filesDir/dynamic_so with the .xz suffix dropped, and
        // matches the original payload.
        assertArrayEquals(payload, File(File(app.filesDir, "dynamic_so"), "libdemo.so").readBytes())
        // a ready library is not fetched again
        served.clear()
        // With nothing served, a download would report a 404, so success here shows the ready
        // library was not fetched again.
        assertEquals(listOf("success"), run())
    }

    @Test
    fun `a download that does not match the description is dropped and reported once`() {
        // A well-formed digest that can't match the packed bytes.
        describe("0123456789abcdef0123456789abcdef")
        served["https://cdn.example/libdemo.so.xz"] = packed

        val told = run()

        assertEquals(1, told.size)
        assertTrue(told[0].startsWith("error: md5 mismatch for demo"))
        assertFalse(DynamicSoLoader.prepareSo(app, "lib-demo-remote.so"))
    }

    @Test
    fun `a failed download is reported once even when the queue ends afterwards`() {
        describe(md5(packed))

        // The missing entry gives one onError; the downloader's later onSuccess adds no second
        // report.
        assertEquals(listOf("error: 404 https://cdn.example/libdemo.so.xz"), run())
    }
}

/*
 * Runs the user-audio collector end to end against a local HTTP server that both issues the OSS
 * token and stores uploads. Setup writes the token file, starts the server, points both OSS
 * base-URL system properties at it and creates the user-audio folder, in that order. The upload
 * test then collects one model and keeps forcing DWUploader until the packed .pb appears under its
 * key on the server. It decodes that .pb and checks the audio bytes and the fingerprint, then
 * checks that both local files were deleted. The second test checks that a missing recording, an
 * empty recording or a null model produces no .pb file.
 */
package com.liulishuo.lingodarwin.center.collector

import android.app.Application
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.config.ApiHost
import com.liulishuo.lingodarwin.center.data_event.model.UserAudioMetaModel
import com.liulishuo.lingodarwin.center.data_event.useraudio.UserAudio
import com.liulishuo.lingodarwin.center.uploader.DWUploader
import com.liulishuo.lingouploader.UploadCallback
import com.liulishuo.standin.StandInServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A collected recording is packed into its .pb file and uploaded through DWUploader to the OSS
 * server of the settings (here the stand-in server on 127.0.0.1, which also hands out the token).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserAudioCollectorTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets a fresh server on a new port.
     */
    private lateinit var server: StandInServer
    private lateinit var app: Application

    @Before
    fun setUp() {
        // A temporary folder is the server's data directory. The token JSON sits at
        // GET/oss/token.json inside it, and the StandInServer is built over that folder.
        val data = Files.createTempDirectory("collector")
        val token = data.resolve("GET/oss/token.json")
        Files.createDirectories(token.parent)
        // Seconds, not milliseconds: one hour past now. For example, a clock at 1_000_000_000 ms
        // gives 1_000_000 + 3600 = 1_003_600, so the token cannot expire during the test.
        val expire = System.currentTimeMillis() / 1000 + 3600
        Files.write(token, """{"secretAccessKey":"secret","sessionToken":"token","accessKeyId":"AKID","expireTime":$expire}""".toByteArray())
        // Port 0 is passed, and every URL below reads the real port back through port().
        server = StandInServer(data, 0).apply { start() }
        val address = "http://127.0.0.1:${server.port()}/"
        // Both properties name the same address, so token requests and uploads reach this one
        // server. tearDown clears both so later tests do not inherit them.
        System.setProperty("lingodarwin.oss.baseUrl", address)
        System.setProperty("lingodarwin.ossToken.baseUrl", address)
        app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        // The collector writes its .pb files into this folder, which the assertions inspect, so it
        // must exist before anything is collected.
        File(ApiHost.getUserAudioDir()).mkdirs()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("lingodarwin.oss.baseUrl")
        System.clearProperty("lingodarwin.ossToken.baseUrl")
    }

    /**
     * fingerPrint 7 is checked after decoding. s3PathName is both the local .pb file name and the
     * source of the upload key.
     */
    private fun model(audio: File, pathName: String) = UserAudioMetaModel().apply {
        audioFilePath = audio.path
        s3PathName = pathName
        fingerPrint = 7L
        scorerOutput = "{}"
    }

    /**
     * Returns the body only on HTTP 200 and null for any other status. The connection is closed
     * either way, so each polling round opens a fresh one.
     */
    private fun get(path: String): ByteArray? {
        val connection = URL("http://127.0.0.1:${server.port()}$path").openConnection() as HttpURLConnection
        return try {
            if (connection.responseCode == 200) connection.inputStream.readBytes() else null
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Either callback releases the latch, so a failed round does not hang the loop. The assertion
     * fails the test if neither callback arrives within 10 seconds.
     */
    private fun forceUpload() {
        val done = CountDownLatch(1)
        DWUploader.forceTrigger("OSS", object : UploadCallback {
            override fun onComplete() = done.countDown()
            override fun onError(throwable: Throwable) = done.countDown()
        })
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }

    @Test
    fun collectedAudioIsPackedAndUploadedToTheOssServer() {
        val recording = byteArrayOf(1, 2, 3, 4, 5)
        val audio = File(app.cacheDir, "record.flac").apply { writeBytes(recording) }

        CollectorManager.getInstance().holder.collector.collect(model(audio, "500341_261213_42_7.android.pb"))

        // the bucket first (the server is an address), then the audio folder and the path name
        // with its underscores as folders
        val key = "/lingodarwin/darwin/500341/261213/42/7.android.pb"
        // Polls for up to 15 s. Each round sleeps 100 ms, forces one upload round and looks for
        // the key. A single trigger may run before collection has written the .pb.
        var uploaded: ByteArray? = null
        val deadline = System.currentTimeMillis() + 15_000
        while (uploaded == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            forceUpload()
            uploaded = get(key)
        }
        // If the deadline passed without an upload, uploaded is still null and !! throws, which
        // fails the test. Otherwise the body is parsed with the UserAudio.ADAPTER decoder.
        val userAudio = UserAudio.ADAPTER.decode(uploaded!!)
        assertArrayEquals(recording, userAudio.audio!!.toByteArray())
        assertEquals(7L, userAudio.fingerprint)
        // After a successful upload, neither the source recording nor the packed .pb stays on
        // disk.
        assertFalse(audio.exists())
        assertFalse(File(ApiHost.getUserAudioDir(), "500341_261213_42_7.android.pb").exists())
    }

    @Test
    fun anEmptyOrMissingRecordingIsNotCollected() {
        val missing = File(app.cacheDir, "missing.flac")
        val empty = File(app.cacheDir, "empty.flac").apply { writeBytes(ByteArray(0)) }

        val collector = CollectorManager.getInstance().holder.collector
        collector.collect(model(missing, "1_2_3_4.android.pb"))
        collector.collect(model(empty, "5_6_7_8.android.pb"))
        collector.collect(null)

        // Collection may finish off the test thread, so the test waits 300 ms before checking that
        // nothing was written.
        Thread.sleep(300)
        assertFalse(File(ApiHost.getUserAudioDir(), "1_2_3_4.android.pb").exists())
        assertFalse(File(ApiHost.getUserAudioDir(), "5_6_7_8.android.pb").exists())
        // An empty recording is left in place, unlike the uploaded recording in the other test,
        // which is deleted.
        assertTrue(empty.exists())
    }
}

package com.liulishuo.lingodarwin.course.assets

import android.app.Application
import android.os.Looper
import com.liulishuo.cdn_ha.CdnConfig
import com.liulishuo.cdn_ha.CdnRouteProvider
import com.liulishuo.cdn_ha.createCdnHaClient
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.util.FileNameEncoder
import com.liulishuo.lingodarwin.course.assets.error.AssetError
import com.liulishuo.lingodarwin.course.assets.error.AssetErrorCode
import com.liulishuo.standin.StandInServer
import java.io.File
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Lesson assets as the session and exercise screens fetch them: AssetManager downloads each asset
 * from its URL into the lesson folder under the MD5 of the URL, which is the path the lesson data
 * read back (localURL); a missing asset ends the batch with a DOWNLOAD_FAILED error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AssetManagerTest {
    private lateinit var data: Path
    private lateinit var server: StandInServer

    /**
     * Holds the two lists onFinish reports. It is created inside the callback, so a non-null value
     * tells fetch that the batch has ended.
     */
    private class Finish(val completed: List<Asset>, val errors: List<AssetError>)

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        // The host's part, as the app's start does it: the application, the CDN routes, and the
        // local store (the plugins' initialize).
        AppContext.setApp(app)
        /**
         * The executor lambda runs each task on the calling thread, so route work needs no extra
         * thread in the test.
         */
        CdnRouteProvider.client = CdnRouteProvider.createCdnHaClient(CdnConfig.DefaultCdnConfig.INSTANCE,
                "device", 60_000L, { it.run() }, OkHttpClient())
        AssetManager2.getInstance().init(app)
        data = Files.createTempDirectory("assets")
        /**
         * The port actually used is read back through server.port() and placed into every URL that
         * asset() builds.
         */
        server = StandInServer(data, 0).apply { start() }
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun asset(name: String) = Asset(URL("http://127.0.0.1:${server.port()}/lesson/$name"), null)

    private fun fetch(assets: List<Asset>): Finish {
        var finish: Finish? = null
        // Under Robolectric, posted main-thread work runs only when the test idles the looper, so
        // the loop idles between checks. The 10 s cap turns a hang into an AssertionError instead
        // of a stuck test.
        AssetManager.download(assets, AssetsFetchPriority.HIGH, onFinish = { done, errors -> finish = Finish(done, errors) })
        val until = System.currentTimeMillis() + 10_000
        while (finish == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return finish ?: throw AssertionError("the download did not finish")
    }

    @Test
    fun `a lesson asset lands in the lesson folder under the MD5 of its URL`() {
        val file = data.resolve("GET/lesson/a1.json")
        Files.createDirectories(file.parent)
        Files.write(file, "audio bytes".toByteArray())
        val a1 = asset("a1")

        val finish = fetch(listOf(a1))

        assertEquals(listOf(a1), finish.completed)
        assertTrue(finish.errors.isEmpty())
        // The expected path is the lesson folder plus FileNameEncoder's encoding of the whole URL
        // string, port included. localURL, AssetUtils.getPath and the bytes on disk must all agree
        // with it.
        val expected = File(AppConstants.LESSON, FileNameEncoder.encode(a1.url.toString())).path
        assertEquals(expected, a1.localURL)
        assertEquals(expected, AssetUtils.getPath(a1))
        assertEquals("audio bytes", File(a1.localURL).readText())
        assertTrue(a1.isAvailable)
    }

    @Test
    fun `an asset the server does not have fails with DOWNLOAD_FAILED`() {
        val missing = asset("missing")

        val finish = fetch(listOf(missing))

        assertTrue(finish.completed.isEmpty())
        assertEquals(listOf(AssetErrorCode.DOWNLOAD_FAILED), finish.errors.map { it.errorCode })
        // The error carries the failing asset itself, compared by equality with the one requested.
        assertEquals(missing, finish.errors.single().asset)
        assertFalse(missing.isAvailable)
    }

    @Test
    fun `an empty list finishes at once with nothing`() {
        var finish: Finish? = null
        // With nothing to fetch, the test expects the callback to fire before download returns, so
        // no looper idling is done and finish is read at once.
        AssetManager.download(emptyList(), onFinish = { done, errors -> finish = Finish(done, errors) })
        assertTrue(finish!!.completed.isEmpty() && finish!!.errors.isEmpty())
    }
}

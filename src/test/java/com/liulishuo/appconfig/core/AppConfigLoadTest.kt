/*
 * Runs AppConfig through a full start-up cycle against an in-memory DataSource, with a flag that
 * decides whether fetches succeed. The test loads with a builder, registers a loaded-listener and
 * requests one environment. It then checks the listener's report, the parsed api base and the file
 * written under filesDir. Next it makes fetches throw, expects a failure report with the earlier
 * data kept, and finally reloads from an emptied root so the api base can only come from disk.
 */
package com.liulishuo.appconfig.core

import android.app.Application
import java.io.File
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** AppConfig as the app's start sets it up: a builder, a synchronous load, a loaded-listener. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppConfigLoadTest {

    /**
     * Marked volatile so that a fetch running on a loader thread sees the test thread switch it
     * off.
     */
    @Volatile
    private var reachable = true

    private val source = object : DataSource() {
        override fun fetch(environmentName: String, projectName: String): String? {
            if (!reachable) throw IOException("no network")
            return """{"meta": {"env": "$environmentName"}, "api_bases": {"main": "https://$projectName.example/"}}"""
        }
    }

    @Test
    fun `an environment is fetched, kept on disk, reported to the listener and read back at the next start`() {
        val app = RuntimeEnvironment.getApplication()
        // A blocking queue lets the test thread wait up to ten seconds for a report that may
        // arrive from another thread.
        val finished = LinkedBlockingQueue<Pair<String, Boolean>>()
        val builder = AppConfig.Builder(app, "overlord").setDataSource(source).setSyncLoad(true)

        AppConfig.load(builder)
        AppConfig.addOnLoadedListener(object : AppConfigLoadedListener {
            override fun onFinish(environment: String, success: Boolean) {
                finished.put(environment to success)
            }
        })
        AppConfig.loadEnvironment("staging")

        assertEquals("staging" to true, finished.poll(10, TimeUnit.SECONDS))
        assertEquals("https://overlord.example/", AppConfig.getSnapshot().resolveApiBase("main"))
        assertTrue(File(app.filesDir, "app-config-local.json").isFile)

        // a failed fetch of another environment is reported as such and keeps what was loaded
        reachable = false
        AppConfig.loadEnvironment("production")
        assertEquals("production" to false, finished.poll(10, TimeUnit.SECONDS))
        // meta.env still reads staging, so the failed production fetch replaced nothing in the
        // snapshot.
        assertEquals("staging", AppConfig.getSnapshot().fresh?.meta?.get("env"))

        // the next start reads the kept copy synchronously, before any fetch
        AppConfig.setFreshRoot(AppConfigRoot())
        AppConfig.load(builder)
        assertEquals("https://overlord.example/", AppConfig.getSnapshot().resolveApiBase("main"))
    }
}

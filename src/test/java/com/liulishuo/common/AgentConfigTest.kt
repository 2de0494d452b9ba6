/*
 * Drives AgentConfig.uploadArchives against a local StandInServer through an AgentEnv stub. The
 * stub points at the server, names the archive folder and records the status of each upload
 * result. Each test then checks which archive files remain and which statuses were recorded.
 */
package com.liulishuo.common

import android.app.Application
import com.liulishuo.common.net.HttpResult
import com.liulishuo.standin.StandInServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Before
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AgentConfigTest {

    /**
     * Resets the log delegate and Thanos hooks that earlier tests may have left in the shared
     * sandbox.
     */
    @Before
    fun quiet() = quietLogs()

    @get:Rule
    val temp = TemporaryFolder()

    private var server: StandInServer? = null

    @After
    fun stopServer() {
        server?.stop()
    }

    private fun env(host: String, archiveDir: File, statuses: MutableList<Int>) = object : AgentEnv {
        // Called once per upload result; the stub keeps only the status, and the empty URL it
        // returns is not checked.
        override fun buildStatusUrl(result: HttpResult): String {
            statuses.add(result.status)
            return ""
        }

        override fun getAppContext(): Application = RuntimeEnvironment.getApplication()
        override fun buildRequestBody() = JSONObject().put("passwd", "pwd").put("user_id", "now")
        override fun getHost() = host
        override fun getArchiveDir() = archiveDir.path
        override fun getDefaultHost(): String? = null
    }

    private fun archive(dir: File, name: String) = File(dir, name).apply {
        // Each archive is a complete batch whose batch_data list is empty.
        writeText("""{"user_id":"then","app_name":"darwin","common_data":{},"batch_data":[]}""")
    }

    @Test
    fun archivesTheServerTookAreDeletedAndUploadingStopsAtTheFirstItRefuses() {
        val data = temp.newFolder("data")
        File(data, "POST").mkdirs()
        File(data, "POST/ums.json").writeText("{}")
        server = StandInServer(data.toPath(), 0).apply { start() }
        val archives = temp.newFolder("ums")
        val first = archive(archives, "1000")
        val second = archive(archives, "2000")
        val statuses = mutableListOf<Int>()

        // Two archives give two results, both with status 0, and both files are deleted.
        AgentConfig(env("http://127.0.0.1:${server!!.port()}/ums", archives, statuses)).uploadArchives()
        assertFalse(first.exists())
        assertFalse(second.exists())
        assertEquals(listOf(0, 0), statuses)

        val kept = archive(archives, "3000")
        statuses.clear()
        // Same server, but a path with no data file under POST.
        AgentConfig(env("http://127.0.0.1:${server!!.port()}/other", archives, statuses)).uploadArchives()
        assertTrue(kept.exists())
        // The stand-in answers 204 there: only a 200 counts as taken, and nothing more is sent.
        assertEquals(listOf(1), statuses)
    }

    @Test
    fun aBrokenArchiveIsDropped() {
        val archives = temp.newFolder("ums")
        val broken = File(archives, "1000").apply { writeText("{\"batch_data\":[") }
        // The archive is not valid JSON, and it is deleted even though port 1 has no listener to
        // take an upload.
        AgentConfig(env("http://127.0.0.1:1/ums", archives, mutableListOf())).uploadArchives()
        assertFalse(broken.exists())
    }
}

/*
 * Saves config answers through ConfigReader into the application's PreferenceStore and reads each
 * setting back. It also checks NetworkReportHandler.scheduleReport against report windows placed
 * around the current time, and the byte cap in MessageEncoder.truncate.
 */
package com.liulishuo.thanossdk

import android.app.Application
import com.liulishuo.thanossdk.network.NetworkReportHandler
import com.liulishuo.thanossdk.utils.MessageEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfigRulesTest {
    private val store = PreferenceStore.getPreferences(RuntimeEnvironment.getApplication())

    @Test
    fun `the config answer is stored with its floors and fallbacks`() {
        ConfigReader.saveResponse(
            store,
            """{"heartbeatInterval": 0, "onlyWifi": true,
               "thanosNetworkReportConfig": {"networkReportHosts": ["a.example", "", "a.example", "b.example"], "start": 0, "end": 99}}"""
        )
        // a heartbeat below 5 s is raised to 5; a missing host reads back as the default host
        assertEquals(5, ConfigReader.read(store, ConfigReader.heartbeatIntervalKey()))
        assertEquals("https://config-server.example", ConfigReader.read(store, ConfigReader.baseUrlKey()))
        assertEquals(true, ConfigReader.read(store, ConfigReader.onlyWifiKey()))
        // empty hosts are dropped and repeats collapse; a window without a positive start is not stored
        assertEquals(setOf("a.example", "b.example"), ConfigReader.readStringSet(store, ConfigReader.diagnosisHostsKey()))
        assertEquals(0L, ConfigReader.read(store, ConfigReader.reportPeriodKey))
    }

    @Test
    fun `a broken config answer changes nothing`() {
        ConfigReader.saveResponse(store, """{"heartbeatInterval": 30}""")
        // The unparsable answer is dropped without clearing what the previous save stored, so the
        // heartbeat stays 30.
        ConfigReader.saveResponse(store, "not json")
        assertEquals(30, ConfigReader.read(store, ConfigReader.heartbeatIntervalKey()))
    }

    @Test
    fun `a network report is scheduled only inside a window that has not ended`() {
        val handler = NetworkReportHandler(store)
        val now = System.currentTimeMillis()
        // The window starts one minute ahead and ends two minutes ahead, so it is scheduled.
        assertTrue(handler.scheduleReport(1000, now + 60_000, now + 120_000))
        // The window ended a minute ago.
        assertFalse(handler.scheduleReport(1000, now - 120_000, now - 60_000))
        // Start equal to end gives a zero-length window.
        assertFalse(handler.scheduleReport(1000, now + 60_000, now + 60_000))
        // A start of 0 is rejected even though the end lies in the future.
        assertFalse(handler.scheduleReport(1000, 0, now + 60_000))
    }

    @Test
    fun `a message longer than 8 KiB is cut to 8192 bytes`() {
        // 'x' is one byte in UTF-8, so 10,000 characters are 10,000 bytes, cut to 8192.
        assertEquals(8192, MessageEncoder.truncate("x".repeat(10_000)).toByteArray().size)
        // A string within the limit comes back equal.
        assertEquals("short", MessageEncoder.truncate("short"))
    }
}

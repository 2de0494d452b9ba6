package com.liulishuo.cert_pinner

import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fetches the canary config of [checker] from its url on the checker's background thread. A config
 * that arrives is cached with [startTime], the time the fetch was asked for; on any failure the old
 * cache stays. Either way the checker may start the next fetch afterwards.
 */
class CanaryFetchTask(
    private val startTime: Long,
    private val checker: CanaryChecker
) : Runnable {

    override fun run() {
        val config = try {
            fetch()
        } catch (e: Exception) {
            null
        }
        synchronized(checker) {
            if (config != null) {
                checker.cachedConfig = config to startTime
            }
            checker.fetching = false
        }
    }

    private fun fetch(): CanaryReleasingConfig? {
        val connection = URL(checker.url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            if (connection.responseCode !in 200..299) return null
            return connection.inputStream.bufferedReader().use {
                Gson().fromJson(it, CanaryReleasingConfig::class.java)
            }
        } finally {
            connection.disconnect()
        }
    }
}

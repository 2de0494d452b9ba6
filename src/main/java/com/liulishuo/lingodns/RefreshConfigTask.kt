package com.liulishuo.lingodns

import com.liulishuo.lingodns.util.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

internal val configHttpClient: OkHttpClient by lazy { OkHttpClient() }

/** GETs a JSON config; null on any failure. */
internal fun fetchJson(url: String): JSONObject? = try {
    configHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
        response.body()?.string()?.takeIf { response.isSuccessful && it.isNotEmpty() }?.let { JSONObject(it) }
    }
} catch (e: Exception) {
    Logger.e("fetch config $url", e)
    null
}

/**
 * Fetches the provider switches of an [AIODnsProvider.ConfigCache] (`{"aliyun":…,"dnspod":…,
 * "baishan":…}`); a fetched config is stamped with the time the refresh was asked for, a failed
 * one keeps the cached config. Either way the cache may refresh again.
 */
internal class RefreshConfigTask(
    private val startTs: Long,
    private val cache: AIODnsProvider.ConfigCache
) : Runnable {
    override fun run() {
        val json = fetchJson(cache.url)
        synchronized(cache) {
            if (json != null) {
                cache.cachedConfig = AIODnsProvider.Config(
                    json.optBooleanOrNull("aliyun"),
                    json.optBooleanOrNull("dnspod"),
                    json.optBooleanOrNull("baishan")
                ) to startTs
            }
            cache.refreshing = false
        }
    }

    private fun JSONObject.optBooleanOrNull(key: String): Boolean? = if (has(key)) optBoolean(key) else null
}

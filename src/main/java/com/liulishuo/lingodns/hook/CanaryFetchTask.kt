package com.liulishuo.lingodns.hook

import com.liulishuo.lingodns.fetchJson

/**
 * Fetches the canary release threshold of a [CanaryChecker] (`{"android": 0.3}`); a fetched
 * config is stamped with the time the fetch was asked for, a failed one keeps the cached config.
 */
internal class CanaryFetchTask(
    private val startTs: Long,
    private val checker: CanaryChecker
) : Runnable {
    override fun run() {
        val json = fetchJson(checker.url)
        synchronized(checker) {
            if (json != null && json.has("android")) {
                checker.cachedConfig = CanaryReleasingConfig(json.optDouble("android")) to startTs
            }
            checker.fetching = false
        }
    }
}

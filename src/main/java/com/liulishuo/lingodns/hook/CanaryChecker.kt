/*
 * Decides whether this device is in the canary group from a cached config that is refreshed on its
 * own background thread. shouldReleaseCanary posts a CanaryFetchTask when the cache is missing or
 * over five minutes old, with the fetching flag stopping duplicate fetches. It answers only from a
 * cache under ten minutes old.
 */
package com.liulishuo.lingodns.hook

import android.os.Handler
import android.os.HandlerThread

class CanaryChecker(
    private val identifier: String,
    val url: String,
) {

    companion object {
        private const val COMMON_CHECK_INTERVAL = 5 * 60 * 1000L
        private const val INVALID_CHECK_INTERVAL = 10 * 60 * 1000L
    }

    /**
     * Config paired with the millisecond time it was stored.
     */
    internal var cachedConfig: Pair<CanaryReleasingConfig, Long>? = null
    /**
     * The thread is created and started only when the first fetch is posted.
     */
    private val backgroundHandler by lazy {
        HandlerThread("lingodns_canary_releasing@$this").run {
            start()
            Handler(looper)
        }
    }

    internal var fetching = false


    fun shouldReleaseCanary(): Boolean {
        synchronized(this) {
            // Refresh the config in the background when it is missing or stale, unless a fetch is already running
            val timestamp = cachedConfig?.second
            if ((timestamp == null || System.currentTimeMillis() - timestamp > COMMON_CHECK_INTERVAL) && !fetching) {
                val startTs = System.currentTimeMillis()
                fetching = true
                backgroundHandler.post(CanaryFetchTask(startTs, this))
            }
            // A missing or expired cache, or a failed hash, gives false; otherwise the answer is
            // true only when ratio < android, e.g. ratio 0.03 with android 0.05.
            return cachedConfig?.let { (config, ts) ->
                if (System.currentTimeMillis() - ts < INVALID_CHECK_INTERVAL) {
                    (getRatio(identifier)?.let {
                        it < config.android
                    }) ?: false
                } else null
            } ?: false
        }
    }
}

/*
 * Caches a remote canary config and uses it to decide whether an identifier falls inside a rollout
 * fraction. getCanaryConfig reads and triggers refreshes under the instance lock. Refreshes run as
 * CanaryFetchTask on a lazily started HandlerThread, so callers never block on the network. The
 * fetching flag stops a second task from being posted while one is outstanding. Each canary check
 * hashes the identifier into a stable bucket and compares it with the configured fraction.
 */
package com.liulishuo.cert_pinner

import android.os.Handler
import android.os.HandlerThread

class CanaryChecker(val url: String) {

    var cachedConfig: Pair<CanaryReleasingConfig, Long>? = null
    var fetching = false

    val backgroundHandler : Handler by lazy {
        val t = HandlerThread("cert_pinner_canary_releasing@$this")
        t.start()
        Handler(t.looper)
    }

    fun getCanaryConfig(): CanaryReleasingConfig? {
        return synchronized(this) {
            val t = cachedConfig?.second
            // A refresh starts when nothing is cached or the entry is older than five minutes,
            // even though it can still be served.
            if (t == null || System.currentTimeMillis() - t > 300000) {
                if (!fetching) {
                    val now = System.currentTimeMillis()
                    fetching = true
                    backgroundHandler.post(CanaryFetchTask(now, this))
                }
            }

            // An entry is served for up to ten minutes. Between five and ten minutes the stale
            // value is returned while the refresh runs.
            return@synchronized if (cachedConfig != null && System.currentTimeMillis() - cachedConfig!!.second < 600000)
                cachedConfig?.first
            else
                null
        }
    }

    // 使用同一个 hash 计算是否在此次实验中，这样保证相同的 identifier 始终处于相同条件
    // 使用 cert_pinner 作为 salt
    fun isInAndroidCanary(identifier: String): Boolean {
        val c = getCanaryConfig()?.android ?: return false
        val d = pinnerBucket(identifier) ?: return false
        return d < c
    }

    fun isInBypassSslCanary(identifier: String): Boolean {
        val c = getCanaryConfig()?.bypassSSL ?: return false
        // The bypass_ssl salt gives each identifier a bucket independent of its Android canary
        // bucket.
        val d = bucket(identifier, "bypass_ssl") ?: return false
        return d < c
    }
}

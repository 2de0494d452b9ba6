/*
 * Installs public key pinning by storing an initializer in PublicKeyPinner rather than building
 * the pinner immediately. The initializer reads the raw public_key resource and builds a pinner
 * for the given hosts. It routes pinning failures through a per-failure rate limit before they
 * reach onPinningFailed. Only the application context is captured, not the caller's context.
 */
package com.liulishuo.cert_pinner

import android.content.Context
import com.liulishuo.lingodarwin.R
import java.util.concurrent.ConcurrentHashMap

/**
 * @param context 应用的context
 */
inline class CertKeyPinnerApi(val context: Context) {

    /**
     * @param hosts 配置
     * @param onPinningFailed 错误处理回调
     */
    fun install(
            hosts: List<PinnedHost> = PinnedHost.pinnedHosts,
            onPinningFailed: (PinningFailure) -> Unit = PinningFailure::reportToThanos
    ) {
        // This map is created once per install call and shared by every later run of the
        // initializer, so rate limiting survives reinitialization.
        val lastReportTime = ConcurrentHashMap<PinningFailure, Long>()
        val applicationContext = context.applicationContext
        PublicKeyPinner.initializer = reinitializer@{
            return@reinitializer applicationContext.resources
                    .openRawResource(R.raw.public_key)
                    .let { keyStream ->
                        PublicKeyPinner.create(hosts, keyStream) {
                            val now = System.currentTimeMillis()
                            // The timestamp is overwritten on every failure, even unreported ones.
                            // A failure is reported again only after an hour without any repeat of
                            // it.
                            val last = lastReportTime.put(it, now)
                            if (last == null || now - last > 3_600_000)
                                onPinningFailed(it)
                        }
                    }
        }
    }
}

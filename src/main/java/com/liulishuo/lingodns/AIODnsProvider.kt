/*
 * Chooses which DNS query providers handle a domain, based on a remote on/off config cached for
 * the whole process. resolve asks the shared ConfigCache for a config; with one, each provider
 * whose flag is true and which was actually built is returned, with Baishan only for the CDN
 * domains; without one, Aliyun plus Baishan for CDN domains is the default. Aliyun and Dnspod
 * exist only when all their credentials were given. ConfigCache synchronizes on itself, posts a
 * refresh to a background HandlerThread only when none is flagged as running, and serves the
 * cached config only while it is young enough.
 */
package com.liulishuo.lingodns

import android.os.Handler
import android.os.HandlerThread
import androidx.annotation.Keep
import com.liulishuo.lingodns.query.QueryRunner
import com.liulishuo.lingodns.query.provider.AliyunProvider
import com.liulishuo.lingodns.query.provider.BaishanProvider
import com.liulishuo.lingodns.query.provider.DnspodProvider
import okhttp3.OkHttpClient

/**
 * DNS 服务商集合
 */
class AIODnsProvider(
    okHttpBuilder: OkHttpClient.Builder,
    deviceId: String,
    aliyunKeyId: String?,
    aliyunKeySecret: String?,
    dnspodId: String?,
    dnspodToken: String?,
    dnspodKey: String?
) : HostResolver {

    companion object {
        /**
         * Ages in milliseconds: past 300,000 (5 min) a cached config triggers a refresh, past
         * 600,000 (10 min) it is no longer returned.
         */
        private const val REFRESH_TIMEOUT = 300_000
        private const val CONFIG_TIMEOUT = 600_000

        /**
         * Kept in the companion, so all instances share one cache and one refresh thread.
         */
        private val configSource =
            ConfigCache("https://config.cdn.example/lingodns_provider/production/config")

        /**
         * 可由 Baishan 解析的域名
         */
        private val cdnDomains = setOf("cc.cdn.example", "dl.cdn.example")
    }

    private val baishanProvider = BaishanProvider(okHttpBuilder)

    private val aliyunProvider =
        if (aliyunKeyId != null && aliyunKeySecret != null) {
            AliyunProvider(okHttpBuilder, aliyunKeyId, aliyunKeySecret)
        } else {
            null
        }

    private val dnspodProvider =
        if (dnspodId != null && dnspodToken != null
            && dnspodKey != null
        ) {
            DnspodProvider(
                okHttpBuilder,
                dnspodId,
                dnspodToken,
                dnspodKey
            )
        } else {
            null
        }

    override fun resolve(domain: String): List<QueryRunner> {
        val config = configSource.loadConfig()
        if (config != null) {
            // A null flag counts as off, and filterNotNull drops providers that lack credentials.
            return listOf(
                if (config.aliyun == true) aliyunProvider else null,
                if (config.dnspod == true) dnspodProvider else null,
                if (cdnDomains.contains(domain) && config.baishan == true) baishanProvider else null
            ).filterNotNull()
        } else {
            // 配置不可用时的默认组合
            return if (cdnDomains.contains(domain)) {
                // 加入 Baishan 解析
                listOfNotNull(aliyunProvider, baishanProvider)
            } else {
                listOfNotNull(aliyunProvider)
            }
        }
    }

    @Keep
    internal data class Config(
        val aliyun: Boolean?,
        val dnspod: Boolean?,
        val baishan: Boolean?
    )

    internal class ConfigCache(val url: String) {

        /**
         * Read and set only inside the monitor in loadConfig; while true, no further refresh task
         * is posted.
         */
        internal var refreshing = false
        /**
         * The config paired with the millisecond timestamp its age is measured from.
         */
        internal var cachedConfig: Pair<Config, Long>? = null

        private val backgroundHandler by lazy {
            val thread = HandlerThread("aio_dns_provider_config@$this")
            thread.start()
            Handler(thread.looper)
        }

        fun loadConfig(): Config? {
            synchronized(this) {
                // At 7 minutes old, a refresh is posted unless one is pending, yet the old config
                // is still returned below.
                if (cachedConfig == null || System.currentTimeMillis() - cachedConfig!!.second > REFRESH_TIMEOUT) {
                    if (!refreshing) {
                        val now = System.currentTimeMillis()
                        refreshing = true
                        backgroundHandler.post(
                            RefreshConfigTask(
                                now,
                                this
                            )
                        )
                    }
                }
                if (cachedConfig != null) {
                    val timeout = System.currentTimeMillis() - cachedConfig!!.second
                    // At 12 minutes old this check fails and null is returned, so resolve uses its
                    // default providers.
                    if (timeout < CONFIG_TIMEOUT) {
                        return cachedConfig!!.first
                    }
                }
                return null
            }
        }
    }

}

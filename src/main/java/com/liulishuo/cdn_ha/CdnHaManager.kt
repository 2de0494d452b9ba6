/*
 * Keeps, for each CDN config, a list of its hosts paired with failure statistics, plus a lookup
 * from host name to config, all held in one snapshot inside an atomic reference. refresh asks the
 * load callback for new config and host pairs, builds a fresh snapshot that carries each host's
 * old statistics over by host name, and swaps it in. getAlternatives serves the sorted host list
 * for a host's config and then starts a refresh. markFailure and markSuccess rewrite one config's
 * list inside the current snapshot, changing a failure count and re-sorting so the preferred host
 * comes first.
 */
package com.liulishuo.cdn_ha

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * Manage the cache for CDN config
 * **Note**: you should keep a reference to the CdnHaManager instance for good use.
 * @param load load the config and cdn hosts async, the provided callback should be called at the end
 * @param enabled check if cdn-ha enabled, checked during initialization and on every lookup of alternatives
 */
class CdnHaManager(
    private val load: ((List<Pair<CDNConfig, List<CDNHost>>>) -> Unit) -> Unit,
    private val enabled: () -> Boolean
) {

    companion object {

        /**
         * Current cdn-ha manager instance
         * You should keep a reference to the manager in your application!
         */
        lateinit var instance: CdnHaManager

        @PublishedApi
        internal var logger = ::logByLevel.partial("cdn_ha")
    }

    /**
     * Fewer failures sort first, and among equal failures the higher weight wins; with weights 5
     * and 3 at 0 failures, compare returns 3 - 5 = -2, so the weight-5 host comes first.
     */
    internal object HostComparator : Comparator<MonitoredHost> {
        override fun compare(o1: MonitoredHost, o2: MonitoredHost): Int {
            val failureDiff = o1.stat.failCount - o2.stat.failCount
            if (failureDiff != 0) {
                return failureDiff
            }
            return o2.host.weight - o1.host.weight
        }
    }

    /**
     * A refresh replaces the snapshot as a whole, but the inner map is concurrent because
     * markFailure and markSuccess change its entries in place while other threads read it.
     */
    internal class CacheState(
        val hostToConfig: Map<String, CDNConfig> = emptyMap(),
        val configToMonitoredHosts: ConcurrentHashMap<CDNConfig, List<MonitoredHost>> = ConcurrentHashMap()
    )

    /**
     * Starts empty, so lookups return null until the first load callback delivers data.
     */
    internal val state: AtomicReference<CacheState> = AtomicReference(CacheState())

    init {
        /**
         * The enabled check happens only here at construction; refresh itself does not check it.
         */
        if (enabled()) {
            refresh()
        }
    }

    /**
     * Force refresh the config and cdn hosts
     */
    fun refresh() {
        load { configs: List<Pair<CDNConfig, List<CDNHost>>> ->
            state.nonNullUpdateAndGet {
                // Collects statistics by host name so that a host which is still listed after a
                // reload keeps its failure count; if a name appears under several configs, toMap
                // keeps the last one.
                val oldNetworkStat =
                    configToMonitoredHosts.values.asSequence().flatMap { hosts ->
                        hosts.asSequence().map { monitoredHost ->
                            monitoredHost.host.host to monitoredHost.stat
                        }
                    }.toMap()

                // A host listed under more than one config maps to the last such config.
                val newHostToConfig: Map<String, CDNConfig> = configs.asSequence()
                    .flatMap { (config, hosts) ->
                        hosts.asSequence().map { host ->
                            host.host to config
                        }
                    }
                    .toMap()

                // Hosts with no earlier statistics start from a new NetworkStat, and each list is
                // sorted so that index 0 holds the preferred host.
                val newConfigToMonitoredHosts: ConcurrentHashMap<CDNConfig, List<MonitoredHost>> =
                    configs.asSequence().map { (config, hosts) ->
                        config to hosts.mapTo(ArrayList<MonitoredHost>()) { host ->
                            MonitoredHost(
                                host,
                                oldNetworkStat[host.host] ?: NetworkStat(),
                                config,
                                this@CdnHaManager
                            )
                        }.apply { sortWith(HostComparator) }
                    }.toMap(ConcurrentHashMap())

                CacheState(newHostToConfig, newConfigToMonitoredHosts)
            }
        }
    }

    /**
     * Get alternative cdn hosts, if the cache cannot hit, return null
     */
    @JvmName("getAlternatives")
    fun getAlternatives(host: String): List<MonitoredHost>? {
        // When disabled, the method returns before the try block, so no refresh is triggered.
        if (!enabled()) {
            return null
        }

        var alternatives: List<MonitoredHost>? = null
        val cache = state.get()
        try {
            val configToMonitoredHosts = cache.configToMonitoredHosts
            // An unknown host returns null, but the finally block still runs refresh.
            val config = cache.hostToConfig[host] ?: return null
            val monitoredHosts: List<MonitoredHost> = configToMonitoredHosts[config] ?: return null
            logger(
                CDNLogLevel.i,
                """
                detect alternative cdn domains
                original: $host
                alternatives: ${monitoredHosts.map { monitoredHost -> monitoredHost.host.host }}
                """.trimIndent()
            )
            alternatives = monitoredHosts
        } finally {
            // Runs on every call that passes the enabled check, hits and misses alike, so each
            // lookup starts a new load.
            refresh()
        }
        return alternatives
    }

    /**
     * Mark a failure of a cdn host
     */
    @JvmName("markFailure")
    fun markFailure(host: String) {
        // A host that is not in the current snapshot is ignored.
        state.get().let { state: CacheState ->
            val config = state.hostToConfig[host] ?: return
            val configToMonitoredHosts = state.configToMonitoredHosts
            // retry until the updated list replaces the one it was computed from
            while (true) {
                // Another thread may replace this list between the read and the write, so the list
                // is read again on each pass.
                val oldHosts = configToMonitoredHosts[config]
                val newHosts = oldHosts?.mapTo(ArrayList<MonitoredHost>()) { monitoredHost: MonitoredHost ->
                    if (monitoredHost.host.host == host) {
                        // For example, a failCount of 1 becomes 2, and the re-sort can move this
                        // host behind hosts with fewer failures.
                        monitoredHost.copy(
                            stat = monitoredHost.stat.copy(
                                failCount = monitoredHost.stat.failCount + 1
                            )
                        )
                    } else {
                        monitoredHost
                    }
                }?.apply { sortWith(HostComparator) }
                // When the config has no list, both values are null and the loop stops at once;
                // otherwise the conditional replace succeeds only if the list read above is still
                // in place, and if it is not, the loop tries again.
                if (oldHosts === newHosts ||
                    oldHosts != null && newHosts != null && configToMonitoredHosts.replace(config, oldHosts, newHosts) ||
                    oldHosts != null && newHosts == null && configToMonitoredHosts.remove(config, oldHosts) ||
                    oldHosts == null && newHosts != null && configToMonitoredHosts.putIfAbsent(config, newHosts) == null
                ) {
                    break
                }
            }
        }
    }

    /**
     * Mark a success of a cdn host
     */
    @JvmName("markSuccess")
    fun markSuccess(host: String) {
        state.get().let { state ->
            val config = state.hostToConfig[host] ?: return
            val configToMonitoredHosts = state.configToMonitoredHosts
            // retry until the updated list replaces the one it was computed from
            while (true) {
                val oldHosts = configToMonitoredHosts[config]
                val newHosts = oldHosts?.mapTo(ArrayList<MonitoredHost>()) { monitoredHost ->
                    if (monitoredHost.host.host == host) {
                        // The count is reset to zero rather than decremented, so one success puts
                        // the host back among the zero-failure hosts, where it is ordered by
                        // weight.
                        monitoredHost.copy(
                            stat = monitoredHost.stat.copy(
                                failCount = 0
                            )
                        )
                    } else {
                        monitoredHost
                    }
                }?.apply { sortWith(HostComparator) }
                if (oldHosts === newHosts ||
                    oldHosts != null && newHosts != null && configToMonitoredHosts.replace(config, oldHosts, newHosts) ||
                    oldHosts != null && newHosts == null && configToMonitoredHosts.remove(config, oldHosts) ||
                    oldHosts == null && newHosts != null && configToMonitoredHosts.putIfAbsent(config, newHosts) == null
                ) {
                    break
                }
            }
        }
    }
}

package com.liulishuo.cdn_ha

// CDN state for a host, its config and failure stats
data class MonitoredHost(
    val host: CDNHost,
    val stat: NetworkStat,
    val config: CDNConfig,
    val monitor: CdnHaManager
)

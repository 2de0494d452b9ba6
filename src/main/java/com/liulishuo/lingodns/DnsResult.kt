package com.liulishuo.lingodns

/**
 * Times are numeric timestamps; ttl bounds how long the records stay usable.
 */
data class DnsResult(
    val sp: String, // 服务商
    val domain: String,
    val dnsRecords: List<DnsRecord>,
    val ttl: Long, // 结果 TTL
    val lastQueryTime: Long // 上次查询的时间
)

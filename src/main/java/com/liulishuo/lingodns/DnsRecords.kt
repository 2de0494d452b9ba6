/*
 * Ranks a domain's resolved IPs and merges query and speed-test data into a TwoKeyTable keyed by
 * sp and domain. Every merge rebuilds the record list and re-sorts it with comparator(), so the
 * best IP comes first.
 */
package com.liulishuo.lingodns

import com.liulishuo.lingodns.cache.TwoKeyTable
import com.liulishuo.lingodns.query.DnsQueryResult
import kotlin.math.sqrt

/**
 * Sorts by rtt ascending, then by higher chanceOfSuccess first. Scores are cached per comparator
 * instance, so each record is scored at most once during a sort.
 */
fun DnsRecord.Companion.comparator(): Comparator<DnsRecord> {
    val chanceCache = mutableMapOf<DnsRecord, Double>()
    val rttComparator = compareBy<DnsRecord> { it.rtt }
    return Comparator { o1: DnsRecord, o2: DnsRecord ->
        rttComparator.compare(o1, o2).takeIf { it != 0 } ?: compareValues(
            chanceCache.getOrPut(o2) { o2.chanceOfSuccess() },
            chanceCache.getOrPut(o1) { o1.chanceOfSuccess() })
    }
}

// Lower bound of the Wilson score interval at 95% confidence
fun DnsRecord.chanceOfSuccess(): Double {
    val total = successCount + failedCount
    // With no samples the score is 0.0, which ranks below any IP with a success.
    if (total == 0) {
        return 0.0
    }
    val sampleRate: Double = 1.0 * successCount / total
    val z = 1.96
    val zzPerN = z * z / total
    val zzPerN2 = z * z / (4 * total)
    // Example: 1 success and 0 failures gives (1 + 1.9208 − 1.9208) / 4.8416 ≈ 0.21.
    return (sampleRate + z * z / (2 * total) - z * sqrt((sampleRate * (1 - sampleRate) + zzPerN2) / total)) / (1 + zzPerN)
}

fun DnsResult.isExpiring(): Boolean {
    // ttl is in seconds and lastQueryTime is in milliseconds, so a ttl of 60 counts as expiring
    // 48000 ms after the query.
    return System.currentTimeMillis() > lastQueryTime + ttl * 1000 * 0.8
}

/**
 * Cached IPs keep their rtt and counts, new IPs start fresh, and IPs missing from the result are
 * dropped.
 */
fun TwoKeyTable<String, String, DnsResult>.updateDnsQueryResult(
    sp: String,
    domain: String,
    result: DnsQueryResult,
    timestamp: Long = System.currentTimeMillis()
) = this.update(sp, domain) { cached ->
    DnsResult(sp, domain, result.ips.map { cached?.dnsRecords?.find { r -> r.ip == it } ?: DnsRecord(it) }.sortedWith(
        DnsRecord.comparator()), result.ttl, timestamp)
}

/**
 * Adds the tested counts and takes the tested rtt for matching IPs. When nothing is cached, null
 * is returned and nothing is stored.
 */
fun TwoKeyTable<String, String, DnsResult>.updateSpeedTestResult(
    sp: String,
    domain: String,
    records: List<DnsRecord>
) = this.update(sp, domain) { cached ->
    cached?.copy(dnsRecords = cached.dnsRecords.map { record ->
        records.find { it.ip == record.ip }?.let {
            record.copy(
                rtt = it.rtt,
                successCount = record.successCount + it.successCount,
                failedCount = record.failedCount + it.failedCount
            )
        } ?: record
    }.sortedWith(DnsRecord.comparator()))
}

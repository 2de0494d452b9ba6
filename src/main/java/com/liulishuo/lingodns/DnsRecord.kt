/*
 * One IP with rtt (default Int.MAX_VALUE) and zero-defaulted success and failure counts.
 */
package com.liulishuo.lingodns

data class DnsRecord(
    val ip: String,
    val rtt: Int = Int.MAX_VALUE,
    val successCount: Int = 0,
    val failedCount: Int = 0
) {
    companion object
}

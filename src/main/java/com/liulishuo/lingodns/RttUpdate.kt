/*
 * Update transform for a successful attempt on an IP: it adds one success, takes the new rtt
 * unless that is null, and re-sorts. A missing entry stays null.
 */
package com.liulishuo.lingodns

private class RttUpdate(private val ip: String, private val rtt: Int?) : (DnsResult?) -> DnsResult? {
    override fun invoke(result: DnsResult?): DnsResult? {
        return result?.run {
            copy(dnsRecords = dnsRecords.map { record ->
                if (record.ip == ip) {
                    record.copy(rtt = rtt ?: record.rtt, successCount = record.successCount + 1)
                } else record
            }.sortedWith( DnsRecord.comparator() ))
        }
    }
}

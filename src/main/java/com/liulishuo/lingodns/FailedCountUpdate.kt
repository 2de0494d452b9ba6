/*
 * Update transform for one failed attempt on an IP: it bumps that record's failedCount and
 * re-sorts. A missing entry stays null.
 */
package com.liulishuo.lingodns

private class FailedCountUpdate(private val ip: String) : (DnsResult?) -> DnsResult? {
    override fun invoke(result: DnsResult?): DnsResult? {
        return result?.run {
            copy(dnsRecords = dnsRecords.map { record ->
                if (record.ip == ip) {
                    record.copy(failedCount = record.failedCount + 1)
                } else record
            }.sortedWith(DnsRecord.comparator()))
        }
    }
}

/*
 * Runs a speed test over every IP of a DnsResult and turns the measured round-trip times into
 * fresh DnsRecord values. It gets a SpeedTester for the domain from testDomain and hands it the IP
 * list. On success it rebuilds each record in the result's original order; errors pass straight to
 * the caller. The returned task is wrapped with stateful so that cancelling it reaches the tester
 * at most once.
 */
package com.liulishuo.lingodns.speedtest

import com.liulishuo.lingodns.DnsRecord
import com.liulishuo.lingodns.DnsResult
import com.liulishuo.lingodns.util.CancelableTask
import com.liulishuo.lingodns.util.ErrorCallback
import com.liulishuo.lingodns.util.Logger
import com.liulishuo.lingodns.util.ResultCallback2
import com.liulishuo.lingodns.util.stateful

fun SpeedTester2.speedTest(
    dnsResult: DnsResult,
    callback: ResultCallback2<List<DnsRecord>>,
): CancelableTask {
    val records = dnsResult.dnsRecords
    val ips = records.map { it.ip }
    val speedTester = testDomain(dnsResult.domain)
    Logger.d("speedTester $speedTester domain = ${dnsResult.domain} ips = $ips")
    return speedTester.testSpeed(
        ips,
        object : ErrorCallback, ResultCallback2<Map<String, Int>> {
            override fun onSuccess(value: Map<String, Int>) {
                applyResults(value)
            }

            private fun applyResults(value: Map<String, Int>) {
                val results = dnsResult.dnsRecords.map { dnsRecord ->
                    val rtt = value[dnsRecord.ip]
                    // An IP absent from the map gets rtt Int.MAX_VALUE and counts as one failure.
                    // An rtt of 0 also counts as a failure but keeps rtt 0. For example, 35 gives
                    // successCount 1 and failedCount 0.
                    DnsRecord(
                        ip = dnsRecord.ip,
                        rtt = rtt ?: Int.MAX_VALUE,
                        successCount = if (rtt == 0 || rtt == Int.MAX_VALUE) 0 else 1,
                        failedCount = if (rtt == 0 || rtt == Int.MAX_VALUE) 1 else 0,
                    )
                }
                callback.onSuccess(results)
            }

            override fun onError(error: Throwable) {
                callback.onError(error)
            }
        },
    ).stateful()
}

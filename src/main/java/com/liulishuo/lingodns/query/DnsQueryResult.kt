/*
 * Holds one lookup's addresses with the time-to-live that came with them.
 */
package com.liulishuo.lingodns.query

data class DnsQueryResult(val ttl: Long, val ips: List<String>)

/*
 * Immutable failure count for a host, starting at zero.
 */
package com.liulishuo.cdn_ha

data class NetworkStat(val failCount: Int = 0)

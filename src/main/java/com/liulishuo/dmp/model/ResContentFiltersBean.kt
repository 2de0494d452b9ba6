/*
 * Per-resource filter state: an id, a strategy, and a mutable period, count and start time in
 * seconds.
 */
package com.liulishuo.dmp.model

data class ResContentFiltersBean(
        val resourceId: Int = 0,
        var frequencyPeriodSec: Int = 0,
        val strategy: Int = 0,
        var count: Int = 0,
        var startTimeSec: Long = 0
)

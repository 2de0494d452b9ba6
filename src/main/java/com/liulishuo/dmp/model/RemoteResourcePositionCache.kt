/*
 * Mutable counters for a resource position: a period, a count and a start time in seconds, with a
 * concurrent map of filters keyed by string.
 */
package com.liulishuo.dmp.model

import java.util.concurrent.ConcurrentHashMap

data class RemoteResourcePositionCache(
        private var resPositionId: Int = 0,
        var frequencyPeriodSec: Int = 0,
        var count: Int = 0,
        var startTimeSec: Long = 0,
        var resourceFilters: ConcurrentHashMap<String, ResContentFiltersBean> = ConcurrentHashMap()
)

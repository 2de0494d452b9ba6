/*
 * One resource entry: strategy ids, optional frequency period and limit, strategy time window in
 * seconds, content and identifiers.
 */
package com.liulishuo.lingodarwin.center.dmp

data class DmpResourceModel<T>(
    val resourceId: Int = 0,
    val strategyId: Int = 0,
    val frequencyPeriodSec: Long?,
    val frequencyLimit: Int?,
    val strategyStartTimeSec: Long?,
    val strategyEndTimeSec: Long,
    val resourceContent: T? = null,
    val identifiers: Map<String, String> = emptyMap()
)

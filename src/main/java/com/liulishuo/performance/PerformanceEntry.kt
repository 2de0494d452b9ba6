package com.liulishuo.performance

import androidx.annotation.Keep

/**
 * 需要上报的 Item
 *
 * @param suffix perfKey 由 eventName 和 suffix 组成
 * @param eventName perfKey 由 eventName 和 suffix 组成
 * @param duration perfValue
 */
@Keep
data class PerformanceEntry(val suffix: String, val eventName: String, val duration: Long)

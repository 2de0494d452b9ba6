/*
 * Value holding an optional message, a start time and a duration.
 */
package com.liulishuo.performance

data class ExplicitTimeSpan(val msg: String?, private val startTime: Long, val duration: Long)

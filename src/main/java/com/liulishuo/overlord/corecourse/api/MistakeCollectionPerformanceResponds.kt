package com.liulishuo.overlord.corecourse.api

import java.io.Serializable

/**
 * Counts of events plus a finish flag; the class does not enforce any relation between the counts.
 */
data class MistakeCollectionPerformanceResponds(
// total events count
    val totalEvents: Int,
// passed events
    val passedEvents: Int,
// events passed by bot support
    val passedByBotSupportEvents: Int,
// remaining events
    val remainEvents: Int,
// finish state
    val success: Boolean
) : Serializable

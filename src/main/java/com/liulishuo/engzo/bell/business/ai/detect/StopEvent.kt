/*
 * Marks the end of a capture and carries the data stored with its images.
 */
package com.liulishuo.engzo.bell.business.ai.detect

data class StopEvent(
    val phoneme: String,
    val requestId: String,
    val activityId: String,
    val score: Int,
    val userId: Long
) : DetectEvent()

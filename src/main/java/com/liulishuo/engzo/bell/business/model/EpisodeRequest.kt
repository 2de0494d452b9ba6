/*
 * Serializable lesson episode request that may carry an EpisodeRequestPayload of activity scores.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

/**
 * Only lessonId, lessonName and lessonType lack defaults and must be passed.
 */
data class EpisodeRequest(
    val lessonId: String,
    val lessonName: String,
    val supportedActivityTypes: List<Int> = emptyList(),
    val startLesson: Boolean = false,
    val continueLesson: Boolean = false,
    val restart: Boolean = false,
    val payload: EpisodeRequestPayload? = null,
    val isAutoGen: Boolean = false,
    val lessonType: Int,
    val lessonSource: Int? = null) : Serializable

/*
 * Serializable record of a single scored attempt, held in EpisodeRequestPayload.scores.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

/**
 * Every field is required; there are no defaults.
 */
data class EpisodeScore(
    val scoreId: String,
    val audioUrl: String,
    val scoreSuccess: Boolean,
    val correct: Boolean,
    val generalScore: Int,
    val timestamp: Long,
    val hierarchy: Int,
    val text: String
): Serializable

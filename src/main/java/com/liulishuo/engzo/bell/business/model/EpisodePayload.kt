/*
 * Serializable scoring data for one activity, with score ids, audio urls and per-score success
 * flags.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

/**
 * When scoring data is absent, the lists default to empty, mouthScore to -1 and generalScore to a
 * GeneralScore of five empty lists.
 */
data class EpisodePayload(
    val activityId: String,
    val activityType: Int,
    val segmentType: Int,
    val scoreIds: List<String> = emptyList(),
    val audioUrls: List<String?> = emptyList(),
    val scoreSuccessList: List<Boolean> = emptyList(),
    val mouthScore: Float = -1f,
    val generalScore: GeneralScore = GeneralScore(
        emptyList(),
        emptyList(),
        emptyList(),
        emptyList(),
        emptyList()
    )
): Serializable

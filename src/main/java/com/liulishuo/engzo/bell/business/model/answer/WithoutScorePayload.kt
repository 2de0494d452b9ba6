/*
 * Builds an EpisodePayload for an activity that has neither a score nor audio, carrying only its
 * identifiers.
 */
package com.liulishuo.engzo.bell.business.model.answer

import com.liulishuo.engzo.bell.business.model.EpisodePayload

/**
 * 无分数的EpisodePayload
 */
data class WithoutScorePayload(
    private val activityId: String,
    private val activityType: Int,
    private val segmentType: Int
) : EpisodeHolder {
    /**
     * Every score, audio and success field falls back to EpisodePayload's own defaults.
     */
    override fun getEpisode(): EpisodePayload {
        return EpisodePayload(
            activityId = activityId,
            activityType = activityType,
            segmentType = segmentType
        )
    }
}

/*
 * Builds an EpisodePayload for an attempt that has a GeneralScore but no recordings, deriving the
 * score ID list from the score itself.
 */
package com.liulishuo.engzo.bell.business.model.answer

import com.liulishuo.engzo.bell.business.model.EpisodePayload
import com.liulishuo.engzo.bell.business.model.GeneralScore

/**
 * 无音频文件的EpisodePayload
 */
data class WithoutAudioPayload(
    private val activityId: String,
    private val activityType: Int,
    private val segmentType: Int,
    private val generalScore: GeneralScore
) : EpisodeHolder {
    override fun getEpisode(): EpisodePayload {
        // scoreIds gets one entry per item in generalScore.correctness, so the lengths match; for
        // example, three correctness items give three IDs. audioUrls and scoreSuccessList are left
        // to EpisodePayload's own defaults.
        return EpisodePayload(
            activityId = activityId,
            activityType = activityType,
            segmentType = segmentType,
            scoreIds = generalScore.correctness.map { "" },
            generalScore = generalScore
        )
    }
}

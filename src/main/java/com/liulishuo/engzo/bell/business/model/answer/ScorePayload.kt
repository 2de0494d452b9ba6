/*
 * Carries a scored attempt together with its GeneralScore and copies every field unchanged into an
 * EpisodePayload. Callers holding any EpisodeHolder therefore get the same payload shape,
 * whichever subtype built it.
 */
package com.liulishuo.engzo.bell.business.model.answer

import com.liulishuo.engzo.bell.business.model.EpisodePayload
import com.liulishuo.engzo.bell.business.model.GeneralScore

/**
 * 带分数的EpisodePayload
 */
data class ScorePayload(
    private val activityId: String,
    private val activityType: Int,
    private val segmentType: Int,
    private val scoreIds: List<String>,
    private val audioUrls: List<String?>,
    private val scoreSuccessList: List<Boolean>,
    private val generalScore: GeneralScore
) : EpisodeHolder {
    /**
     * The lists are forwarded as given and never checked against each other here, so callers must
     * keep scoreIds, audioUrls and scoreSuccessList aligned by index; audioUrls may hold null
     * entries.
     */
    override fun getEpisode(): EpisodePayload {
        return EpisodePayload(
            activityId = activityId,
            activityType = activityType,
            segmentType = segmentType,
            scoreIds = scoreIds,
            audioUrls = audioUrls,
            scoreSuccessList = scoreSuccessList,
            generalScore = generalScore
        )
    }
}

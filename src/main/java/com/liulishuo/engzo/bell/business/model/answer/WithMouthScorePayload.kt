/*
 * Works like ScorePayload but also stores a mouth score as a Float, which getEpisode forwards into
 * EpisodePayload's mouthScore alongside the GeneralScore.
 */
package com.liulishuo.engzo.bell.business.model.answer

import com.liulishuo.engzo.bell.business.model.EpisodePayload
import com.liulishuo.engzo.bell.business.model.GeneralScore

/**
 * 带口型分数的EpisodePayload
 */
data class WithMouthScorePayload(
    private val activityId: String,
    private val activityType: Int,
    private val segmentType: Int,
    private val scoreIds: List<String>,
    private val audioUrls: List<String?>,
    private val scoreSuccessList: List<Boolean>,
    private val mouthScore: Float,
    private val generalScore: GeneralScore
) : EpisodeHolder {
    /**
     * Only the lists and the two scores are copied; nothing here checks that the lists have equal
     * lengths or that mouthScore falls in any range, so callers own those rules.
     */
    override fun getEpisode(): EpisodePayload {
        return EpisodePayload(
            activityId = activityId,
            activityType = activityType,
            segmentType = segmentType,
            scoreIds = scoreIds,
            audioUrls = audioUrls,
            scoreSuccessList = scoreSuccessList,
            generalScore = generalScore,
            mouthScore = mouthScore
        )
    }
}

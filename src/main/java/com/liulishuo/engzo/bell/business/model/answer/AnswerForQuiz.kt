/*
 * Holds one recorded quiz answer and turns it into an EpisodePayload in which the score ID, audio
 * URL and success flag each become a one-element list; Serializable lets it travel wherever Java
 * serialization is used.
 */
package com.liulishuo.engzo.bell.business.model.answer

import com.liulishuo.engzo.bell.business.model.EpisodePayload
import java.io.Serializable

data class AnswerForQuiz(
    val activityId: String,
    val activityType: Int,
    val segmentType: Int,
    val readScoreId: String,
    val audioUrl: String = "",
    val scoreSuccess: Boolean = true
) : EpisodeHolder, Serializable {
    /**
     * Every list gets exactly one element, so index 0 of each list describes this answer, even
     * when audioUrl keeps its default.
     */
    override fun getEpisode(): EpisodePayload {
        return EpisodePayload(
            activityId = activityId,
            activityType = activityType,
            segmentType = segmentType,
            scoreIds = listOf(readScoreId),
            audioUrls = listOf(audioUrl),
            scoreSuccessList = listOf(scoreSuccess)
        )
    }
}

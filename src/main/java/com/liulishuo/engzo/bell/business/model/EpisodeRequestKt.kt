/*
 * Builds an episode's upload payload by zipping its parallel score lists into one entry per score
 * id. The payload is serialized through JsonHelper, and a JSON string can be parsed back into a
 * Gson object. GeneralScore values can also be joined with +.
 */
package com.liulishuo.engzo.bell.business.model

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.liulishuo.lingodarwin.center.helper.JsonHelper

fun EpisodePayload.toRequestPayload(): EpisodeRequestPayload {
    val activityId = this.activityId
    val activityType = this.activityType
    val segmentType = this.segmentType
    // scoreIds sets the count: shorter lists are padded with blank, false or 0, and longer lists
    // are cut off. For example, 3 ids with 2 audio URLs give a third entry with a blank URL.
    val scores = this.scoreIds
            .mapIndexed { index, s ->
                EpisodeScore(s,
                        audioUrls.getOrNull(index) ?: "",
                        scoreSuccessList.getOrNull(index) ?: false,
                        generalScore.correctness.getOrNull(index) ?: false,
                        generalScore.scores.getOrNull(index) ?: 0,
                        generalScore.timestamps.getOrNull(index) ?: 0L,
                        generalScore.hierarchies.getOrNull(index) ?: 0,
                        generalScore.texts.getOrNull(index) ?: ""
                )
            }
            .toList()
    val mouthScore = this.mouthScore
    return EpisodeRequestPayload(activityId, activityType, segmentType, scores, mouthScore)
}

fun EpisodeRequestPayload.toJson(): String = JsonHelper.toString(this)

/**
 * Throws if the string is malformed JSON or is not a JSON object.
 */
fun String.asEpisodeRequestPayloadJsonObject(): JsonObject =
        JsonParser().parse(this).asJsonObject

/**
 * Appends each list of other after this one's, so other's indexes shift by this size; for example,
 * 2 scores plus 3 scores give 5.
 */
operator fun GeneralScore.plus(other: GeneralScore): GeneralScore {
    return GeneralScore(
            this.correctness + other.correctness,
            this.scores + other.scores,
            this.timestamps + other.timestamps,
            this.hierarchies + other.hierarchies,
            this.texts + other.texts
    )
}

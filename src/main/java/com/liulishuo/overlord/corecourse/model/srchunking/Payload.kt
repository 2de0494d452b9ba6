/*
 * Serializable Gson record of one scored sentence: conversation, request, user and activity ids,
 * an optional chunking string, the sentence score and per-word scores.
 */
package com.liulishuo.overlord.corecourse.model.srchunking

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Payload(
    @SerializedName(value = "conversation_id")
    val conversationId: String,
    @SerializedName(value = "request_id")
    val requestId: String,
    @SerializedName(value = "user_id")
    val userId: String,
    @SerializedName(value = "activity_id")
    val activityId: String,
    @SerializedName(value = "chunking_pb_string")
    val chunkingPbString: String?,
    @SerializedName(value = "sentence_score")
    val sentenceScore: Int,
    @SerializedName(value = "word_scores")
    val wordScores: List<WordScore>,
    var retrans: Boolean = false
) : Serializable {

    data class WordScore(
        val score: Int,
        val word: String
    ) : Serializable
}

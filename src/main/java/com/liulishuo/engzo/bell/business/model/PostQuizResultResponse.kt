/*
 * Quiz result parsed by Gson; each list is null when its key is absent.
 */
package com.liulishuo.engzo.bell.business.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PostQuizResultResponse(
    @SerializedName("kp_scores")
    val kpScores: List<PostQuizResultKpScore>?,
    val highlights: List<PostQuizResultHighlight>?,
    @SerializedName("show_kps")
    val showKps: List<PostQuizResultShowKp>?,
    @Transient
    val showSubLevelUp: Boolean?,
    @Transient
    val userLevel: UserLevel?,
    @Transient
    val postRouteConfig: PostRouteConfig?,
    @SerializedName(value = "feedback_questions", alternate = ["feedbackQuestions"])
    val feedbackQuestions: List<FeedbackQuestion>?
) : Serializable

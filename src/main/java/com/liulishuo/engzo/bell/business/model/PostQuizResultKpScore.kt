/*
 * Before and after scores for one kpName, read from snake_case JSON keys.
 */
package com.liulishuo.engzo.bell.business.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PostQuizResultKpScore(
    @SerializedName("kp_name")
    val kpName: String,
    @SerializedName("score_before")
    val scoreBefore: Int,
    @SerializedName("score_after")
    val scoreAfter: Int,
    val grasped: Boolean = false
) : Serializable

/*
 * Wraps the kp_scores list, which is nullable and defaults to null, so readers must handle its
 * absence.
 */
package com.liulishuo.engzo.bell.business.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PreQuizResultResponse(
        @SerializedName("kp_scores")
        val kpScores: List<PreQuizResultKpScore>? = null
) : Serializable

package com.liulishuo.engzo.bell.business.model.score

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 多词连读练习
 *
 */
data class MultipleLinksScore(
        @SerializedName("multiple_linkings") val multipleScores: List<Item>
) : Serializable

/*
 * Pairs a kp_name key with its score and a grasped flag that defaults to false in Kotlin
 * construction.
 */
package com.liulishuo.engzo.bell.business.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PreQuizResultKpScore(
    @SerializedName("kp_name") val kpName: String,
    val score: Int,
    val grasped: Boolean = false
) : Serializable

/*
 * Lists the canonical stress positions beside the ones the user read and the invalid ones; only
 * the canonical list is declared non-nullable.
 */
package com.liulishuo.engzo.bell.business.model.score

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class StressForm(
    @SerializedName("userReadStress") val userReadStress: List<Position>?,
    @SerializedName("canonicalStress") val canonicalStress: List<Position>,
    @SerializedName("invalid") val invalid: List<Position>?
) : Serializable

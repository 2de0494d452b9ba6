/*
 * Sorts weak-form positions into invalid, error and right lists, each nullable and read by Gson
 * from same-named keys.
 */
package com.liulishuo.engzo.bell.business.model.score

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WeakForm(
    @SerializedName("invalid") val invalid: List<Position>?,
    @SerializedName("error") val error: List<Position>?,
    @SerializedName("right") val right: List<Position>?
) : Serializable

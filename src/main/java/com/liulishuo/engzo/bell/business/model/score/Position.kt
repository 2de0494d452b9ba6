/*
 * Holds a start and end position; the Gson names match the property names.
 */
package com.liulishuo.engzo.bell.business.model.score

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Position(
    @SerializedName("startPosition") val startPosition: Int,
    @SerializedName("endPosition") val endPosition: Int
) : Serializable

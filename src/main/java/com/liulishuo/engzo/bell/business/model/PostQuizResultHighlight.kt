/*
 * Serializable name and value pair; a missing activity_info key leaves activityInfo null.
 */
package com.liulishuo.engzo.bell.business.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PostQuizResultHighlight(val name: String, val value: String, @SerializedName("activity_info") val activityInfo: ActivityInfo?) : Serializable

package com.liulishuo.lingodarwin.center.recorder.scorer

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Bell KP resource.
 */
data class BellKpRes(
    @SerializedName("spoken_text")
    val spokenText: String,
    @SerializedName("rich_text")
    val richText: String?,
    @SerializedName("activity_id")
    val activityId: String?,
    @SerializedName("score_url")
    val scoreUrl: String?
) : Serializable

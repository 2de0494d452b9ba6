package com.liulishuo.engzo.bell.business.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson maps the JSON field audio_url onto audioUrl.
 */
data class ActivityAudio(
        @SerializedName("name")
        val name: String,
        @SerializedName("audio_url")
        val audioUrl: String,
        /** The downloaded copy of audioUrl; not in the JSON, set by the post-quiz audio download. */
        @Transient
        val audioPath: String = ""
) : Serializable

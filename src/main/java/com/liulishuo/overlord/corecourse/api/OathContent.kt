/*
 * Serializable oath text and audio that Gson reads from the oath_content and oath_audio JSON keys.
 */
package com.liulishuo.overlord.corecourse.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OathContent(
    @SerializedName("oath_content")
    val oathContent: String,
    @SerializedName("oath_audio")
    val oathAudio: String
) : Serializable

/*
 * Gson request body that pairs a room id with the chat text to send.
 */
package com.liulishuo.overlord.live.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SendMessageReq(
    @SerializedName("roomId")
    val roomId: Long,
    @SerializedName("content")
    val content: String
)

package com.liulishuo.overlord.live.data

import androidx.annotation.Keep
import com.google.gson.a.c

/**
 * Request body naming the target room by id together with the message text.
 */
@Keep
data class SendMessageReq(
    @c("roomId")
    val roomId: Long,
    @c("content")
    val content: String
)

package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

/**
 * 个性化评价 用户录音
 */
data class BellUserAudio(
    val activityId: String,
    val audioUrl: String, // 用户录音
) : Serializable {

}

/*
 * Holds one live stream as returned by the network layer, with its host, chat room, playback URLs
 * per quality and times in seconds. streamingStatus is meant to match one of the companion's
 * status constants.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class LiveStreamingModel(
    // 直播ID
    val id: String,
    // 类型
    val kind: Int,
    // 主题
    val title: String,
    // 视频播放地址
    val playUrl: String,
    // 直播结束时间戳
    val endAtSec: Long,
    //主播的基本信息
    val liveHost: LiveHostModel,
    //直播聊天室ID
    val chatroomId: Long,
    //直播状态
    val streamingStatus: Int,
    // 开始时间
    val startAtSec: Long,
    // 清晰度url列表
    val qualityUrls: List<QualityUrlModel>,
    // 创建时间，unix时间戳
    val createdAtSec: Long,
    // 更改时间，unix时间戳
    val updatedAtSec: Long,
    // 背景图
    val backgroundUrl : String
) : DWRetrofitable {
    /**
     * Status codes run from 0 to 3, going from invalid through pending and living to ended.
     */
    companion object {
        // 直播状态：无效
        const val STREAMING_STATUS_INVALID = 0
        // 视频待播放
        const val STREAMING_STATUS_PENDING = 1
        // 视频直播中
        const val STREAMING_STATUS_LIVING = 2
        //直播已结束
        const val STREAMING_STATUS_ENDED = 3
    }
}

/*
 * Describes one dubbing course card within an explore module. The type field picks one of four
 * TYPE_* card kinds, clickType picks a CLICK_TYPE_* destination, and extraParam carries the
 * optional like, difficulty and audio details. indexInModule is the only mutable field; it
 * defaults to 0 and can be assigned after construction.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * 配音课视频实体
 *
 *  [type] 课程卡片类型，取值见 TYPE_* 常量
 *  [videoUrl] 视频链接地址
 *  [videoSize] 视频大小
 *  [timeDuration] 视频时长
 *  [user] 用户信息
 *  [clickType] 课程点击类型，1表示进入配音详情页，2表示进入配音练习页
 *  [targetType] 课程跳转类型
 *  [targetUrl] 课程跳转链接
 *  [extraParam] 附加参数
 *  [indexInModule] 卡片在同一模块中的位置
 */
data class DubbingCourseVideoModel(
    val viewCount: Int,
    val id: String,
    val title: String?,
    val coverUrl: String,
    val videoUrl: String?,
    val videoSize: Int,
    val timeDuration: Int,
    val packageUrl: String?,
    val studied: Boolean?,
    val user: DubbingCourseUserModel?,
    val videoStatus: Boolean?,
    val type: Int,
    val label: String?,
    val clickText: String?,
    val clickType: Int?,
    val targetType: Int,
    val targetUrl: String?,
    val extraParam: DubbingCourseVideoExtraModel?,
    var indexInModule: Int = 0
) : ResourceModel(), DWRetrofitable {
    /**
     * These are the values compared against type and clickType. clickType is nullable, so a null
     * value matches neither click constant.
     */
    companion object {
        const val TYPE_DUBBING_VIDEO_WITH_COURSE = 1
        const val TYPE_DUBBING_VIDEO = 2
        const val TYPE_DUBBING_WORK = 3
        const val TYPE_VIDEO = 4

        const val CLICK_TYPE_DUBBING_DETAIL = 1
        const val CLICK_TYPE_DUBBING_PRACTICE = 2
    }
}

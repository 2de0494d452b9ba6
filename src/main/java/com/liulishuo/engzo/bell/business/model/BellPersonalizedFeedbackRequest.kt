package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

/**
 * 个性化评价
 */
data class BellPersonalizedFeedbackRequest(
    val lessonId: String, // 课程ID
    val activityId: String, // 活动ID
    val scoreId: String?,
    val practiceTimes: Int, // 练习次数
    val needFeedback: Boolean // 是否需要反馈
) : Serializable {

}

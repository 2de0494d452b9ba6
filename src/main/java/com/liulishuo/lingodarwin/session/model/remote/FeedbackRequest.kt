/*
 * Holds a user's feedback on a question. The text and the structured feedback both default to
 * null, while question and extraId must be given.
 */
package com.liulishuo.lingodarwin.session.model.remote

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * 用户的反馈model
 */
data class FeedbackRequest(
    val question: Int, // 题目ID
    val feedback: String? = null, // 反馈的文字内容
    val feedbackObject: FeedbackObject? = null, // 反馈的主要内容
    val extraId: String
) : DWRetrofitable {
    /**
     * Both fields are non-null whenever this object is present.
     */
    data class FeedbackObject(
        val options: List<String>, // 选项的内容
        val custom: String // 自定义的内容
    ) : DWRetrofitable
}

package com.liulishuo.lingodarwin.center.dialog.virtualteacher

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * @param show() 是否展示不喜欢按钮
 * @param reason() 不喜欢标签列表
 */
data class NoInterestLabel(
    val show: Boolean,
    val reason: List<Reason>?
) : DWRetrofitable {

    /**
     * @param ID() 标签 ID
     * @param content() 标签文案内容
     */
    data class Reason(
        val ID: Int,
        val content: String?
    ) : DWRetrofitable

    /**
     * An empty companion object, so extension functions can be attached to the type.
     */
    companion object
}

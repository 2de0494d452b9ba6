/*
 * Holds banner text and its jump target. isValid is true only when text and targetUrl are both
 * non-null and non-empty; targetType is not checked.
 */
package com.liulishuo.overlord.child.bean

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ChildBanner(
    val text: String?,//显示的文案
    val targetType: Int,//路由类型
    val targetUrl: String?//跳转地址
) : DWRetrofitable {

    fun isValid(): Boolean {
        return !(text.isNullOrEmpty() || targetUrl.isNullOrEmpty())
    }
}

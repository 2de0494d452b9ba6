/*
 * Card payload in which every field has a default, so a card built with no arguments uses the
 * default style, is hidden, has empty text and URLs, and has zero ids.
 */
package com.liulishuo.lingodarwin.profile.profile.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class DmpDarwinCardModel(
    val style: Int = STYLE_DEFAULT,
    val isShow: Boolean = false,
    val content: String = "",
    val imageUrl: String = "",
    val targetUrl: String = "",
    var boxId: Int = 0,
    var resourceId: Int = 0,
    var strategyId: Int = 0
) : DWRetrofitable {

    companion object {
        const val STYLE_DEFAULT = 1
        const val STYLE_IMAGE = 2
        const val BOX_ID = 10096
    }
}

package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class DubbingBannerSubModel(
        val style: Int,
        val gifUrl: String?,
        val title: String?,
        val btnTitle: String?,
        val staticImageUrl: String?,
        val targetUrl: String?
) : DWRetrofitable {

    companion object {
        const val BOX_ID = 10088
        // 1-静态图片
        const val TYPE_STATIC_IMAGE = 1
        // 2-动图
        const val TYPE_GIF = 2
        // 3-文字
        const val TYPE_BTN_TEXT = 3
    }

    /**
     * Empty when no style has its required content, so an unknown style code or a missing URL or
     * title both count as empty.
     */
    fun isEmpty(): Boolean {
        return !isStaticImageBanner() && !isGifBanner() && !isTextBanner()
    }

    /**
     * A static banner needs a non-empty image URL.
     */
    fun isStaticImageBanner() = style == TYPE_STATIC_IMAGE && !staticImageUrl.isNullOrEmpty()

    /**
     * A gif banner needs a non-empty gif URL.
     */
    fun isGifBanner() = style == TYPE_GIF && !gifUrl.isNullOrEmpty()

    /**
     * A text banner needs a non-empty title; btnTitle is not checked.
     */
    fun isTextBanner() = style == TYPE_BTN_TEXT && !title.isNullOrEmpty()
}

/*
 * Describes a banner by a numeric style plus optional content fields, and decides which of four
 * banner kinds it can show. Each kind check needs its style code and a non-empty URL or title. The
 * count-down kind also needs a count style with a positive end time or remaining hours. isEmpty is
 * true when none of the four checks passes.
 */
package com.liulishuo.lingodarwin.profile.profile.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ProfileBanner(val style: Int,
                         val staticImageUrl: String?,
                         val gifUrl: String?,
                         val title: String?,
                         val btnTitle: String?,
                         val countStyle: Int?,
                         val fixedEndTime: Long?,
                         val remainHours: Float?,
                         val targetUrl: String?) : DWRetrofitable {
    companion object BannerCompanion {
        const val TYPE_BANNER_STATIC_IMAGE = 1
        const val TYPE_BANNER_GIF = 2
        const val TYPE_BANNER_TEXT = 3
        const val TYPE_BANNER_COUNT_DOWN = 4
        /**
         * These two codes reuse the values 1 and 2 of the style codes, but they are compared only
         * with countStyle, so they never clash with style.
         */
        const val TYPE_BANNER_FIXED_END_TIME = 1
        const val TYPE_BANNER_COUNT_DOWN_AFTER_EXPOSED = 2
        const val BOX_ID = 10043
    }

    fun isEmpty(): Boolean {
        return !isStaticImageBanner() && !isGifBanner() && !isTextBanner() && !isCountDownBanner()
    }

    fun isStaticImageBanner(): Boolean {
        return style == TYPE_BANNER_STATIC_IMAGE && staticImageUrl?.isNotEmpty() == true
    }

    fun isGifBanner(): Boolean {
        return style == TYPE_BANNER_GIF && gifUrl?.isNotEmpty() == true
    }

    fun isTextBanner(): Boolean {
        return style == TYPE_BANNER_TEXT && title?.isNotEmpty() == true
    }

    /**
     * Example: style 4, a non-empty title, countStyle 2 and remainHours 0f fails, because neither
     * count check passes, so isEmpty returns true.
     */
    fun isCountDownBanner(): Boolean {
        return style == TYPE_BANNER_COUNT_DOWN && title?.isNotEmpty() == true
                && (isFixedEndTime() || isCountDownAfterExposed())
    }

    fun isFixedEndTime(): Boolean {
        return countStyle != null && countStyle == TYPE_BANNER_FIXED_END_TIME
                && fixedEndTime != null && fixedEndTime > 0
    }

    fun isCountDownAfterExposed(): Boolean {
        return countStyle != null && countStyle == TYPE_BANNER_COUNT_DOWN_AFTER_EXPOSED
                && remainHours != null && remainHours > 0
    }
}

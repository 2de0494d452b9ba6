/*
 * Describes a banner whose style picks one of four layouts and the optional fields it uses;
 * isValid accepts only those four styles, and getBoxByType maps each to a box number.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class DmpBannerModel(
    var style: Int,
    var gifUrl: String? = null,
    var title: String? = null,
    var btnTitle: String? = null,
    var staticImageUrl: String? = null,
    val targetUrl: String? = null,
    val content: String? = null) : ResourceModel(), DWRetrofitable {

    companion object {
        const val TYPE_STATIC_IMAGE = 1

        const val TYPE_GIF = 2

        const val TYPE_BTN_TEXT = 3

        const val TYPE_STATIC_IMAGE_WITH_GUIDE = 4
    }

    override fun isValid(): Boolean {
        return style in 1..4
    }

    /**
     * Any style that fails isValid falls through to Int.MIN_VALUE.
     */
    fun getBoxByType(): Int {
        return when (style) {
            TYPE_STATIC_IMAGE -> 4
            TYPE_GIF -> 3
            TYPE_BTN_TEXT -> 5
            TYPE_STATIC_IMAGE_WITH_GUIDE -> 6
            else -> Int.MIN_VALUE
        }
    }
}

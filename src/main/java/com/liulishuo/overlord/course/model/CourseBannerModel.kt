/*
 * Banner data with a style code, image URL and target; two checks classify it as a static image or
 * a GIF.
 */
package com.liulishuo.overlord.course.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class CourseBannerModel(
    val style: Int,
    val imageUrl: String?,
    val targetType: Int,
    val targetUrl: String?
) : DWRetrofitable {
    fun isStaticImageBanner(): Boolean {
        // Both must hold: the style must match, and the URL must be non-null and non-empty; a null
        // URL gives false.
        return style == TYPE_STATIC_IMAGE && !imageUrl.isNullOrEmpty()
    }

    fun isGifImageBanner(): Boolean {
        return style == TYPE_GIF && !imageUrl.isNullOrEmpty()
    }

    companion object {
        const val BOX_ID = 10089

        const val TYPE_STATIC_IMAGE = 1
        const val TYPE_GIF = 2
    }
}

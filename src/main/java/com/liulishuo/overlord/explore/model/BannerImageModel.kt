/*
 * Describes a banner image, its link target and a style code.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class BannerImageModel(
    val style: Int,
    val imageUrl: String?,
    val targetUrl: String?
) : DWRetrofitable

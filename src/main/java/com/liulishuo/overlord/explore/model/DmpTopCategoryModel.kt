/*
 * One top category entry with a cover and optional target link; style is mutable and defaults to
 * the normal icon.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class DmpTopCategoryModel(
    val title: String,
    val subTitle: String?,
    val coverUrl: String,
    val targetUrl: String?,
    var style: Int = DmpTopCategoryGroup.STYLE_NORMAL_ICON
) : DWRetrofitable

/*
 * Describes one DMP card: its titles, intro, button text, optional chapters, three cover URLs and
 * an optional target URL; only chapters and targetUrl may be null.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class DmpCardModel(
    val type: Int,
    val mainTitle: String,
    val subTitle: String,
    val intro: String,
    val btnTitle: String,
    val chapters: List<String>?,
    val topCoverUrl: String,
    val fullCoverUrl: String,
    val rightCoverUrl: String,
    val targetUrl: String?
) : DWRetrofitable {

    companion object {
        const val TYPE_FULL_IMAGE = 1
        const val TYPE_LAYOUT = 2
    }
}

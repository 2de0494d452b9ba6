/*
 * Describes one video resource by its resourceId, cover image URL and URL.
 */
package com.liulishuo.overlord.videocourse.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class PBVideo(
        val resourceId: String,
        val coverImageUrl: String,
        val url: String
) : DWRetrofitable

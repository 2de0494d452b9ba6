/*
 * Serializable holder for a nullable list of operation banners, with five integer source type
 * codes, 0 to 4, in its companion.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab

import java.io.Serializable

data class CCOperationModel(val banners: List<Operation>?) : Serializable {
    companion object {
        val TYPE_H5 = 0
        val TYPE_COURSE = 1
        val TYPE_VIDEO_COURSE = 2
        val TYPE_VIDEO_LESSON = 3
        val TYPE_TOPIC = 4
    }

    data class Operation(
        val id: String?,
        val title: String?,
        val coverUrl: String?,
        val uri: String?,
        val sourceType: Int?,
        val description: String?
    ) : Serializable
}

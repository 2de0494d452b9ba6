/*
 * Video course response. videoUrl takes the first activity's short video id and returns the url of
 * the asset video with that resourceId, or an empty string when nothing matches.
 */
package com.liulishuo.overlord.videocourse.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class VideoCourseData(
    val type: Int,
    val activities: List<Activity>,
    val lesson: VideoLesson
) : DWRetrofitable {
    val videoUrl: String
        get() = activities.firstOrNull().let {
            it?.shortVideo?.videoId to it?.asset?.videos
        }.let { (videoId, videos) ->
            videos?.find { it.resourceId == videoId }
        }?.url.orEmpty()
}

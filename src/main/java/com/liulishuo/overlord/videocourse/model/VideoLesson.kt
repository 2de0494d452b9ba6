/*
 * Video lesson with its activity ids, metadata and a resource zip url.
 */
package com.liulishuo.overlord.videocourse.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class VideoLesson(
    val id: String,
    val activityId: List<String>,
    val metadata: LessonMetadata,
    val resourceZipUrl: String
) : DWRetrofitable

/*
 * Describes one audio resource; PlanLessonViewModel.getAudio picks it by matching resourceId
 * against readAfter audioId.
 */
package com.liulishuo.overlord.videocourse.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class PBAudio(
        val resourceId: String,
        val url: String,
        val text: String,
        val duration: Int,
        val filename: String,
        val spokenText: String,
        val scorerFilename: String
) : DWRetrofitable

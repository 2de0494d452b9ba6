/*
 * Network model holding a lesson's name, raw text and summary.
 */
package com.liulishuo.overlord.videocourse.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class LessonMetadata(
    val name: String,
    val rawText: String,
    val summary: String
) : DWRetrofitable

/*
 * Flat data for one dubbing course entry, identified by lessonId and shown with its cover and
 * counts.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class DubbingCourseSimpleModel(
    val viewCount: Int,
    val levelOfDifficulty: Int,
    val title: String,
    val coverUrl: String,
    val timeDuration: Int,
    val lessonId: String
) : DWRetrofitable

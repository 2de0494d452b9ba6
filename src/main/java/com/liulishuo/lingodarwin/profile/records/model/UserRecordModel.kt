package com.liulishuo.lingodarwin.profile.records.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * One recorded dialog of the user (its [id] is what a delete names): the lesson it belongs to, its score, when it was last updated
 * (seconds) and the recording's audio.
 */
data class UserRecordModel(
    val id: String,
    val score: Int,
    val lessonTitle: String?,
    val lessonTranslatedTitle: String?,
    val updatedAt: Long,
    val avatar: String?,
    val lessonCoverUrl: String?,
    val audioUrl: String?,
    val curriculumId: String?,
    val course: Course
) : DWRetrofitable {

    data class Course(val id: String) : DWRetrofitable
}

package com.liulishuo.lingodarwin.profile.records.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * One recorded dialog of the user: the lesson it belongs to, its score, when it was last updated
 * (seconds) and the recording's audio.
 */
data class UserRecordModel(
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

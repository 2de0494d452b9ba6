/*
 * Room entity for one part of a user's dubbing lesson, stored in table dubbing_course_part and
 * also implementing DWRetrofitable.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * The id defaults to 0 so Room generates a new key on insert.
 */
@Entity(tableName = "dubbing_course_part")
data class CoursePartModel(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    val lessonId: String,
    val userId: String,
    var partId: String,
    val packageUrl: String,
    val lessonTitle: String,
    val coverUrl: String? = null,
    var isComposed: Boolean = false,
    var composeVideoPath: String? = null
) : DWRetrofitable

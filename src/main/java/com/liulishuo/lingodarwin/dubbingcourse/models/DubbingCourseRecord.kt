/*
 * A Room entity keyed on recordId together with userId, so each user has at most one row per
 * record; the score fields may be null.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import androidx.room.Entity

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

@Entity(tableName = "dubbing_course_record", primaryKeys = ["recordId", "userId"])
data class DubbingCourseRecord(
        val recordId: String,
        val userId: String,
        val score: Int? = null,
        val resultPath: String? = null,
        val kpNodeScores: String? = null
) : DWRetrofitable

/*
 * A Room row in table dubbing_course keyed by lessonId, also usable as a network model. isStudied
 * defaults to false, and composeVideoPath and coverUrl default to null.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

@Entity(tableName = "dubbing_course")
data class CourseModel(
        @PrimaryKey val lessonId: String,
        val userId: String,
        val packageUrl: String,
        val lessonTitle: String,
        val coverUrl: String? = null,
        var isStudied: Boolean = false,
        var composeVideoPath: String? = null
) : DWRetrofitable

/*
 * Records, per lessonId and day string, a times counter in table CCStudyLesson, keyed by a
 * generated id.
 */
package com.liulishuo.overlord.corecourse.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "CCStudyLesson")
class StudyLesson {
    var times: Int = 0

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    var day: String = ""

    var lessonId: String = ""
}

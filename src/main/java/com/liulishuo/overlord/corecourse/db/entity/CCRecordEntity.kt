/*
 * Holds pending lesson upload payloads in table CCLessonUploadData. Every field has a default, so
 * Room can build rows through the no-argument constructor.
 */
package com.liulishuo.overlord.corecourse.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "CCLessonUploadData")
class CCRecordEntity {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var key: Int = 0
    var lessonId: String = ""
    var uploadData: String = ""
    var userKey: String = ""

}

/*
 * With no tableName set, Room names the table CCPracticeMistakeUploadData. Since key has no
 * default, callers pass 0 to get a generated id.
 */
package com.liulishuo.overlord.corecourse.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CCPracticeMistakeUploadData(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var key: Int,
    var lessonId: Int,
    var uploadData: String?,
    var userKey: String?
)

/*
 * Room table row keyed by a string id, recording a nullable course id, a course type and a user
 * key.
 */
package com.liulishuo.overlord.corecourse.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "RealTimeEvents")
data class RealTimeEventsInfo(@PrimaryKey val id: String, val courseId: String?, val courseType: Int, val userKey: String)

/*
 * Maps one row of the Room table PrepareLesson to an object keyed by id, with its other five
 * columns as mutable strings defaulting to empty. equals and hashCode use all six properties, and
 * toString prints them under the label PrepareLessonInfo.
 */
package com.liulishuo.overlord.course.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "PrepareLesson")
class PrepareLesson(
    @PrimaryKey
    val id: String,
    var title: String = "",
    var translatedTitle: String = "",
    var packageurl: String = "",
    var courseId: String = "",
    var unitId: String = ""
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    return other is PrepareLesson &&
        id == other.id &&
        title == other.title &&
        translatedTitle == other.translatedTitle &&
        packageurl == other.packageurl &&
        courseId == other.courseId &&
        unitId == other.unitId
  }

  /**
   * Standard 31*result + hash chain starting from id's hash, so id is weighted by 31^5 and unitId
   * by 1. Example: a hash of 1 for id and 0 for every other field gives 28629151.
   */
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + title.hashCode()
    result = 31 * result + translatedTitle.hashCode()
    result = 31 * result + packageurl.hashCode()
    result = 31 * result + courseId.hashCode()
    result = 31 * result + unitId.hashCode()
    return result
  }

  override fun toString(): String {
    return "PrepareLessonInfo(id=$id, " +
        "title=$title, " +
        "translatedTitle=$translatedTitle, " +
        "packageurl=$packageurl, " +
        "courseId=$courseId, " +
        "unitId=$unitId)"
  }
}

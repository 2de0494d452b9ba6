/*
 * Maps one row of the Room table "Lesson" to an object keyed by id. Every other column is mutable
 * and defaults to an empty string or zero, so a row can be built from the id alone. The
 * hand-written equals and hashCode read the same fourteen properties, so objects that are equal by
 * equals always share a hash. toString prints those properties under the label LessonInfo.
 */
package com.liulishuo.overlord.course.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Lesson")
class LessonEntity(
  @PrimaryKey
  val id: String,
  var title: String = "",
  var translatedTitle: String = "",
  var description: String = "",
  var coverUrl: String = "",
  var shareImage: String = "",
  var backgroundImage: String = "",
  var packageUrl: String = "",
  var activitiesCount: Int = 0,
  var sentenceCount: Int = 0,
  var unitId: String = "",
  var courseId: String = "",
  var loadingTips: String = "",
  var keyWords: String = ""
) {
  /**
   * Two entities are equal only when every property matches, so an edit to any column, not just a
   * new id, makes an old and an edited copy unequal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    return other is LessonEntity &&
        id == other.id &&
        title == other.title &&
        translatedTitle == other.translatedTitle &&
        description == other.description &&
        coverUrl == other.coverUrl &&
        shareImage == other.shareImage &&
        backgroundImage == other.backgroundImage &&
        packageUrl == other.packageUrl &&
        activitiesCount == other.activitiesCount &&
        sentenceCount == other.sentenceCount &&
        unitId == other.unitId &&
        courseId == other.courseId &&
        loadingTips == other.loadingTips &&
        keyWords == other.keyWords
  }

  /**
   * Each step adds a field's hash and then multiplies by 31, and keyWords is added last without a
   * multiply. Example: if every string hash were 0 and activitiesCount = 1, the steps give 31,
   * 961, 29791, 923521 and finally 28629151. Int arithmetic wraps silently on overflow.
   */
  override fun hashCode(): Int {
    var result = 0
    result = 31 * (result + id.hashCode())
    result = 31 * (result + title.hashCode())
    result = 31 * (result + translatedTitle.hashCode())
    result = 31 * (result + description.hashCode())
    result = 31 * (result + coverUrl.hashCode())
    result = 31 * (result + shareImage.hashCode())
    result = 31 * (result + backgroundImage.hashCode())
    result = 31 * (result + packageUrl.hashCode())
    result = 31 * (result + activitiesCount)
    result = 31 * (result + sentenceCount)
    result = 31 * (result + unitId.hashCode())
    result = 31 * (result + courseId.hashCode())
    result = 31 * (result + loadingTips.hashCode())
    // The fields are var, so changing any of them after the object is stored in a HashSet or used
    // as a HashMap key changes its hash.
    result += keyWords.hashCode()
    return result
  }

  override fun toString(): String {
    return "LessonInfo(id=$id, " +
        "title=$title, " +
        "translatedTitle=$translatedTitle, " +
        "description=$description, " +
        "coverUrl=$coverUrl, " +
        "shareImage=$shareImage, " +
        "backgroundImage=$backgroundImage, " +
        "packageUrl=$packageUrl, " +
        "activitiesCount=$activitiesCount, " +
        "sentenceCount=$sentenceCount, " +
        "unitId=$unitId, " +
        "courseId=$courseId, " +
        "loadingTips=$loadingTips, " +
        "keyWords=$keyWords)"
  }
}

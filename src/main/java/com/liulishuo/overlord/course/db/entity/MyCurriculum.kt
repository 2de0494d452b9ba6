/*
 * Maps one row of the Room table MyCurriculumTable, whose key column is named _id, to an object
 * built from four required constructor values. The many mutable fields in the body default to null
 * or zero and are set after construction. Equality, hashing and toString use only the four
 * constructor values, so two objects that differ only in body fields compare equal.
 */
package com.liulishuo.overlord.course.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "MyCurriculumTable")
class MyCurriculum(
  @PrimaryKey
  @ColumnInfo(name = "_id")
  val id: String,
  val type: Int,
  val lastPlayedTime: Long,
  val lastCreatedAt: Long
) {

  /**
   * Room treats each public var declared in the body as a column as well, so these are stored and
   * loaded even though the constructor does not take them.
   */
  var courseId: String? = null
  var status: Int = 0
  var unitTitle: String? = null
  var lessonCount: Int = 0
  var completedCount: Int = 0
  var activityCount: Int = 0
  var avgScore: Int = 0
  var thumbnailUrl: String? = null
  var bannerUrl: String? = null
  var starCount: Int = 0
  var totalScore: Int = 0
  var lastLessonId: String? = null
  var lastUnitId: String? = null
  var progress: Int = 0
  var levelName: String? = null
  var updatedAt: Long = 0
  var rank: Int = 0
  var bestRank: Int = 0
  var practiceCount: Int = 0
  var correctCount: Int = 0
  var wrongCount: Int = 0
  var reviewCount: Int = 0
  var passCount: Int = 0
  var titleEn: String? = null
  var titleZh: String? = null
  var descEn: String? = null
  var descZh: String? = null
  var coverLarge: String? = null
  var coverSmall: String? = null
  var shareLink: String? = null
  var shareText: String? = null

  // The columns of MyCurriculumTable (the schema in CourseDatabase_Impl) that MyCurriculumDaoImpl
  // reads and writes: the course's, the class's and the other course kinds' sections.
  var courseContent: String? = null
  var courseGotStarsCount: Int = 0
  var courseFinishedUnitsCount: Int = 0
  var courseFinishedLessonsCount: Int = 0
  var klassId: String? = null
  var klassContent: String? = null
  var klassTotalSessionsCount: Int = 0
  var klassFinishedSessionsCount: Int = 0
  var klassUpcomingSession: String? = null
  var videoCourseId: String? = null
  var videoCourseStatus: Int = 0
  var videoCourseContent: String? = null
  var videoCourseUpdateAt: Long = 0
  var videoCoursePublishedLessonsCount: Int = 0
  var videoCourseGotStarsCount: Int = 0
  var videoCourseTotalStarsCount: Int = 0
  var videoCourseCompleted: Int = 0
  var videoCourseIsNew: Int = 0
  var videoCourseFinishedLessonsCount: Int = 0
  var videoCourseEntered: Int = 0
  var pronCourseId: String? = null
  var pronCourseContent: String? = null
  var recommendCCId: String? = null
  var recommendCCContent: String? = null
  var readingCourseId: String? = null
  var readingCourseContent: String? = null
  var businessEnglishCourseId: String? = null
  var businessEnglishCourseContent: String? = null

  /**
   * Only id, type, lastPlayedTime and lastCreatedAt are compared. A changed progress, score or
   * content string leaves two copies equal, so equals cannot detect updates to those fields.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    return other is MyCurriculum &&
        id == other.id &&
        type == other.type &&
        lastPlayedTime == other.lastPlayedTime &&
        lastCreatedAt == other.lastCreatedAt
  }

  /**
   * Uses the same fields as equals, so equal objects share a hash. With h as id's hash, the result
   * is 29791*h + 961*type + 31*hash(lastPlayedTime) + hash(lastCreatedAt), wrapping on Int
   * overflow. A non-negative Long below 2^32 hashes to itself, so lastCreatedAt = 5 adds 5.
   */
  override fun hashCode(): Int {
    var result = 0
    result = 31 * (result + id.hashCode())
    result = 31 * (result + type)
    result = 31 * (result + lastPlayedTime.hashCode())
    result += lastCreatedAt.hashCode()
    return result
  }

  /**
   * Prints only the four key values under the label MyCurriculumInfo, so log output does not show
   * any body field.
   */
  override fun toString(): String {
    return "MyCurriculumInfo(id=$id, " +
        "type=$type, " +
        "lastPlayedTime=$lastPlayedTime, " +
        "lastCreatedAt=$lastCreatedAt)"
  }
}

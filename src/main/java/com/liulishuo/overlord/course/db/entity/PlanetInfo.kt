/*
 * Maps one row of the Room table "Unit" to an object keyed by id. The other columns are mutable
 * and default to empty strings or zero. equals, hashCode and toString (labelled UnitInfo) each
 * cover all seven properties.
 */
package com.liulishuo.overlord.course.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Unit")
class PlanetInfo(
    @PrimaryKey
    val id: String,
    var title: String = "",
    var translatedTitle: String = "",
    var description: String = "",
    var coverUrl: String = "",
    var courseId: String = "",
    var trial: Int = 0
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    return other is PlanetInfo &&
        id == other.id &&
        title == other.title &&
        translatedTitle == other.translatedTitle &&
        description == other.description &&
        coverUrl == other.coverUrl &&
        courseId == other.courseId &&
        trial == other.trial
  }

  /**
   * The nesting unrolls to the usual 31*result + hash chain. id's hash ends up weighted by 31^6
   * and trial is added last with no weight. Example: if every string hash were 0, trial = 1 gives
   * 1.
   */
  override fun hashCode(): Int {
    return 31 * (31 * (31 *
        (31 * (31 * (31 * (0 + id.hashCode())
        + title.hashCode())
        + translatedTitle.hashCode()) +
        description.hashCode()) +
        coverUrl.hashCode()) +
        courseId.hashCode()) +
        trial
  }

  override fun toString(): String {
    return "UnitInfo(id=$id, " +
        "title=$title, " +
        "translatedTitle=$translatedTitle, " +
        "description=$description, " +
        "coverUrl=$coverUrl, " +
        "courseId=$courseId, " +
        "trial=$trial)"
  }
}

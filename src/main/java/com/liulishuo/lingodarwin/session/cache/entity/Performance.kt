/*
 * Defines the Room row for a session performance, whose generated `id` is the parent key that
 * event and coin rows reference.
 */
package com.liulishuo.lingodarwin.session.cache.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "performance")
class Performance(
    @PrimaryKey(autoGenerate = true)
    var id: Long,
    var level: Int,
    var key: String,
    var sessionId: String,
    var milestoneId: String,
    var sessionType: Int,
    var sessionKind: Int,
    var startedAtUsec: Long,
    var finishedAtUsec: Long,
    var eventVersion: Int,
    var pfFlag: Int,
    var sessionTimestampUsec: Long,
    var threadId: String
) {
    companion object {}

    /**
     * Room ignores this constructor. It gives placeholder values, with `id` 1, `level` 1 and
     * `eventVersion` 1, which the converter then overwrites.
     */
    @Ignore
    constructor() : this(
        1L, 1, "", "",
        "", 0,
        0, 0L, 0L, 1, 0, 0L, ""
    )
}

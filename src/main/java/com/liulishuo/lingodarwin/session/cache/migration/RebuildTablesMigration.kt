/*
 * Moves the schema from version 1 to 2. The event, real-time event and answer tables are each
 * rebuilt in the same way: create a *_new table, copy the old rows into it, drop the old table and
 * rename the new one. This is needed because SQLite's ALTER TABLE cannot add foreign keys or
 * change primary keys in place. After that, the session user cache and session API cache tables
 * are created empty. Within each rebuild the steps must keep their order: copy before drop, and
 * drop before rename.
 */
package com.liulishuo.lingodarwin.session.cache.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType

/**
 * Rebuild answer table and event table.
 */
class RebuildTablesMigration : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        rebuildActivityEventTable(database)
        rebuildRealTimeEventTable(database)
        rebuildActivityAnswerTable(database)
        createSessionUserCacheTable(database)
        createSessionApiCacheTable(database)
    }

    /**
     * Creates the API cache table keyed by milestoneId; pbString is its only nullable column, and
     * IF NOT EXISTS leaves an existing table untouched.
     */
    private fun createSessionApiCacheTable(database: SupportSQLiteDatabase) {
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `sessionApiCache` (`milestoneId` TEXT NOT NULL, `key` TEXT NOT NULL, " +
                "`sessionId` TEXT NOT NULL, `kind` INTEGER NOT NULL, `sessionType` INTEGER NOT NULL, " +
                "`audiosDurationSec` INTEGER NOT NULL, `sessionTimestampUsec` INTEGER NOT NULL, " +
                "`sessionDurationSec` INTEGER NOT NULL, `pbString` TEXT, `createdAt` INTEGER NOT NULL, " +
                "`updatedAt` INTEGER NOT NULL, `life` INTEGER NOT NULL, PRIMARY KEY(`milestoneId`))"
        )
    }

    /**
     * Every column is NOT NULL with no default, so each insert into this table must supply all
     * nine values.
     */
    private fun createSessionUserCacheTable(database: SupportSQLiteDatabase) {
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `sessionUserCache` (`sessionId` TEXT NOT NULL, " +
                "`nextActivityIndex` INTEGER NOT NULL, `lifeCount` INTEGER NOT NULL, " +
                "`nextActivityLeftRetryTimes` INTEGER NOT NULL, `originalCount` INTEGER NOT NULL, " +
                "`recordRewardCount` INTEGER NOT NULL, `timeRewardCount` INTEGER NOT NULL, " +
                "`streakRewardCount` INTEGER NOT NULL, `streakTimes` INTEGER NOT NULL, " +
                "PRIMARY KEY(`sessionId`))"
        )
    }

    /**
     * Rebuilds activityEvent so that eventId is its primary key and performanceId gets a foreign
     * key to performance(id) with ON DELETE CASCADE.
     */
    private fun rebuildActivityEventTable(database: SupportSQLiteDatabase) {
        // create new table
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `activityEvents_new` (`eventId` TEXT NOT NULL, " +
                "`performanceId` INTEGER NOT NULL, `eventType` INTEGER NOT NULL, " +
                "`eventAction` INTEGER NOT NULL, `eventFlag` INTEGER NOT NULL, " +
                "`createdAtUsec` INTEGER NOT NULL, `groupId` TEXT NOT NULL, " +
                "`threadId` TEXT NOT NULL, `activityId` TEXT NOT NULL, " +
                "`number` INTEGER NOT NULL, `eventVersion` INTEGER NOT NULL, " +
                "`score` INTEGER NOT NULL, `type` TEXT, PRIMARY KEY(`eventId`), " +
                "FOREIGN KEY(`performanceId`) REFERENCES `performance`(`id`) " +
                "ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        // The index already carries the final table name; it stays attached to the table through
        // the rename, so it ends up named for activityEvent.
        database.execSQL("CREATE INDEX `index_activityEvent_performanceId` ON `activityEvents_new` (`performanceId`)")
        // copy origin data
        val insertData =
            "INSERT INTO activityEvents_new (eventId, performanceId, eventAction, " +
                "eventFlag, eventType, createdAtUsec, groupId, threadId, activityId, number, " +
                "eventVersion, score, type) " +
                "SELECT eventId, performanceId, eventAction, eventFlag, " +
                "eventType, createdAtUsec, groupId, threadId, activityId, number, eventVersion, score, type FROM activityEvent"
        // INSERT ... SELECT copies every row in one statement, matching the two column lists by
        // position; if any listed column is absent from the old activityEvent, the statement fails
        // and the migration stops.
        database.execSQL(insertData)
        // remove old table
        database.execSQL("DROP TABLE activityEvent")
        // rename new table
        database.execSQL("ALTER TABLE activityEvents_new RENAME TO activityEvent")
    }

    /**
     * Old answer rows keep each answer in a column named after its activity type, so rows are
     * copied one at a time through a cursor and the answer is moved into the single nestedAnswer
     * column. Old row ids are not copied; the new table assigns fresh autoincrement ids.
     */
    private fun rebuildActivityAnswerTable(database: SupportSQLiteDatabase) {
        // create new table
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `activityAnswer_new` (`performanceId` INTEGER NOT NULL, " +
                "`activityCategory` INTEGER NOT NULL, `activityType` INTEGER NOT NULL, " +
                "`sessionId` TEXT NOT NULL, `groupId` TEXT NOT NULL, `isTimeout` INTEGER NOT NULL, " +
                "`activityId` TEXT NOT NULL, `indexInSession` INTEGER NOT NULL, `nestedAnswer` TEXT NOT NULL, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "FOREIGN KEY(`performanceId`) REFERENCES `performance`(`id`) " +
                "ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        database.execSQL("CREATE INDEX `index_activityAnswer_performanceId` ON `activityAnswer_new` (`performanceId`)")
        // copy origin data
        database.query("SELECT * FROM activityAnswer").use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val performanceId = cursor.getLong(cursor.getColumnIndex("performanceId"))
                    val activityCategory = cursor.getInt(cursor.getColumnIndex("activityCategory"))
                    val activityType = cursor.getInt(cursor.getColumnIndex("activityType"))
                    val sessionId = cursor.getString(cursor.getColumnIndex("sessionId"))
                    val groupId = cursor.getString(cursor.getColumnIndex("groupId"))
                    val isTimeout = cursor.getInt(cursor.getColumnIndex("isTimeout"))
                    val activityId = cursor.getString(cursor.getColumnIndex("activityId"))
                    // Picks the per-type answer column, so a row whose activityType equals CLOZE
                    // reads the cloze column. getColumnIndex returns -1 for an empty or unknown
                    // name, which leaves nestedAnswer null.
                    val nestedAnswerIndex = cursor.getColumnIndex(activityType.getActivityTypeName())
                    val nestedAnswer = if (nestedAnswerIndex >= 0) {
                        cursor.getString(nestedAnswerIndex)
                    } else {
                        null
                    }
                    // Every copied answer gets indexInSession 0.
                    val indexInSession = 0
                    // bound as arguments so quotes inside the copied text stay intact
                    database.execSQL(
                        "INSERT INTO activityAnswer_new (performanceId, activityCategory, " +
                            "activityType, sessionId, groupId, isTimeout, activityId, nestedAnswer, " +
                            "indexInSession) VALUES " +
                            "(?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        arrayOf<Any>(
                            performanceId, activityCategory, activityType, "$sessionId",
                            "$groupId", isTimeout, "$activityId", "$nestedAnswer", indexInSession
                        )
                    )
                } while (cursor.moveToNext())
            }
        }
        // remove old table
        database.execSQL("DROP TABLE activityAnswer")
        // rename new table
        database.execSQL("ALTER TABLE activityAnswer_new RENAME TO activityAnswers")
    }

    /**
     * Maps an ActivityType value to the old answer column name. Seven picture and question
     * variants share the multiChoiceQuestion column, 4B maps to numberMatching and 5 to
     * boolMatching, and any other value gives an empty string that matches no column.
     */
    private fun Int.getActivityTypeName(): String {
        return when (this) {
            ActivityType.Enum.PRESENTATION_TYPE.value -> "presentation"
            ActivityType.Enum.WORD_FRAGMENTS.value -> "wordFragments"
            ActivityType.Enum.MULTI_CHOICE_QUESTION_7.value -> "multiChoiceQuestion7"
            ActivityType.Enum.SENTENCE_FRAGMENTS.value -> "sentenceFragments"
            ActivityType.Enum.SPOT_ERRORS.value -> "spotErrors"
            ActivityType.Enum.LOCATING.value -> "locating"
            ActivityType.Enum.CLOZE.value -> "cloze"
            ActivityType.Enum.DICTATION.value -> "dictation"
            ActivityType.Enum.TEXT_SEQUENCE.value -> "textSequence"
            ActivityType.Enum.AUDIO_MATCHING.value -> "audioMatching"
            ActivityType.Enum.ROLE_PLAY.value -> "rolePlay"
            ActivityType.Enum.ORAL_READING.value -> "oralReading"
            ActivityType.Enum.SENTENCE_REPETITION.value -> "sentenceRepetition"
            ActivityType.Enum.CLICK_AND_DRAG.value -> "clickAndDrag"
            ActivityType.Enum.MULTI_CHOICE_PICTURE_1.value,
            ActivityType.Enum.MULTI_CHOICE_PICTURE_2.value,
            ActivityType.Enum.MULTI_CHOICE_PICTURE_3.value,
            ActivityType.Enum.MULTI_CHOICE_QUESTION_1.value,
            ActivityType.Enum.MULTI_CHOICE_QUESTION_2.value,
            ActivityType.Enum.MULTI_CHOICE_QUESTION_6.value,
            ActivityType.Enum.MULTI_CHOICE_QUESTION_4A.value -> "multiChoiceQuestion"
            ActivityType.Enum.MULTI_CHOICE_QUESTION_4B.value -> "numberMatching"
            ActivityType.Enum.MULTI_CHOICE_QUESTION_5.value -> "boolMatching"
            else -> ""
        }
    }

    /**
     * Rebuilds realTimeEvents with eventId as its primary key and every column NOT NULL; unlike
     * activityEvent it has no performanceId or foreign key. The copy names its columns in both
     * lists, so it is the list order, not the table's column order, that decides where each value
     * lands.
     */
    private fun rebuildRealTimeEventTable(database: SupportSQLiteDatabase) {
        // create new table
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `realTimeEvents_new` (`eventType` INTEGER NOT NULL, " +
                "`eventAction` INTEGER NOT NULL, `eventFlag` INTEGER NOT NULL, `createdAtUsec` INTEGER NOT NULL, " +
                "`lessonBlock` INTEGER NOT NULL, `groupId` TEXT NOT NULL, `activityId` TEXT NOT NULL, " +
                "`number` INTEGER NOT NULL, `threadId` TEXT NOT NULL, `uploaded` INTEGER NOT NULL, " +
                "`eventVersion` INTEGER NOT NULL, `eventId` TEXT NOT NULL, PRIMARY KEY(`eventId`))"
        )
        // copy origin data
        val insertData =
            "INSERT INTO realTimeEvents_new (eventId, eventAction, eventFlag, " +
                "eventType, createdAtUsec, groupId, threadId, activityId, number, " +
                "eventVersion, lessonBlock, uploaded) " +
                "SELECT eventId, eventAction, eventFlag, eventType, createdAtUsec, groupId, " +
                "threadId, activityId, number, eventVersion, lessonBlock, uploaded FROM realTimeEvents"
        database.execSQL(insertData)
        // remove old table
        database.execSQL("DROP TABLE realTimeEvents")
        // rename new table
        database.execSQL("ALTER TABLE realTimeEvents_new RENAME TO realTimeEvents")
    }
}

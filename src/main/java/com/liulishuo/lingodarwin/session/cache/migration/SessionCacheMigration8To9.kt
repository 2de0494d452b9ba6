/*
 * Upgrades the session cache database from schema 8 to 9 by rebuilding the activityIntroduce,
 * sessionApiCache and sessionUserCache tables, since SQLite's ALTER TABLE cannot change a primary
 * key. Each rebuild creates a _new table with an added performanceId column defaulting to 1, drops
 * the old table and renames the new one into its place. migrate runs the three rebuilds one after
 * another on the same database handle.
 */
package com.liulishuo.lingodarwin.session.cache.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

// Recreates the cache tables so that performanceId becomes part of their keys.
class SessionCacheMigration8To9 : Migration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
        recreateActivityIntroduce(database)
        recreateSessionApiCache(database)
        recreateSessionUserCache(database)
    }

    /**
     * Rebuilds sessionApiCache with the key (sessionId, performanceId) and copies the existing
     * rows across.
     */
    private fun recreateSessionApiCache(database: SupportSQLiteDatabase) {
        val tableName = "sessionApiCache"
        val tableNameNew = "${tableName}_new"
        val indexName = "index_${tableName}_sessionId"
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `$tableNameNew` " + "(`milestoneId` TEXT NOT NULL, `key` TEXT NOT NULL, `sessionId` TEXT NOT NULL, `kind` INTEGER NOT NULL, `sessionType` INTEGER NOT NULL, `audiosDurationSec` INTEGER NOT NULL, `sessionTimestampUsec` INTEGER NOT NULL, " + "`sessionDurationSec` INTEGER NOT NULL, `pbString` TEXT, " + "`createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, " + "`life` INTEGER NOT NULL, `explanationType` INTEGER NOT NULL, `sessionModule` INTEGER NOT NULL, `isZeroBasicContent` INTEGER NOT NULL, `expiresInSec` INTEGER NOT NULL, `performanceId` INTEGER NOT NULL DEFAULT 1, " + "PRIMARY KEY(`sessionId`, `performanceId`))"
        )
        // The index is created on the _new table, so after the rename it serves the final
        // sessionApiCache table under the name index_sessionApiCache_sessionId.
        database.execSQL("CREATE INDEX `$indexName` ON `$tableNameNew` (`sessionId`)")
        // performanceId is left out of the column list, so each copied row takes the default 1: a
        // row with sessionId s1 ends up with the key (s1, 1).
        database.execSQL(
            "INSERT INTO $tableNameNew (milestoneId, `key` ,sessionId, " + "kind, sessionType, audiosDurationSec, sessionTimestampUsec, " + "sessionDurationSec, " + "pbString, " + "createdAt, updatedAt, " + "life, explanationType, sessionModule,isZeroBasicContent,expiresInSec) " + "SELECT milestoneId,`key`, sessionId, " + "kind, sessionType, audiosDurationSec, sessionTimestampUsec, " + "sessionDurationSec, " + "pbString, " + "createdAt, updatedAt, " + "life, explanationType, sessionModule,isZeroBasicContent,expiresInSec " + "FROM $tableName"
        )
        // The old table is dropped before the rename because its name stays taken until then.
        database.execSQL("DROP TABLE $tableName")
        database.execSQL("ALTER TABLE $tableNameNew RENAME TO $tableName")
    }

    /**
     * Rebuilds activityIntroduce with a performanceId column and a composite foreign key to
     * sessionApiCache, so deleting a parent session row cascades to its intros.
     */
    private fun recreateActivityIntroduce(database: SupportSQLiteDatabase) {
        val tableName = "activityIntroduce"
        val tableName_new = "${tableName}_new"
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `$tableName_new` " + "(`activityId` TEXT NOT NULL, `milestoneId` TEXT NOT NULL, `intro` TEXT NOT NULL, " + "`subIntro` TEXT NOT NULL, `imageURL` TEXT NOT NULL, `sessionId` TEXT NOT NULL, " + "`performanceId` INTEGER NOT NULL DEFAULT 1, " + "PRIMARY KEY(`activityId`), FOREIGN KEY(`sessionId`, `performanceId`) REFERENCES " + "`sessionApiCache`(`sessionId`, `performanceId`) ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        database.execSQL("CREATE  INDEX `index_${tableName}_activityId` ON `$tableName_new` (`activityId`)")
        database.execSQL("DROP TABLE $tableName")
        database.execSQL("ALTER TABLE $tableName_new RENAME TO $tableName")
    }

    /**
     * Rebuilds sessionUserCache with the key (sessionId, performanceId), following the same
     * create, copy, drop and rename steps as sessionApiCache.
     */
    private fun recreateSessionUserCache(database: SupportSQLiteDatabase) {
        val tableName = "sessionUserCache"
        val tableNameNew = "${tableName}Cache_new"
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `$tableNameNew` " + "(`sessionId` TEXT NOT NULL, `nextActivityIndex` INTEGER NOT NULL, `lifeCount` INTEGER NOT NULL, " + "`nextActivityLeftRetryTimes` INTEGER NOT NULL, `originalCount` INTEGER NOT NULL, " + "`recordRewardCount` INTEGER NOT NULL, `timeRewardCount` INTEGER NOT NULL, " + "`streakRewardCount` INTEGER NOT NULL, `streakTimes` INTEGER NOT NULL, " + "`counters` TEXT NOT NULL, `blackList` TEXT NOT NULL, " + "`isFirstAnswer` INTEGER NOT NULL, `performanceId` INTEGER NOT NULL DEFAULT 1, " + "PRIMARY KEY(`sessionId`, `performanceId`))"
        )
        // As with sessionApiCache, the omitted performanceId column gives every copied row the
        // value 1, which ties each old row to performance 1.
        database.execSQL(
            "INSERT INTO $tableNameNew (sessionId, nextActivityIndex ," + "lifeCount, nextActivityLeftRetryTimes, originalCount, recordRewardCount, " + "timeRewardCount, streakRewardCount, streakTimes, counters, blackList, isFirstAnswer) " + "SELECT sessionId, nextActivityIndex ," + "lifeCount, nextActivityLeftRetryTimes, originalCount, recordRewardCount, " + "timeRewardCount, streakRewardCount, streakTimes, counters, blackList, isFirstAnswer " + "FROM $tableName"
        )
        database.execSQL("DROP TABLE $tableName")
        database.execSQL("ALTER TABLE $tableNameNew RENAME TO $tableName")
    }
}

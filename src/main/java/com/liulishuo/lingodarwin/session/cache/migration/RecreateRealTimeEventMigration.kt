/*
 * Moves the schema from version 4 to 5 by dropping realTimeEvents together with its rows and
 * creating an empty realTimeEvent table in its place; no rows are carried across.
 */
package com.liulishuo.lingodarwin.session.cache.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Drop the old real time events table and recreate it.
 */
class RecreateRealTimeEventMigration : Migration(4, 5) {

    /**
     * DROP TABLE has no IF EXISTS, so this step relies on the realTimeEvents table that the
     * version 1 to 2 migration leaves behind.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        // remove old table
        database.execSQL("DROP TABLE realTimeEvents")
        // create a new table
        val tableName = "realTimeEvent"
        // The new table adds performanceId as a foreign key to performance(id) with ON DELETE
        // CASCADE and keeps eventId as its primary key; the index created next follows the
        // index_<table>_<column> naming.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `$tableName` (`eventType` INTEGER NOT NULL, `eventAction` INTEGER NOT NULL, " +
                "`eventFlag` INTEGER NOT NULL, `createdAtUsec` INTEGER NOT NULL, `lessonBlock` INTEGER NOT NULL, " +
                "`groupId` TEXT NOT NULL, `activityId` TEXT NOT NULL, `number` INTEGER NOT NULL, " +
                "`threadId` TEXT NOT NULL, `uploaded` INTEGER NOT NULL, `eventVersion` INTEGER NOT NULL, " +
                "`performanceId` INTEGER NOT NULL, `eventId` TEXT NOT NULL, PRIMARY KEY(`eventId`), " +
                "FOREIGN KEY(`performanceId`) " +
                "REFERENCES `performance`(`id`) ON " +
                "UPDATE NO ACTION ON " +
                "DELETE CASCADE )"
        )
        database.execSQL("CREATE INDEX `index_${tableName}_performanceId` ON `$tableName` (`performanceId`)")
    }
}

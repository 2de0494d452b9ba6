/*
 * Moves the schema from version 5 to 6 by giving every existing event and answer row uploaded = 0,
 * and every answer row a timestampUsec of 0.
 */
package com.liulishuo.lingodarwin.session.cache.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Add `uploaded` columns.
 */
class AddUploadedColumnsMigration : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        val eventsTable = "activityEvent"
        database.execSQL("ALTER TABLE $eventsTable ADD uploaded INTEGER NOT NULL DEFAULT(0)")
        // activityAnswers is the plural name that RebuildTablesMigration gives the answer table
        // when it renames it.
        val answersTable = "activityAnswers"
        database.execSQL("ALTER TABLE $answersTable ADD uploaded INTEGER NOT NULL DEFAULT(0)")
        database.execSQL("ALTER TABLE $answersTable ADD timestampUsec INTEGER NOT NULL DEFAULT(0)")
    }
}

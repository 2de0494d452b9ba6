/*
 * Moves the schema from version 7 to 8 by adding counters, blackList and isFirstAnswer to
 * sessionUserCache; existing rows start with empty text in the first two and 1 in isFirstAnswer.
 */
package com.liulishuo.lingodarwin.session.cache.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Add `counters` columns.
 */
class AddSessionUserCountersMigration : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE sessionUserCache ADD counters TEXT NOT NULL DEFAULT ''")
        database.execSQL("ALTER TABLE sessionUserCache ADD blackList TEXT NOT NULL DEFAULT ''")
        database.execSQL("ALTER TABLE sessionUserCache ADD isFirstAnswer INTEGER NOT NULL DEFAULT 1")
    }
}

/*
 * Moves the schema from version 10 to 11 by adding collectedActivityIds to sessionUserCache;
 * SQLite needs a DEFAULT to add a NOT NULL column, so existing rows get an empty string.
 */
package com.liulishuo.lingodarwin.session.cache.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Add [SessionUserCache.collectedActivityIds].
 */
class AddCollectedActivityIdsMigration : Migration(10, 11) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE sessionUserCache ADD collectedActivityIds TEXT NOT NULL DEFAULT ''")
    }
}

/*
 * Moves the schema from version 6 to 7 by adding expiresInSec to sessionApiCache, filled with 0
 * for rows already cached.
 */
package com.liulishuo.lingodarwin.session.cache.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Add `expiresInSec` columns.
 */
class AddExpiresInSecMigration : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE sessionApiCache ADD expiresInSec INTEGER NOT NULL DEFAULT(0)")
    }
}

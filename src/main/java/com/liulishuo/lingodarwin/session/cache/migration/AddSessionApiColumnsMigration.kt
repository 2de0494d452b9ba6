/*
 * Moves the schema from version 3 to 4 by adding three NOT NULL columns to sessionApiCache.
 */
package com.liulishuo.lingodarwin.session.cache.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Add `sessionApiCache` table columns.
 */
class AddSessionApiColumnsMigration : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing rows get -1 for explanationType and sessionModule and 0 for isZeroBasicContent,
        // because SQLite only adds a NOT NULL column together with a default.
        database.execSQL("ALTER TABLE sessionApiCache ADD explanationType INTEGER NOT NULL DEFAULT(-1)")
        database.execSQL("ALTER TABLE sessionApiCache ADD `sessionModule` INTEGER NOT NULL DEFAULT(-1)")
        database.execSQL("ALTER TABLE sessionApiCache ADD `isZeroBasicContent` INTEGER NOT NULL DEFAULT(0)")
    }
}

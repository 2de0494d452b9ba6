/*
 * Adds a nullable srChunkingPbString text column to sessionApiCache for schema 9 to 10, and
 * existing rows read NULL there.
 */
package com.liulishuo.lingodarwin.session.cache.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class SessionCacheMigration9To10 : Migration(9, 10) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE sessionApiCache ADD srChunkingPbString TEXT")
    }
}

/*
 * Moves the schema from version 11 to 12: migrate creates the translation,
 * translationCoinConsumption and coin tables, then adds coinAmounts to sessionApiCache. Each new
 * table has an autoincrement id and a performanceId declared as a foreign key to performance(id)
 * with ON DELETE CASCADE, so deleting a performance row also deletes its rows here when SQLite
 * enforces foreign keys. The indexes follow Room's index_<table>_<column> naming, which lets them
 * line up with the indexes Room derives for these tables.
 */
package com.liulishuo.lingodarwin.session.cache.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Create translation.
 */
class CreateTranslationTablesMigration : Migration(11, 12) {
    override fun migrate(database: SupportSQLiteDatabase) {
        createTranslationTable(database = database)
        createTranslationCoinConsumptionTable(database = database)
        createCoinTable(database = database)
        addCoinAmountsColumn(database = database)
    }

    private fun createTranslationTable(database: SupportSQLiteDatabase) {
        val tableName = "translation"
        database.execSQL("CREATE TABLE IF NOT EXISTS `$tableName` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `performanceId` INTEGER NOT NULL, `sessionSearchKey` TEXT NOT NULL, `resourceId` TEXT NOT NULL, `text` TEXT NOT NULL, `zhText` TEXT NOT NULL, `isVideo` INTEGER NOT NULL, FOREIGN KEY(`performanceId`) REFERENCES `performance`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // These index statements have no IF NOT EXISTS, so unlike the CREATE TABLE above they fail
        // if the index already exists; the performanceId index also serves the lookups that
        // cascade deletes make.
        database.execSQL("CREATE  INDEX `index_${tableName}_performanceId` ON `$tableName` (`performanceId`)")
        database.execSQL("CREATE  INDEX `index_${tableName}_sessionSearchKey` ON `$tableName` (`sessionSearchKey`)")
        database.execSQL("CREATE  INDEX `index_${tableName}_resourceId` ON `$tableName` (`resourceId`)")
    }

    private fun createTranslationCoinConsumptionTable(database: SupportSQLiteDatabase) {
        val tableName = "translationCoinConsumption"
        // Same layout as translation, but each row holds an integer coinCount plus an activityID,
        // which gets a fourth index of its own.
        database.execSQL("CREATE TABLE IF NOT EXISTS `$tableName` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `performanceId` INTEGER NOT NULL, `sessionSearchKey` TEXT NOT NULL, `resourceId` TEXT NOT NULL, `activityID` TEXT NOT NULL, `coinCount` INTEGER NOT NULL, FOREIGN KEY(`performanceId`) REFERENCES `performance`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        database.execSQL("CREATE  INDEX `index_${tableName}_performanceId` ON `$tableName` (`performanceId`)")
        database.execSQL("CREATE  INDEX `index_${tableName}_sessionSearchKey` ON `$tableName` (`sessionSearchKey`)")
        database.execSQL("CREATE  INDEX `index_${tableName}_resourceId` ON `$tableName` (`resourceId`)")
        database.execSQL("CREATE  INDEX `index_${tableName}_activityID` ON `$tableName` (`activityID`)")
    }

    private fun createCoinTable(database: SupportSQLiteDatabase) {
        val tableName = "coin"
        // Holds four integer counters next to performanceId and sessionSearchKey, and only those
        // two key columns are indexed.
        database.execSQL("CREATE TABLE IF NOT EXISTS `$tableName` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `performanceId` INTEGER NOT NULL, `sessionSearchKey` TEXT NOT NULL, `originalCoinCount` INTEGER NOT NULL, `translationPrice` INTEGER NOT NULL, `translationConsumptionCount` INTEGER NOT NULL, `translationFreeCount` INTEGER NOT NULL, FOREIGN KEY(`performanceId`) REFERENCES `performance`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        database.execSQL("CREATE  INDEX `index_${tableName}_performanceId` ON `$tableName` (`performanceId`)")
        database.execSQL("CREATE  INDEX `index_${tableName}_sessionSearchKey` ON `$tableName` (`sessionSearchKey`)")
    }

    private fun addCoinAmountsColumn(database: SupportSQLiteDatabase) {
        // Existing cached sessions get coinAmounts 0, again because a NOT NULL column can only be
        // added with a default.
        database.execSQL("ALTER TABLE sessionApiCache ADD `coinAmounts` INTEGER NOT NULL DEFAULT(0)")
    }
}

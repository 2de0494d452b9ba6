/*
 * A Room database at schema version 3 with three tables: dubbing records, course parts and
 * courses. A single lazily built instance, tied to the application context, is exposed through
 * getInstance and hands out one DAO for each table. Older databases are upgraded by the registered
 * migrations, applied in order. Version 1 to 2 creates all three tables, and version 2 to 3 adds
 * the nullable kpNodeScores column to the record table.
 */
package com.liulishuo.lingodarwin.dubbingcourse.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.dubbingcourse.models.CourseModel
import com.liulishuo.lingodarwin.dubbingcourse.models.CoursePartModel
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCourseRecord

@Database(
    entities = [DubbingCourseRecord::class, CoursePartModel::class, CourseModel::class],
    exportSchema = true,
    version = 3
)
abstract class DubbingCourseDB : RoomDatabase() {

    companion object {

        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls build only one
         * database. Deferring the build also lets it read the migration vals declared below, which
         * are initialized by the time getInstance runs.
         */
        private val db: DubbingCourseDB by lazy {
            // No destructive fallback is configured, so an upgrade path with no registered
            // migration makes Room throw instead of wiping the data.
            Room.databaseBuilder(
                AppContext.getApp(),
                DubbingCourseDB::class.java,
                "dubbing_course_database"
            )
            .addMigrations(
                migration1To2,
                migration2To3
            )
            .build()
        }

        fun getInstance(): DubbingCourseDB = db

        /**
         * Room validates the migrated schema against the entities, so the column types,
         * nullability and keys here must match the entity classes exactly.
         */
        private val migration1To2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The composite key lets one recordId exist once for each userId.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `dubbing_course_record` " +
                        "(`recordId` TEXT NOT NULL, " +
                        "`userId` TEXT NOT NULL, " +
                        "`score` INTEGER, " +
                        "`resultPath` TEXT, " +
                        "PRIMARY KEY(`recordId`, `userId`))"
                )
                // Part rows get an autoincrement surrogate id, so duplicate lesson and part pairs
                // are not rejected by the key.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `dubbing_course_part` " +
                        "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`lessonId` TEXT NOT NULL, " +
                        "`userId` TEXT NOT NULL, " +
                        "`partId` TEXT NOT NULL, " +
                        "`packageUrl` TEXT NOT NULL, " +
                        "`lessonTitle` TEXT NOT NULL, " +
                        "`coverUrl` TEXT, " +
                        "`isComposed` INTEGER NOT NULL, " +
                        "`composeVideoPath` TEXT)"
                )
                // Keyed by lessonId alone, so there is one course row per lesson even though
                // userId is stored.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `dubbing_course` " +
                        "(`lessonId` TEXT NOT NULL, " +
                        "`userId` TEXT NOT NULL, " +
                        "`packageUrl` TEXT NOT NULL, " +
                        "`lessonTitle` TEXT NOT NULL, " +
                        "`coverUrl` TEXT, " +
                        "`isStudied` INTEGER NOT NULL, " +
                        "`composeVideoPath` TEXT, " +
                        "PRIMARY KEY(`lessonId`))"
                )
            }
        }

        private val migration2To3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The column is added with no default, so existing record rows read NULL for
                // kpNodeScores.
                database.execSQL("ALTER TABLE `dubbing_course_record` ADD `kpNodeScores` TEXT")
            }

        }

    }

    /**
     * Room generates the implementations of these abstract DAO getters.
     */
    abstract fun recordDao(): DubbingCourseRecordDao

    abstract fun coursePartDao(): CoursePartDao

    abstract fun courseDao(): CourseDao
}

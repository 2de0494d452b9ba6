/*
 * Declares the Room database that holds audio keys, queued user answers and phoneme practice
 * records, and builds one app-wide instance the first time it is used. The schema is at version 8,
 * and the builder registers a migration for each step from 1 to 8, so a copy at any older version
 * is upgraded one step at a time. Every step that changes user_answer drops or empties that table,
 * so stored answers do not survive it. phoneme_practice_images is created only in the step from 6
 * to 7.
 */
package com.liulishuo.engzo.bell.business.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.liulishuo.engzo.bell.business.room.entity.PhonemePracticeCollectItem
import com.liulishuo.engzo.bell.business.room.entity.QiniuAudioItem
import com.liulishuo.engzo.bell.business.room.entity.UserAnswerItem
import com.liulishuo.engzo.bell.business.room.dao.PhonemePracticeImageDao
import com.liulishuo.engzo.bell.business.room.dao.QiniuAudioItemDao
import com.liulishuo.engzo.bell.business.room.dao.UserAnswerDao
import com.liulishuo.lingodarwin.center.app.AppContext

/**
 * The version number has to match the last migration target below. exportSchema asks Room to
 * export each version's schema.
 */
@Database(
    entities = [
        QiniuAudioItem::class,
        UserAnswerItem::class,
        PhonemePracticeCollectItem::class
    ],
    version = 8,
    exportSchema = true
)
abstract class BellDatabase : RoomDatabase() {

    abstract fun getQiniuAudioDao(): QiniuAudioItemDao

    abstract fun getUserAnswerDao(): UserAnswerDao

    abstract fun getPhonemePracticeDao(): PhonemePracticeImageDao

    companion object {
        /**
         * Built on first access and shared after that. Kotlin's default lazy is synchronized, so
         * callers racing on first use still get a single instance.
         */
        val db: BellDatabase by lazy {
            // Room runs the registered migrations in order, from the stored version up to 8. No
            // destructive fallback is set, so an upgrade with a missing step fails instead of
            // wiping the file.
            Room.databaseBuilder(
                    AppContext.getApp(),
                    BellDatabase::class.java,
                    "bell_database"
            )
                .addMigrations(
                    MIGRATION_1_2,
                    MIGRATION_2_3,
                    MIGRATION_3_4,
                    MIGRATION_4_5,
                    MIGRATION_5_6,
                    MIGRATION_6_7,
                    MIGRATION_7_8
                )
                .build()
        }

        /**
         * IF NOT EXISTS makes this step do nothing if user_answer is already present.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `user_answer` (" +
                        "`login` INTEGER NOT NULL, " +
                        "`lessonId` TEXT NOT NULL, " +
                        "`requestPb` TEXT NOT NULL, " +
                        "`audios` TEXT NOT NULL, " +
                        "`uuid` TEXT NOT NULL, PRIMARY KEY(`uuid`))"
                )
            }
        }

        /**
         * Swaps requestPb and audios for episodePayload by dropping and recreating the table,
         * which discards every stored answer.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS `user_answer`")
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `user_answer` (" +
                        "`login` INTEGER NOT NULL, " +
                        "`lessonId` TEXT NOT NULL, " +
                        "`episodePayload` TEXT NOT NULL, " +
                        "`uuid` TEXT NOT NULL, PRIMARY KEY(`uuid`))"
                )
            }
        }

        /**
         * Leaves the schema unchanged and only deletes all rows of user_answer.
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DELETE FROM `user_answer`")
            }
        }

        /**
         * Same as the step from 3 to 4: the schema stays the same and all answers are cleared.
         */
        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DELETE FROM `user_answer`")
            }
        }

        /**
         * Replaces episodePayload with payloadJson. The old rows are dropped along with the old
         * table.
         */
        val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS `user_answer`")
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `user_answer` (" +
                        "`login` INTEGER NOT NULL, " +
                        "`lessonId` TEXT NOT NULL, " +
                        "`payloadJson` TEXT NOT NULL, " +
                        "`uuid` TEXT NOT NULL, PRIMARY KEY(`uuid`))"
                )
            }
        }

        /**
         * Only adds a table, so user_answer rows survive this step. The columns must match
         * PhonemePracticeCollectItem, or Room's post-migration check fails.
         */
        val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `phoneme_practice_images` (" +
                                     "`requestId` TEXT NOT NULL, " +
                                     "`imageDirPath` TEXT NOT NULL, " +
                                     "`phoneme` TEXT NOT NULL, " +
                                     "`activityId` TEXT NOT NULL, " +
                                     "`userId` INTEGER NOT NULL, " +
                                     "`score` INTEGER NOT NUll, " +
                                     "PRIMARY KEY(`requestId`))")
            }
        }

        /**
         * Adds lessonType by recreating user_answer, so answers saved before version 8 are lost.
         * The resulting columns match UserAnswerItem.
         */
        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS `user_answer`")
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `user_answer` (" +
                                "`login` INTEGER NOT NULL, " +
                                "`lessonId` TEXT NOT NULL, " +
                                "`lessonType` INTEGER NOT NULL, " +
                                "`payloadJson` TEXT NOT NULL, " +
                                "`uuid` TEXT NOT NULL, PRIMARY KEY(`uuid`))"
                )
            }
        }
    }
}

/*
 * Provides one app-wide Room database holding the video_course table. It is built from the
 * application context on the first getInstance call, and callers reach the table through its DAO.
 */
package com.liulishuo.overlord.videocourse.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext

@Database(
    entities = [VideoCourseModel::class],
    version = 1,
    exportSchema = true
)
abstract class VideoCourseDB : RoomDatabase() {
    companion object {
        /**
         * Kotlin's default lazy mode is synchronized, so concurrent first calls still share a
         * single database instance for the whole process.
         */
        private val db by lazy {
            Room.databaseBuilder(
                DWApplicationContext.getApp(),
                VideoCourseDB::class.java,
                "video_course_database"
            ).build()
        }

        fun getInstance(): VideoCourseDB {
            return db
        }
    }

    abstract fun videoCourseDao(): VideoCourseDao
}

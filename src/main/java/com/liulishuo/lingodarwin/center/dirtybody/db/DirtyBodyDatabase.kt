/*
 * Room database with a single DirtyBody table, exposed as one lazily built, process-wide instance.
 */
package com.liulishuo.lingodarwin.center.dirtybody.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.liulishuo.lingodarwin.center.app.AppContext

@Database(entities = [DirtyBodyInfo::class], version = 1)
abstract class DirtyBodyDatabase : RoomDatabase() {
    abstract fun dirtyBodyDao(): DirtyBodyDao

    companion object {
        /**
         * Built on first access with the application context; the default synchronized mode of
         * lazy makes concurrent first callers share one instance.
         */
        val db: DirtyBodyDatabase by lazy {
            Room.databaseBuilder(AppContext.getApp(), DirtyBodyDatabase::class.java, "dirtybody.db").build()
        }

        fun getInstance(): DirtyBodyDatabase = db
    }
}

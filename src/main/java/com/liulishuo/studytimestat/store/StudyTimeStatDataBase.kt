/*
 * Builds the Room database named study_time_stat, which holds only StudyTimeTable rows and exposes
 * their DAO; it is version 1 with no migrations added to the builder.
 */
package com.liulishuo.studytimestat.store

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [StudyTimeTable::class], version = 1, exportSchema = false)
internal abstract class StudyTimeStatDataBase : RoomDatabase() {
    companion object {
        fun create(ctx: Context): StudyTimeStatDataBase = Room
            .databaseBuilder(
                ctx.applicationContext,
                StudyTimeStatDataBase::class.java,
                "study_time_stat"
            )
            .build()
    }

    abstract fun dao(): StudyTimeDao
}

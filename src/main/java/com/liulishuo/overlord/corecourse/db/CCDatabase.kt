/*
 * Defines the core-course Room database: nine entity tables and one abstract DAO accessor per data
 * area, whose bodies Room generates at build time. Callers go through the shared CCDatabase.db
 * instance and then a DAO, never through the builder themselves. The instance is built once per
 * process, on first access. Its file name depends on whether the build is a debug build, so debug
 * and release data live in separate files.
 */
package com.liulishuo.overlord.corecourse.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.overlord.corecourse.db.dao.CcEventDao
import com.liulishuo.overlord.corecourse.db.dao.CcEventsDao
import com.liulishuo.overlord.corecourse.db.dao.GlossaryUploadDao
import com.liulishuo.overlord.corecourse.db.dao.KsScoreDao
import com.liulishuo.overlord.corecourse.db.dao.LessonUploadDao
import com.liulishuo.overlord.corecourse.db.dao.PracticeMistakeUploadDao
import com.liulishuo.overlord.corecourse.db.dao.RealTimeEventDao
import com.liulishuo.overlord.corecourse.db.dao.StudyLessonDao
import com.liulishuo.overlord.corecourse.db.dao.UnitJsonDao
import com.liulishuo.overlord.corecourse.db.entity.CCEventInfo
import com.liulishuo.overlord.corecourse.db.entity.CCEventsInfo
import com.liulishuo.overlord.corecourse.db.entity.CCRecordEntity
import com.liulishuo.overlord.corecourse.db.entity.CCGlossaryUploadData
import com.liulishuo.overlord.corecourse.db.entity.KsScore
import com.liulishuo.overlord.corecourse.db.entity.CCPracticeMistakeUploadData
import com.liulishuo.overlord.corecourse.db.entity.RealTimeEventsInfo
import com.liulishuo.overlord.corecourse.db.entity.StudyLesson
import com.liulishuo.overlord.corecourse.db.entity.UnitJsonEntity
import com.liulishuo.overlord.corecourse.migrate.AppContext

/**
 * The schema is at version 1 and no migrations are passed to the builder. Any change to these
 * entities therefore needs a higher version and a matching migration, or Room will fail when it
 * opens an existing file.
 */
@Database(
    entities = [
        CCGlossaryUploadData::class,
        CCRecordEntity::class,
        CCPracticeMistakeUploadData::class,
        StudyLesson::class,
        UnitJsonEntity::class,
        KsScore::class,
        CCEventInfo::class,
        CCEventsInfo::class,
        RealTimeEventsInfo::class
    ],
    version = 1,
    exportSchema = true
)
abstract class CCDatabase : RoomDatabase() {

    abstract fun glossaryUploadDao(): GlossaryUploadDao

    abstract fun lessonUploadDao(): LessonUploadDao

    abstract fun practiceMistakeUploadDao(): PracticeMistakeUploadDao

    abstract fun studyLessonDao(): StudyLessonDao

    abstract fun unitJsonDao(): UnitJsonDao

    abstract fun ksScoresDao(): KsScoreDao

    abstract fun ccEventDao(): CcEventDao

    abstract fun ccEventsDao(): CcEventsDao

    abstract fun realTimeEventsDao(): RealTimeEventDao

    companion object {

        /**
         * by lazy is synchronized by default, so concurrent first calls still build a single
         * instance. AppConfig.isDebug() is read only once, at that moment.
         */
        val db: CCDatabase by lazy {
            if (AppConfig.isDebug()) {
                Room.databaseBuilder(
                    AppContext.getContext(),
                    CCDatabase::class.java,
                    "cc_debug.db"
                ).build()
            } else {
                Room.databaseBuilder(
                    AppContext.getContext(),
                    CCDatabase::class.java,
                    "cc.db"
                ).build()
            }
        }
    }

}

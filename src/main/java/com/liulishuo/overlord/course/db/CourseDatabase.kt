/*
 * Defines the Room database for course data, registering nine entity classes as tables and handing
 * out one DAO per data area through abstract getters that Room implements in its generated
 * subclass. Callers reach the single database through the companion's lazy property, which builds
 * it against the application context on first access and reuses that instance afterwards.
 */
package com.liulishuo.overlord.course.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.overlord.course.db.dao.CourseDao
import com.liulishuo.overlord.course.db.dao.LessonDao
import com.liulishuo.overlord.course.db.dao.MyCurriculumDao
import com.liulishuo.overlord.course.db.dao.PrepareLessonDao
import com.liulishuo.overlord.course.db.dao.UnitDao
import com.liulishuo.overlord.course.db.dao.UserActivityDao
import com.liulishuo.overlord.course.db.dao.UserCourseDao
import com.liulishuo.overlord.course.db.dao.UserDialogAudioDao
import com.liulishuo.overlord.course.db.dao.UserUnitDao
import com.liulishuo.overlord.course.db.entity.CourseInfo
import com.liulishuo.overlord.course.db.entity.LessonEntity
import com.liulishuo.overlord.course.db.entity.MyCurriculum
import com.liulishuo.overlord.course.db.entity.PlanetInfo
import com.liulishuo.overlord.course.db.entity.PrepareLesson
import com.liulishuo.overlord.course.db.entity.UserActivityInfo
import com.liulishuo.overlord.course.db.entity.UserCourseInfo
import com.liulishuo.overlord.course.db.entity.UserDialogAudioInfo
import com.liulishuo.overlord.course.db.entity.UserUnitInfo

/**
 * The entity list fixes which tables exist in the database. Any change to these entity classes
 * needs this version raised, because Room checks the stored schema against the compiled one when
 * it opens the file.
 */
@Database(entities = [CourseInfo::class, LessonEntity::class, PrepareLesson::class,
    PlanetInfo::class, UserActivityInfo::class, UserCourseInfo::class,
    UserDialogAudioInfo::class, UserUnitInfo::class, MyCurriculum::class], version = 1)
internal abstract class CourseDatabase : RoomDatabase() {

    abstract fun getCourseDao(): CourseDao

    abstract fun getLessonDao(): LessonDao

    abstract fun getPrepareLessonDao(): PrepareLessonDao

    abstract fun getUnitDao(): UnitDao

    abstract fun getUserActivityDao(): UserActivityDao

    abstract fun getUserCourseDao(): UserCourseDao

    abstract fun getUserDialogAudioDao(): UserDialogAudioDao

    abstract fun getUserUnitDao(): UserUnitDao

    abstract fun getMyCurriculumDao(): MyCurriculumDao

    companion object {

        /**
         * The default synchronized lazy mode means concurrent first accesses still build the
         * database only once. The builder sets no main-thread allowance, so Room's default
         * rejection of queries on the main thread applies to every DAO call.
         */
        val db: CourseDatabase by lazy {
            Room.databaseBuilder(AppContext.getApp(), CourseDatabase::class.java, "course.db")
                .build()
        }
    }
}

package com.liulishuo.overlord.videocourse.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single

/** The activity a user reached in a lesson of a plan, one row per lesson and user. */
@Dao
interface VideoCourseDao {
    /** A second save for the same lesson and user replaces the first. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(model: VideoCourseModel)

    /** Emits an error instead of a value when the user has no row for the lesson. */
    @Query("SELECT * FROM video_course WHERE planId == :planId and lessonId == :lessonId and userId == :userId")
    fun findByPlanLessonUser(planId: String, lessonId: String, userId: String): Single<VideoCourseModel>
}

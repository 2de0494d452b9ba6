/*
 * Turns writes to a user's curriculum records into RxJava Completables and Observables. Each
 * public method wraps one private Callable task that makes a single DAO call on CourseDatabase
 * only when subscribed, so the subscriber's scheduler decides the thread. A null id or model
 * returns an already-finished source and writes nothing. saveCurriculum stamps the model with a
 * time and flattens it through toEntity into one MyCurriculum row, while the update methods patch
 * columns of an existing row by id.
 */
package com.liulishuo.overlord.course.cache

import com.liulishuo.brick.util.DateTimeHelper
import com.liulishuo.overlord.course.db.CourseDatabase
import com.liulishuo.overlord.course.db.entity.MyCurriculum
import com.liulishuo.overlord.course.model.MyCourseModel
import com.liulishuo.overlord.course.model.MyCurriculumModel
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.concurrent.Callable

object CurriculumCache {

    /**
     * Mutates the caller's model: after it runs, the model passed in keeps the new lastPlayedTime.
     */
    private class SaveCurriculumTask(private val model: MyCurriculumModel, private val lastPlayedAt: Long) : Callable<Unit> {
        override fun call() {
            // Must run before toEntity, which copies lastPlayedTime into the MyCurriculum
            // constructor.
            model.lastPlayedTime = lastPlayedAt
            CourseDatabase.db.getMyCurriculumDao().insert(model.toEntity())
        }
    }

    private class UpdateLastPlayedTask(private val id: String, private val lastPlayedAt: Long) : Callable<Unit> {
        override fun call() {
            CourseDatabase.db.getMyCurriculumDao().updateLastPlayedTime(id, lastPlayedAt)
        }
    }

    /**
     * The constructor takes avgScore first to match the DAO's updateAvgScore(avgScore, id), while
     * updateCourse takes the id first.
     */
    private class UpdateCourseTask(private val avgScore: Int,private val id: String) : Callable<Unit> {
        override fun call() {
            CourseDatabase.db.getMyCurriculumDao().updateAvgScore(avgScore, id)
        }
    }

    private class DeleteCourseTask(private val id: String) : Callable<Unit> {
        override fun call() {
            CourseDatabase.db.getMyCurriculumDao().deleteById(id)
        }
    }

    /**
     * Rewrites the three progress counters on a row that already exists, by reading the row,
     * changing it and writing it back. Completable.fromCallable discards the returned value, so
     * the Unit or null result does not change how the Completable ends.
     */
    private class UpdateProgressTask(private val id: String, private val finishedUnitsCount: Int, private val finishedLessonsCount: Int, private val gotStarsCount: Int) : Callable<Unit?> {
        override fun call(): Unit? {
            // A missing row gives null, and the safe calls then skip every assignment.
            val curriculum = CourseDatabase.db.getMyCurriculumDao().findById(id)
            curriculum?.courseFinishedUnitsCount = finishedUnitsCount
            curriculum?.courseFinishedLessonsCount = finishedLessonsCount
            curriculum?.courseGotStarsCount = gotStarsCount
            // Writes only if the row exists and has course content. toEntity sets courseContent
            // only when the model had a course, so rows saved without one never get these
            // counters.
            if (curriculum?.courseContent != null) {
                CourseDatabase.db.getMyCurriculumDao().update(curriculum)
                return Unit
            }
            return null
        }
    }

    /**
     * The timestamp is read here, when the Completable is built, not when it is subscribed, so a
     * late subscription still stores the earlier time.
     */
    fun saveCurriculum(model: MyCurriculumModel?): Completable {
        if (model != null) {
            return saveCurriculumAt(model,  DateTimeHelper.getTimestampMillis())
        } else {
            return Completable.complete()
        }
    }

    private fun saveCurriculumAt(model: MyCurriculumModel, at: Long): Completable = Completable.fromCallable(SaveCurriculumTask(model,at))

    /**
     * Like updateCourse, updateLastPlayedAt and updateProgress, a null id gives a Completable that
     * completes without a database call.
     */
    fun deleteCourse(id: String?): Completable {
        if (id == null) {
            return Completable.complete()
        }
        return Completable.fromCallable(DeleteCourseTask(id))
    }

    fun updateCourse(id: String?, avgScore: Int): Completable {
        if (id == null) {
            return Completable.complete()
        }
        return Completable.fromCallable(UpdateCourseTask(avgScore,id))
    }

    fun updateLastPlayedAt(id: String?, lastPlayedAt: Long): Completable {
        return if (id != null) {
            Completable.fromCallable(UpdateLastPlayedTask(id, lastPlayedAt))
        } else {
            Completable.complete()
        }
    }

    fun updateProgress(id: String?, finishedUnitsCount: Int,
                       finishedLessonsCount: Int, gotStarsCount: Int): Completable {
        return if (id != null) {
            Completable.fromCallable(UpdateProgressTask(id, finishedUnitsCount, finishedLessonsCount, gotStarsCount))
        } else {
            Completable.complete()
        }
    }

    /**
     * Writes the course id and the course JSON into the curriculum row keyed by curriculumId, then
     * returns a fresh Any so the Observable has one item to emit.
     */
    private class SaveCourseTask(private val curriculumId: String, private val model: MyCourseModel) : Callable<Any> {
        override fun call(): Any {
            CourseDatabase.db.getMyCurriculumDao().updateCourseContent(
                    curriculumId, model.id, model.toJson())
            return Any()
        }
    }

    /**
     * With a null id or model, this emits a fresh Any without touching the database, since
     * RxJava 2 does not accept a null item.
     */
    fun saveCourse(curriculumId: String?, model: MyCourseModel?): Observable<Any> {
        // Both values must be non-null for a write; otherwise the Observable still emits one item.
        return if (curriculumId != null && model != null) {
            Observable.fromCallable<Any>(SaveCourseTask(curriculumId, model))
        } else {
            Observable.just<Any>(Any())
        }
    }

    /**
     * Starts from the four base columns, then fills each column group only for the sub-models that
     * are present. Groups for absent sub-models keep whatever the MyCurriculum constructor sets.
     * For example, a model with only videoCourse set fills the video columns and leaves
     * courseContent and klassContent untouched.
     */
    private fun MyCurriculumModel.toEntity(): MyCurriculum {
        val entity = MyCurriculum(id, type, lastPlayedTime, lastCreatedAt)
        if (course != null) {
            entity.apply {
                // courseId comes from the curriculum model itself, not from the course object.
                courseId = this@toEntity.courseId
                status = this@toEntity.course.status
                courseContent = this@toEntity.course.toJson()

                courseFinishedLessonsCount = this@toEntity.course.finishedLessonsCount
                courseFinishedUnitsCount = this@toEntity.course.finishedUnitsCount
                courseGotStarsCount = this@toEntity.course.gotStarsCount
                avgScore = this@toEntity.course.avgScore
            }
        }
        if (klass != null) {
            entity.apply {
                // klassId is set from the curriculum model's courseId, the same value that feeds
                // courseId above.
                klassId = this@toEntity.courseId
                klassContent = this@toEntity.klass.toJson()
                klassTotalSessionsCount = this@toEntity.klass.totalSessionsCount
                klassFinishedSessionsCount = this@toEntity.klass.finishedSessionsCount
                // When there is no upcoming session, klassUpcomingSession keeps its default.
                this@toEntity.klass.upcomingSessionModel?.let {
                    klassUpcomingSession = it.toJson()
                }
            }
        }
        if (videoCourse != null) {
            entity.apply {
                videoCourseId = this@toEntity.videoCourse.id
                videoCourseStatus = this@toEntity.videoCourse.status
                // Booleans are stored as ints: 1 for true, 0 for false, here and for isNew and
                // isEntered.
                videoCourseCompleted = if (this@toEntity.videoCourse.isCompleted) 1 else 0
                videoCourseIsNew = if (this@toEntity.videoCourse.isNew) 1 else 0
                videoCourseContent = this@toEntity.videoCourse.toJson()

                videoCourseGotStarsCount = this@toEntity.videoCourse.gotStarsCount
                videoCourseTotalStarsCount = this@toEntity.videoCourse.totalStarsCount
                videoCoursePublishedLessonsCount = this@toEntity.videoCourse.publishedLessonsCount
                videoCourseUpdateAt = this@toEntity.videoCourse.updatedAt
                videoCourseFinishedLessonsCount = this@toEntity.videoCourse.finishedLessonsCount
                videoCourseEntered = if (this@toEntity.videoCourse.isEntered) 1 else 0
            }
        }
        if (pronCourseModel != null) {
            entity.apply {
                pronCourseId = this@toEntity.pronCourseModel.id
                pronCourseContent = this@toEntity.pronCourseModel.toJson()
            }
        }
        if (recommendCCCourseModel != null) {
            entity.apply {
                recommendCCId = this@toEntity.recommendCCCourseModel.id
                recommendCCContent = this@toEntity.recommendCCCourseModel.toJson()
            }
        }
        if (readingCourseModel != null) {
            entity.apply {
                readingCourseId = this@toEntity.readingCourseModel.id
                readingCourseContent = this@toEntity.readingCourseModel.toJson()
            }
        }
        if (businessEnglishCourseModel != null) {
            entity.apply {
                businessEnglishCourseId = this@toEntity.businessEnglishCourseModel.id
                businessEnglishCourseContent = this@toEntity.businessEnglishCourseModel.toJson()
            }
        }
        return entity
    }

}

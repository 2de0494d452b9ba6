/*
 * Stores and reads courses in the local course database, converting between CourseModel and the
 * CourseInfo entity field by field. Reads go through the course DAO and come back as models, while
 * saving writes the entity and then passes the course's units to UnitCache. isLastLessonOfCourse
 * combines the unit's own lesson list with the units UnitCache holds for the course id, so its
 * answer reflects whatever units were saved there.
 */
package com.liulishuo.overlord.course.cache

import com.liulishuo.brick.util.StringHelper
import com.liulishuo.overlord.course.db.CourseDatabase
import com.liulishuo.overlord.course.db.entity.CourseInfo
import com.liulishuo.overlord.course.model.CourseModel
import com.liulishuo.overlord.course.model.LessonModel
import com.liulishuo.overlord.course.model.UnitModel

object CourseRepository {
    /**
     * A null id returns null without touching the database, and a missing row also yields null.
     */
    fun getCourseById(id: String?): CourseModel? = id?.let {
        CourseDatabase.db.getCourseDao().getById(it)?.let { toCourseModel(it) }
    }

    /**
     * A null course is ignored; the course row is written before its units, which go through
     * UnitCache rather than the course DAO.
     */
    fun saveCourse(course: CourseModel?) {
        if (course != null) {
            toCourseEntity(course).let {
                CourseDatabase.db.getCourseDao().insert(it)
            }

            UnitCache.saveUnits(course.units)
        }
    }

    fun getAllCourses(): List<CourseModel> {
        val courses = CourseDatabase.db.getCourseDao().getAll()
        return courses.map { toCourseModel(it) }
    }

    /**
     * 是否是课程里面最后一Lesson
     */
    fun isLastLessonOfCourse(course: CourseModel?, unit: UnitModel?, lesson: LessonModel?): Boolean {
        // Any null argument answers false instead of throwing.
        if (course == null || unit == null || lesson == null) {
            return false
        }

        val units = UnitCache.getUnits(course.id)
        // First check: the lesson is last in its unit when its index plus one reaches the lesson
        // count, e.g. index 4 in a 5-lesson unit gives 5 >= 5.
        var isLesson = UnitCache.indexOfLesson(unit, lesson) + 1 >= unit.lessons.size
        if (isLesson) {
            var unitIndex = 0
            // Finds the cached unit whose id matches lesson.unitId and records the position after
            // it; if none matches, unitIndex stays 0 and the result is true only when the cached
            // list is empty.
            for (i in 0..(units.size - 1)) {
                if (units[i].id == lesson.unitId) {
                    unitIndex = i + 1
                    break
                }
            }
            // With 3 cached units and the match at index 2, unitIndex is 3, so 3 >= 3 marks the
            // course's last lesson.
            isLesson = unitIndex >= units.size
        }
        return isLesson
    }

    /**
     * Deletes only course rows; units stored through UnitCache are not cleared here.
     */
    fun clearAll() {
        CourseDatabase.db.getCourseDao().deleteAll()
    }

    private fun toCourseModel(entity: CourseInfo): CourseModel {
        return CourseModel().apply {
            id = entity.id

            title = entity.title
            description = entity.description
            copyrightInfo = entity.copyRightInfo
            publishedAt = entity.publishedAt
            translatedTitle = entity.translatedTitle
            coverUrl = entity.coverUrl
            level = entity.levelOfDifficulty
            diamondPrice = entity.diamondPrice
            coinPrice = entity.coinPrice
            totalUnitsCount = entity.unitsLimit
            publishedUnitsCount = entity.publishUnitsAccount
            // finishedUnitsCount is read here and written by toCourseEntity, so it is saved from
            // the model.
            finishedUnitsCount = entity.finishedUnitsCount
            totalLessonsCount = entity.totalLessonsCount
            finishedLessonsCount = entity.finishedLessonsCount
            // Flags are stored as integers; only 1 reads as true, and any other value reads as
            // false.
            isTrial = entity.trial == 1
            // Categories live as one comma-joined string, the same separator toCourseEntity uses
            // when writing.
            translatedCategories = entity.translatedCategories.split(",")
            totalStarsCount = entity.totalStarsCount
            gotStarsCount = entity.gotStarsCount
            isExpired = entity.courseExpired == 1
            difficulty = entity.difficulty
            studyUsersCount = entity.studyUsersCount
            planetName = entity.planetName
            planetUid = entity.planetUID
            recommendation = entity.recommendation
            shareImageUrl = entity.shareImageUrl
        }
    }

    private fun toCourseEntity(course: CourseModel): CourseInfo {
        // The entity is keyed by the course id, and booleans are written as 1 or 0 so
        // toCourseModel can read them back.
        return CourseInfo(course.id).apply {
            title = course.title
            description = course.description
            copyRightInfo = course.copyrightInfo
            publishedAt = course.publishedAt
            translatedTitle = course.translatedTitle
            coverUrl = course.coverUrl
            levelOfDifficulty = course.level
            diamondPrice = course.diamondPrice
            coinPrice = course.coinPrice
            unitsLimit = course.totalUnitsCount
            publishUnitsAccount = course.publishedUnitsCount
            finishedUnitsCount = course.finishedUnitsCount
            totalLessonsCount = course.totalLessonsCount
            finishedLessonsCount = course.finishedLessonsCount
            trial = if (course.isTrial) 1 else 0
            translatedCategories = StringHelper.listToString(course.translatedCategories, ",")
            gotStarsCount = course.gotStarsCount
            totalStarsCount = course.totalStarsCount
            courseExpired = if (course.isExpired) 1 else 0
            difficulty = course.difficulty
            studyUsersCount = course.studyUsersCount
            planetName = course.planetName
            planetUID = course.planetUid
            recommendation = course.recommendation
            shareImageUrl = course.shareImageUrl
        }
    }
}

/*
 * Persists per-unit user progress in the user-unit table. The finished-lesson list is stored as
 * JSON text and prepareLessonFinished as 1 or 0. Saves convert models to entities, and reads parse
 * the JSON back into an ArrayList of strings through FinishedLessonsTypeToken.
 * UserCourseStore.findCourse reads a course's units through listByCourse.
 */
package com.liulishuo.overlord.course.cache

import com.liulishuo.defaults.GsonHelper
import com.liulishuo.overlord.course.db.CourseDatabase
import com.liulishuo.overlord.course.db.entity.UserUnitInfo
import com.liulishuo.overlord.course.model.UserUnitModel

object UserUnitStore {

    /**
     * A null list still reaches insertAll, which then receives an empty list.
     */
    fun saveAll(list: List<UserUnitModel>?) {
        val units = mutableListOf<UserUnitInfo>()
        list?.let {
            for (unit in it) {
                units.add(unit.toEntity())
            }
        }
        CourseDatabase.db.getUserUnitDao().insertAll(units)
    }

    fun save(unit: UserUnitModel?) {
        unit?.let {
            val userUnit = it.toEntity()
            CourseDatabase.db.getUserUnitDao().insert(userUnit)
        }
    }

    /**
     * A null courseId returns an empty list, not null.
     */
    fun listByCourse(courseId: String?): List<UserUnitModel> {
        val units = mutableListOf<UserUnitModel>()
        courseId?.let {
            val list = CourseDatabase.db.getUserUnitDao().getByCourseId(courseId)
            list.forEach{ units.add(it.toModel()) }
        }
        return units
    }

    /**
     * Returns null for a null ID or when no row is stored.
     */
    fun findUnit(unitId: String?): UserUnitModel? {
        return unitId?.let {
            val info = CourseDatabase.db.getUserUnitDao().getByUnitId(unitId)
            info?.toModel()
        }
    }

    fun clear() {
        CourseDatabase.db.getUserUnitDao().deleteAll()
    }

    private fun UserUnitModel.toEntity(): UserUnitInfo {
        return UserUnitInfo(id).also {
            it.courseId = courseId
            it.finishedLessons = GsonHelper.toJson(finishedLessons)
            it.prepareLessonFinished = if (prepareLessonFinished) 1 else 0
        }
    }

    /**
     * prepareLessonFinished is true only when the stored value is exactly 1.
     */
    private fun UserUnitInfo.toModel(): UserUnitModel {
        return UserUnitModel().also {
            it.id = unitId
            it.courseId = courseId
            it.finishedLessons = GsonHelper.fromJson(finishedLessons,
                FinishedLessonsTypeToken().type
            )
            it.prepareLessonFinished = prepareLessonFinished == 1
        }
    }
}

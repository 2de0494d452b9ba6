/*
 * Stores per-course user progress in the user-course table and maps the booleans isPaid and
 * isRemoved to integer columns holding 1 or 0. findCourse can attach the course's units from
 * UserUnitStore, so that read touches two tables. Targeted updates change the last-played time or
 * the paid flag for one course ID without rewriting the rest of the row. Every method that takes a
 * nullable course ID does nothing, or returns null, when the ID is null.
 */
package com.liulishuo.overlord.course.cache

import com.liulishuo.overlord.course.db.CourseDatabase
import com.liulishuo.overlord.course.db.entity.UserCourseInfo
import com.liulishuo.overlord.course.model.UserCourseModel

object UserCourseStore {

    /**
     * The return inside also exits with the built model. When withUnits is true, units come from
     * UserUnitStore.listByCourse, which gives an empty list if none are stored.
     */
    fun findCourse(courseId: String?, withUnits: Boolean): UserCourseModel? {
        courseId?.let {
            CourseDatabase.db.getUserCourseDao().getByCourseId(it)?.also { info ->
                val model = info.toModel()
                if (withUnits) {
                    model.units = UserUnitStore.listByCourse(it)
                }
                return model
            }
        }
        return null
    }

    fun saveCourse(course: UserCourseModel?) {
        course?.let {
            val userCourse = it.toEntity()
            CourseDatabase.db.getUserCourseDao().insert(userCourse)
        }
    }

    fun updateLastPlayedAt(courseId: String?, timestamp: Long) {
        courseId?.let {
            CourseDatabase.db.getUserCourseDao().updateLastPlayed(courseId, timestamp)
        }
    }

    /**
     * Writes 1 for paid and 0 otherwise, the same encoding toEntity uses.
     */
    fun updatePaidState(courseId: String?, isPaid: Boolean) {
        courseId?.let {
            CourseDatabase.db.getUserCourseDao().updatePaid(courseId, if (isPaid) 1 else 0)
        }
    }

    fun clear() {
        CourseDatabase.db.getUserCourseDao().deleteAll()
    }

    private fun UserCourseModel.toEntity(): UserCourseInfo {
        return UserCourseInfo(courseId).also {
            it.lastPlayedAt = lastPlayedAt
            it.finishedUnitsCount = finishedUnitsCount
            it.finishedLessonsCount = finishedLessonsCount
            it.paid = if (isPaid) 1 else 0
            it.gotStarsCount = gotStarsCount
            it.removed = if (isRemoved) 1 else 0
        }
    }

    /**
     * Any stored value other than exactly 1 reads as false. For example, a paid value of 2 gives
     * isPaid false.
     */
    private fun UserCourseInfo.toModel(): UserCourseModel {
        return UserCourseModel().also {
            it.courseId = courseId
            it.lastPlayedAt = lastPlayedAt
            it.finishedUnitsCount = finishedUnitsCount
            it.finishedLessonsCount = finishedLessonsCount
            it.isPaid = paid == 1
            it.gotStarsCount = gotStarsCount
            it.isRemoved = removed == 1
        }
    }
}

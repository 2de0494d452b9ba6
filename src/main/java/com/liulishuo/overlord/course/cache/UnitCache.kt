/*
 * Caches course units as PlanetInfo rows and reads them back as UnitModel, with lesson storage
 * passed on to LessonCache and LessonRepository. saveUnit writes the unit row and then its prepare
 * lesson and its lesson list, so one call fills both tables. saveUnits repeats this for each unit.
 * Reads are blocking DAO calls that fall back to an empty list, null, false or 0 on null input.
 */
package com.liulishuo.overlord.course.cache

import com.liulishuo.overlord.course.db.CourseDatabase
import com.liulishuo.overlord.course.db.entity.PlanetInfo
import com.liulishuo.overlord.course.model.LessonModel
import com.liulishuo.overlord.course.model.UnitModel

object UnitCache {

    /**
     * The method must be called on a background thread.
     */
    fun saveUnit(model: UnitModel?) {
        model?.let {
            val entity = model.toEntity()
            CourseDatabase.db.getUnitDao().insert(entity)
            // prepareLesson may be null, and saveLesson then writes nothing.
            LessonCache.saveLesson(model.prepareLesson)
            LessonRepository.saveLessons(model.lessons)
        }
    }

    fun saveUnits(list: List<UnitModel>?) {
        list?.forEach {
            saveUnit(it)
        }
    }

    /**
     * Never returns null: a null courseId or no matching rows gives an empty list.
     */
    fun getUnits(courseId: String?): List<UnitModel> {
        val list = mutableListOf<UnitModel>()
        courseId?.let {
            CourseDatabase.db.getUnitDao().findUnitsByCourseId(courseId).forEach {
                list.add(it.toModel())
            }
        }
        return list
    }

    fun getUnit(id: String?): UnitModel? {
        id?.let {
            return CourseDatabase.db.getUnitDao().findUnitById(id)?.toModel()
        }
        return null
    }

    /**
     * Compares the number of stored lessons with the expected count. For example, 3 stored lessons
     * and count 3 gives true, and 2 stored lessons gives false.
     */
    fun hasLessonCount(unitId: String?, count: Int): Boolean {
        val lessons = LessonRepository.getLessonsByUnitId(unitId)
        return lessons.size == count
    }

    /**
     * "First" means the first lesson in the order LessonRepository returns them.
     */
    fun isFirstLesson(unitId: String?, lessonId: String?): Boolean {
        val lessons = LessonRepository.getLessonsByUnitId(unitId)
        return if (lessons.isNotEmpty() && lessonId != null) {
            lessonId == lessons.first().id
        } else {
            false
        }
    }

    /**
     * Searches the in-memory lesson list of the model, not the database. For lesson ids [a, b, c],
     * lesson b gives 1, while lesson d or any null argument gives 0, the same as the first
     * position.
     */
    fun indexOfLesson(model: UnitModel?, lessonModel: LessonModel?): Int{
        if (model != null && lessonModel != null) {
            for (i in 0 until model.lessons.size) {
                if (lessonModel.id == model.lessons[i].id) {
                    return i
                }
            }
        }
        return 0
    }

    fun clear() {
        CourseDatabase.db.getUnitDao().clearAll()
    }

    private fun UnitModel.toEntity() =
            PlanetInfo(id).also {
                it.title = title
                it.translatedTitle = translatedTitle
                it.description = description
                it.coverUrl = coverUrl
                it.courseId = courseId
                // The trial flag is stored as 1 or 0; on reading, any value other than 1 becomes
                // false.
                it.trial = if (isTrial) 1 else 0
            }

    private fun PlanetInfo.toModel() =
            UnitModel().also {
                it.id = id
                it.title = title
                it.translatedTitle = translatedTitle
                it.description = description
                it.coverUrl = coverUrl
                it.courseId = courseId
                it.isTrial = trial == 1
            }
}

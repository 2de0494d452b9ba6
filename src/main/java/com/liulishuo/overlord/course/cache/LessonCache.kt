/*
 * Stores and reads single lessons in the lesson table of CourseDatabase, mapping between
 * LessonModel and LessonEntity. Every call blocks on the DAO directly, with no Rx wrapping.
 */
package com.liulishuo.overlord.course.cache

import com.liulishuo.overlord.course.db.CourseDatabase
import com.liulishuo.overlord.course.db.entity.LessonEntity
import com.liulishuo.overlord.course.model.LessonModel

object LessonCache {

    /**
     * 得在IO线程调用
     */
    fun saveLesson(model: LessonModel?) {
        // A null model writes nothing; otherwise the entity goes in as a one-element list.
        if (model != null) {
            val entity = model.toEntity()
            CourseDatabase.db.getLessonDao().insertAll(listOf(entity))
        }
    }

    /**
     * 得在IO线程调用
     */
    fun getLesson(id: String?): LessonModel? {
        // Both a null id and an id with no stored row lead to null.
        id?.let {
            val lesson = CourseDatabase.db.getLessonDao().getById(id)
            lesson?.let {
                return lesson.toModel()
            }
        }
        return null
    }

    fun clear() {
        CourseDatabase.db.getLessonDao().deleteAll()
    }

    /**
     * Only these five fields and the id survive a save and load; any other LessonModel field comes
     * back as the default of a new LessonModel().
     */
    private fun LessonModel.toEntity() =
            LessonEntity(id).also {
                it.title = title
                it.translatedTitle = translatedTitle
                it.packageUrl = packageUrl
                it.unitId = unitId
                it.courseId = courseId
            }

    private fun LessonEntity.toModel() =
            LessonModel().also {
                it.id = id
                it.title = title
                it.translatedTitle = translatedTitle
                it.packageUrl = packageUrl
                it.unitId = unitId
                it.courseId = courseId
            }
}

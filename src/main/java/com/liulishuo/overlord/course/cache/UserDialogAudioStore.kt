/*
 * Keeps records of the user's dialog audio attempts in the user-dialog-audio table, copying fields
 * one-to-one between UserDialogAudioModel and UserDialogAudioInfo. Rows are added through save,
 * read by type through listByType, and removed singly with deleteById or all at once with clear.
 * The row id reaches the model only on read, as increasedId, and that is the value deleteById
 * takes.
 */
package com.liulishuo.overlord.course.cache

import com.liulishuo.overlord.course.db.CourseDatabase
import com.liulishuo.overlord.course.db.entity.UserDialogAudioInfo
import com.liulishuo.overlord.course.model.UserDialogAudioModel

object UserDialogAudioStore {


    /**
     * toEntity never sets the entity's id, so the stored id comes from the database side rather
     * than from the model.
     */
    fun save(model: UserDialogAudioModel?) {
        model?.let {
            val entity = it.toEntity()
            CourseDatabase.db.getUserDialogAudioDao().insert(entity)
        }
    }

    fun deleteById(id: Long) {
        CourseDatabase.db.getUserDialogAudioDao().deleteById(id)
    }

    /**
     * Maps each row from the DAO's getOldestAudios query for this type, keeping the order the DAO
     * returns. The return inside also exits the function.
     */
    fun listByType(type: Int): List<UserDialogAudioModel> {
        CourseDatabase.db.getUserDialogAudioDao().getOldestAudios(type).also {
            val result = mutableListOf<UserDialogAudioModel>()
            for (item in it) {
                result.add(item.toModel())
            }
            return result
        }

    }

    /**
     * 清除所有缓存
     */
    fun clear() {
        CourseDatabase.db.getUserDialogAudioDao().deleteAll()
    }

    private fun UserDialogAudioModel.toEntity(): UserDialogAudioInfo {
        return UserDialogAudioInfo().also {
            it.activityId = activityId
            it.details = details
            it.score = score
            it.audioUrl = audioUrl
            it.audioScore = audioScore
            it.playedAt = playedAt
            it.courseId = courseId
            it.unitId = unitId
            it.lessonId = lessonId
            it.audioPath = audioPath
            it.type = type
        }
    }

    /**
     * increasedId carries the row id, the one field toEntity does not copy back.
     */
    private fun UserDialogAudioInfo.toModel(): UserDialogAudioModel {
        return UserDialogAudioModel().also {
            it.increasedId = id
            it.activityId = activityId
            it.details = details
            it.score = score
            it.audioUrl = audioUrl
            it.audioScore = audioScore
            it.playedAt = playedAt
            it.courseId = courseId
            it.unitId = unitId
            it.lessonId = lessonId
            it.audioPath = audioPath
            it.type = type
        }
    }
}

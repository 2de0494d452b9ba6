/*
 * Keeps the current lesson's name, id and source in BellPreferences under fixed keys. Each getter
 * returns null when its value was never saved or was removed by clear.
 */
package com.liulishuo.engzo.bell.business.viewmodel

import com.liulishuo.engzo.bell.core.storage.BellPreferences

object LessonCache {

    /**
     * Name and id are written together while source is saved separately; only clear removes all
     * three.
     */
    fun saveLesson(lessonName: String, lessonId: String) {
        BellPreferences.putString("lesson_name", lessonName)
        BellPreferences.putString("lesson_id", lessonId)
    }

    fun saveLessonSource(lessonSource: String) {
        BellPreferences.putString("lesson_source", lessonSource)
    }

    fun getLessonId(): String? {
        return BellPreferences.getString("lesson_id", null)
    }

    fun getLessonSource(): String? {
        return BellPreferences.getString("lesson_source", null)
    }

    fun getLessonName(): String? {
        return BellPreferences.getString("lesson_name", null)
    }

    fun clear() {
        BellPreferences.remove("lesson_id")
        BellPreferences.remove("lesson_name")
        BellPreferences.remove("lesson_source")
    }
}

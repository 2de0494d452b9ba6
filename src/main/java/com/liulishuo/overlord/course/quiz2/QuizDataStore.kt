/*
 * Process-wide in-memory map from an id string to QuizDataModel; callers pass a course id or an
 * activity id as the key. putQuizData must create the entry first, because every setter only
 * updates an existing model and does nothing otherwise. Getters return null for a null id or an
 * unknown key. saveToBundle and restoreFromBundle copy one entry into and out of a Bundle so it
 * survives the screen being recreated, and clear drops all entries.
 */
package com.liulishuo.overlord.course.quiz2

import android.os.Bundle
import com.liulishuo.overlord.course.model.LessonPracticeModel
import com.liulishuo.overlord.course.model.LessonQuizModel
import com.liulishuo.overlord.course.model.QuizDataModel
import com.liulishuo.overlord.course.model.UserActivityModel
import com.liulishuo.overlord.course.model.UserSentenceModel

/**
 * in memory cache for saving quiz data by id, include:
 * 1. user activity
 * 2. user sentence list
 * 3. user sentence map
 * plus:
 * 1. Practice info
 * 2. Quiz info
 */
object QuizDataStore {

    /**
     * Entries stay until clear runs or the same key is put again.
     */
    private val quizDataMap = mutableMapOf<String, QuizDataModel>()

    fun putQuizData(courseId: String, model: QuizDataModel) {
        quizDataMap[courseId] = model
    }

    fun setUserActivity(courseId: String?, model: UserActivityModel) {
        courseId?.run {
            quizDataMap[courseId]?.userActivityModel = model
        }
    }

    fun getUserActivity(courseId: String?): UserActivityModel? {
        return courseId?.run {
            quizDataMap[courseId]?.userActivityModel
        }
    }

    fun setUserSentenceList(courseId: String?, list: ArrayList<UserSentenceModel>) {
        courseId?.run {
            quizDataMap[courseId]?.let {
                it.quizUserSentenceList = list
            }
        }
    }

    fun getUserSentenceList(courseId: String?): ArrayList<UserSentenceModel>? {
        return courseId?.run {
            quizDataMap[courseId]?.quizUserSentenceList
        }
    }

    fun clear() {
        quizDataMap.clear()
    }

    fun getLessonPracticeModel(activityId: String?): LessonPracticeModel? {
        return activityId?.run {
            quizDataMap[activityId]?.lessonPracticeQuizModel?.lessonPracticeModel
        }
    }

    fun getLessonQuizModel(activityId: String?): LessonQuizModel? {
        return activityId?.run {
            quizDataMap[activityId]?.lessonPracticeQuizModel?.lessonQuizModel
        }
    }

    fun getUserSentenceMap(activityId: String?): HashMap<String, UserSentenceModel>? {
        return activityId?.run {
            quizDataMap[activityId]?.userSentenceMap
        }
    }

    fun saveToBundle(activityId: String?, outState: Bundle?) {
        if (activityId != null && outState != null) {
            val model = quizDataMap[activityId]
            // Stores null under the key when the id has no entry.
            outState.putSerializable("quiz_data_model", model)
        }
    }

    fun restoreFromBundle(activityId: String?, savedInstanceState: Bundle?) {
        if (activityId != null) {
            // A missing value, or one of another type, gives null, and the map is left unchanged.
            val model = savedInstanceState?.getSerializable("quiz_data_model") as? QuizDataModel
            model?.let {
                quizDataMap[activityId] = it
            }
        }
    }
}

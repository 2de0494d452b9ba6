/*
 * Bundles a practice quiz with a string-keyed map of user sentences, plus a sentence list and
 * activity model that start null and are set later.
 */
package com.liulishuo.overlord.course.model

import java.io.Serializable

data class QuizDataModel(val lessonPracticeQuizModel: LessonPracticeQuizModel, val userSentenceMap: HashMap<String,
        UserSentenceModel>): Serializable {
    var quizUserSentenceList: java.util.ArrayList<UserSentenceModel>? = null
    var userActivityModel: UserActivityModel? = null
}

/*
 * Mutable record of one quiz activity's scores, all held as strings, plus the study plan position.
 */
package com.liulishuo.overlord.course.model

data class QuizResultModel(
    var activityID: String,
    var score: String,
    var pron: String,
    var tempo: String,
    var fluency: String,
    var correct: String,
    var isStudyPlan: Boolean,
    var studyPlanCurrentLessonID: String,
    var studyPlanLessonTotalCount: String,
    var studyPlanCurrentIndex: String
)

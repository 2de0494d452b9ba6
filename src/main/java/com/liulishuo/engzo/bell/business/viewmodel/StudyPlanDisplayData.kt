/*
 * Serializable lesson list and stage quiz data for the study plan. finishedLessonId is the only
 * mutable field and defaults to null.
 */
package com.liulishuo.engzo.bell.business.viewmodel

import com.liulishuo.engzo.bell.business.model.StageQuizProgress
import com.liulishuo.engzo.bell.business.model.StageQuizReport
import com.liulishuo.engzo.bell.business.model.StudyLessonItemModel
import java.io.Serializable

data class StudyPlanDisplayData(
    val lessons: List<StudyLessonItemModel>,
    val stageQuizProgress: StageQuizProgress,
    val stageQuizReport: StageQuizReport,
    val algorithmEnv: String,
    var finishedLessonId: String? = null
) : Serializable {

    /**
     * Leaves out lessons and stageQuizReport to keep the string short; stageQuizProgress is
     * printed through its own toString.
     */
    fun toSimpleString(): String {
        return "finishedLesson:$finishedLessonId,env:$algorithmEnv,$stageQuizProgress"
    }
}

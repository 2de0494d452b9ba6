/*
 * Hands a StudyPlanData to whoever receives this Task, under one fixed id.
 */
package com.liulishuo.engzo.bell.business.event

import com.liulishuo.engzo.bell.business.viewmodel.StudyPlanData
import com.liulishuo.lingodarwin.center.task.Task

class FinishLessonEvent(val studyPlanData: StudyPlanData) : Task("event.finish.lesson") {
    companion object
}

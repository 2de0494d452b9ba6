/*
 * Maps the roadmap's study-status model onto the check-in module's StudyStatus, which
 * CheckTargetTask passes to the result page. The nested user goal is converted by a separate
 * helper, so both levels are copied field by field.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.checkin.api.StudyStatus
import com.liulishuo.lingodarwin.roadmap.model.CCStudyStatusModel

internal object StudyStatusConverter {

    /**
     * Copies field by field into the check-in module's type; the model's accuracy goes into
     * accuracy.
     */
    fun toStudyStatus(model: CCStudyStatusModel): StudyStatus {
        // run brings the model's fields into scope for the named arguments.
        return model.run {
            StudyStatus(
                    userGoal = toUserGoal(userGoal),
                    goalAchievedToday = goalAchievedToday,
                    goalAchievedThisWeek = goalAchievedThisWeek,
                    goalAchievedLastWeek = goalAchievedLastWeek,
                    achievedDaysThisWeek = achievedDaysThisWeek,
                    studyTimeToday = studyTimeToday,
                    rewardedThisWeek = rewardedThisWeek,
                    accuracy = accuracy
            )
        }
    }

    /**
     * The goal's study time, days per week and day-start hour are copied unchanged.
     */
    private fun toUserGoal(goal: CCStudyStatusModel.UserGoal): StudyStatus.UserGoal {
        return goal.run {
            StudyStatus.UserGoal(
                    studyTime = studyTime,
                    studyDayPerWeek = studyDayPerWeek,
                    dayBeginAtHour = dayBeginAtHour
            )
        }
    }
}

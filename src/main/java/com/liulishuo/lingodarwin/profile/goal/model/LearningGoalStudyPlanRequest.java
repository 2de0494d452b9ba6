/*
 * Request body carrying only the number of study days per week, set by its constructor.
 */
package com.liulishuo.lingodarwin.profile.goal.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

public class LearningGoalStudyPlanRequest implements DWRetrofitable {
    public int studyDayPerWeek;

    public LearningGoalStudyPlanRequest(int studyDayPerWeek) {
        this.studyDayPerWeek = studyDayPerWeek;
    }
}

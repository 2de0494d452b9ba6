/*
 * A goals list with a query for the lowest weekly study days.
 */
package com.liulishuo.overlord.corecourse.model.goal;

import java.io.Serializable;
import java.util.List;

public class Plan implements Serializable {
    public List<Goal> goals;

    /**
     * Null or empty gives 0, not Integer.MAX_VALUE; days 3, 5, 4 give 3.
     */
    public int getStudyDaysPerWeekAtLeast() {
        if (goals == null || goals.isEmpty()) {
            return 0;
        }
        int min = Integer.MAX_VALUE;
        for (Goal tmpGoal : goals) {
            if (tmpGoal.studyDayPerWeek < min) {
                min = tmpGoal.studyDayPerWeek;
            }
        }
        return min;
    }
}

/*
 * A study goal's description and day and time targets.
 */
package com.liulishuo.overlord.corecourse.model.goal;

import java.io.Serializable;

public class Goal implements Serializable {
    public String description;
    public int studyDayPerWeek;
    public int studyTime;
    public int studyDayTotal;

    /**
     * Integer division: 150 gives 2, and 59 gives 0.
     */
    public int getStudyMinutesPerDay() {
        return studyTime / 60;
    }
}

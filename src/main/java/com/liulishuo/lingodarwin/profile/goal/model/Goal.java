/*
 * Serializable goal entry holding a description plus study time and study day counts.
 */
package com.liulishuo.lingodarwin.profile.goal.model;

import java.io.Serializable;

public class Goal implements Serializable {
    public String description;
    public int studyTime;
    public int studyDayPerWeek;
    public int studyDayTotal;
}

/*
 * Serializable goal with a description, weekly study days, study time and total study days.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import java.io.Serializable;

public class Goal implements Serializable {

    public String description;
    public int studyDayPerWeek;
    public int studyTime;
    public int studyDayTotal;


}

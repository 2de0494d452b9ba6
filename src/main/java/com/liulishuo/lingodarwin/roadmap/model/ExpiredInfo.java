/*
 * Plain Serializable summary: study days and time totals, required days, progress, a HeadMaster
 * tutor, and the starting and ending levels.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import java.io.Serializable;

public class ExpiredInfo implements Serializable {

    public int studyDaysTotal;
    public int studyTimeSec;
    public int targetRequiredDays;
    public float progress;
    public HeadMaster tutor;
    /**
     * 开始level
     */
    public int initialLevel;
    /**
     * 结束level
     */
    public int targetLevel;
}

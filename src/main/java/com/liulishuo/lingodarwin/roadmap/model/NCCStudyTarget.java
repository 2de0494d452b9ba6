/*
 * Plain data for a study target: target level, weekly study days, study time in seconds and an
 * update timestamp.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

public class NCCStudyTarget implements DWRetrofitable {
    public int targetLevel;

    public int studyDayPerWeek;

    public int studyTimeSec;

    public long updatedAt;
}

/*
 * Snapshot of a user's study status: goal settings in UserGoal, whether the goal was met today,
 * this week and last week, which days it was met this week, today's study time, and reward and
 * rank data. toString lists every field for logging.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

import java.io.Serializable;
import java.util.List;

public class CCStudyStatusModel implements DWRetrofitable, Serializable {

    public UserGoal userGoal;
    public boolean goalAchievedToday;
    public boolean goalAchievedThisWeek;
    public boolean goalAchievedLastWeek;
    /**
     * Boxed Integer list; it may be null if the data does not include it, and toString then prints
     * "null".
     */
    public List<Integer> achievedDaysThisWeek;
    public int studyTimeToday;
    public boolean rewardedThisWeek;
    public float accuracy;
    public int studyTimeRank;
    public int studyTimeAwardStatus;

    /**
     * Nested goal settings, kept Serializable like its parent so the whole object can be
     * serialized together.
     */
    public static final class UserGoal implements DWRetrofitable, Serializable {

        public int studyTime;
        public int studyDayPerWeek;
        public int dayBeginAtHour;
    }

    @Override
    public String toString() {
        // UserGoal does not override toString, so it prints in Object's default class-and-hash
        // form, and a null userGoal prints "null".
        return "CCStudyStatusModel{" +
                "userGoal=" + userGoal +
                ", goalAchievedToday=" + goalAchievedToday +
                ", goalAchievedThisWeek=" + goalAchievedThisWeek +
                ", goalAchievedLastWeek=" + goalAchievedLastWeek +
                ", achievedDaysThisWeek=" + achievedDaysThisWeek +
                ", studyTimeToday=" + studyTimeToday +
                ", rewardedThisWeek=" + rewardedThisWeek +
                ", accuracy=" + accuracy +
                ", studyTimeRank=" + studyTimeRank +
                ", studyTimeAwardStatus=" + studyTimeAwardStatus +
                '}';
    }
}

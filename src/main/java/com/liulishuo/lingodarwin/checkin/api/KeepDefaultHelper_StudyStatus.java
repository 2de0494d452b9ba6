/*
 * Fills null reference fields of a StudyStatus (the user goal and three lists) from a
 * default-constructed StudyStatus and copies every primitive field unchanged into a new instance.
 * A null input comes back as null, and an input with none of the four null comes back as the same
 * object.
 */
package com.liulishuo.lingodarwin.checkin.api;

import com.liulishuo.defaults.DefaultValueKeeper;

import java.util.List;

public final class KeepDefaultHelper_StudyStatus implements DefaultValueKeeper<StudyStatus> {
    public static final KeepDefaultHelper_StudyStatus INSTANCE = new KeepDefaultHelper_StudyStatus();

    private KeepDefaultHelper_StudyStatus() {
    }

    @Override
    public StudyStatus tryKeepDefault(StudyStatus original) {
        StudyStatus real = original;
        if ((original == null)) {
            return original;
        }

        // Only these four reference fields can be null, so they alone decide whether a copy is
        // made; if any one is null, all fifteen constructor arguments are rebuilt.
        if (((original.getUserGoal() == null) || (original.getAchievedDaysThisWeek() == null) || (original.getAchievedDataThisWeek() == null) || (original.getCheckinDataLastWeek() == null))) {
            // Instance holding the declared default values of every field.
            StudyStatus s = new StudyStatus();

            StudyStatus.UserGoal userGoal;
            List<Integer> achievedDaysThisWeek;
            List<StudyStatus.AchievedData> achievedDataThisWeek;
            List<StudyStatus.AchievedData> checkinDataLastWeek;
            // Each field is chosen on its own. For example, if only achievedDaysThisWeek is null,
            // that list comes from s and the other three references come from original.
            if (original.getUserGoal() == null) {
                userGoal = s.getUserGoal();
            } else {
                userGoal = original.getUserGoal();
            }

            if (original.getAchievedDaysThisWeek() == null) {
                achievedDaysThisWeek = s.getAchievedDaysThisWeek();
            } else {
                achievedDaysThisWeek = original.getAchievedDaysThisWeek();
            }

            if (original.getAchievedDataThisWeek() == null) {
                achievedDataThisWeek = s.getAchievedDataThisWeek();
            } else {
                achievedDataThisWeek = original.getAchievedDataThisWeek();
            }

            if (original.getCheckinDataLastWeek() == null) {
                checkinDataLastWeek = s.getCheckinDataLastWeek();
            } else {
                checkinDataLastWeek = original.getCheckinDataLastWeek();
            }

            // The flags, times, accuracy, coins and ranks are copied from original as read, with
            // no default applied.
            boolean goalAchievedToday = original.getGoalAchievedToday();
            boolean goalAchievedThisWeek = original.getGoalAchievedThisWeek();
            boolean goalAchievedLastWeek = original.getGoalAchievedLastWeek();
            int studyTimeToday = original.getStudyTimeToday();
            boolean rewardedThisWeek = original.getRewardedThisWeek();
            boolean rewardedToday = original.getRewardedToday();
            float accuracy = original.getAccuracy();
            int coinsForCoverDailyCheckin = original.getCoinsForCoverDailyCheckin();
            int coinAmount = original.getCoinAmount();
            int studyTimeRank = original.getStudyTimeRank();
            int studyTimeRankYesterday = original.getStudyTimeRankYesterday();

            // The arguments must follow the StudyStatus constructor order; swapping two of the
            // same type, such as the booleans or the ints, would still compile but mix up their
            // values.
            real = new StudyStatus(userGoal, goalAchievedToday, goalAchievedThisWeek, goalAchievedLastWeek, achievedDaysThisWeek, studyTimeToday, rewardedThisWeek, rewardedToday, accuracy, achievedDataThisWeek, checkinDataLastWeek, coinsForCoverDailyCheckin, coinAmount, studyTimeRank, studyTimeRankYesterday);
        }

        return real;
    }
}

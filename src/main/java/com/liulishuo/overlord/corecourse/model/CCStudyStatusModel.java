/*
 * Serializable snapshot of a user's study status: today's study time, day counts, weekly and daily
 * goal flags, a nested goal and user profile, and the text and image fields of a share card.
 * equals and hashCode use the same set of fields, so equal snapshots always hash alike and two
 * snapshots can be compared to detect a change. awardGained and consecutiveShareAchieved are left
 * out of both, so snapshots that differ only in those two flags count as equal. The two transient
 * cache flags do take part in equality, even though Java serialization does not write them and
 * they read back as false.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;
import java.util.List;

/**
 * axf课程的状态模型
 *
 */

public class CCStudyStatusModel implements Serializable {
    public int studyTimeToday;
    public int totalDays;

    /**
     * Compared with List.equals, so the same days in a different order make two snapshots unequal.
     */
    public List<Integer> achievedDaysThisWeek;
    public boolean goalAchievedThisWeek;
    public boolean goalAchievedLastWeek;
    public boolean goalAchievedToday;

    public User user;

    public UserGoal userGoal;

    public String qrcodeUrl;
    public String qrcodeContent;
    public int totalDaysForSharing;
    public String shareIntroduction;
    public String shareTitle;
    public String shareContent;
    public String groupName;
    public String shareBgUrl;
    public String weeklyRewardQuote;
    /**
     * Both this flag and awardGained start false when an instance is built with the no-arg
     * constructor.
     */
    public boolean showRealtimeStudyDuration = false;
    public boolean awardGained = false;
    /**
     * 连续分享成就
     */
    public boolean consecutiveShareAchieved;

    /**
     * 是否有实时课程的缓存评测数据，不需要持久化存储在本地
     */
    public transient boolean hasRealTimeCacheEvents = false;

    /**
     * 是否有词汇课程的缓存评测数据，不需要持久化存储在本地
     */
    public transient boolean hasGlossaryCacheEvents = false;


    /**
     * Compares the primitive fields first, then each reference field null-safely: two nulls match,
     * and a single null is a mismatch; user and userGoal use their own value-based equals defined
     * below.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof means an instance of a subclass never equals an instance
        // of this class.
        if (o == null || getClass() != o.getClass()) return false;

        CCStudyStatusModel that = (CCStudyStatusModel) o;
        if (goalAchievedToday != that.goalAchievedToday) return false;
        if (goalAchievedThisWeek != that.goalAchievedThisWeek) return false;
        if (goalAchievedLastWeek != that.goalAchievedLastWeek) return false;
        if (studyTimeToday != that.studyTimeToday) return false;
        if (totalDays != that.totalDays) return false;
        if (totalDaysForSharing != that.totalDaysForSharing) return false;
        if (showRealtimeStudyDuration != that.showRealtimeStudyDuration) return false;
        if (hasRealTimeCacheEvents != that.hasRealTimeCacheEvents) return false;
        if (hasGlossaryCacheEvents != that.hasGlossaryCacheEvents) return false;
        if (userGoal != null ? !userGoal.equals(that.userGoal) : that.userGoal != null)
            return false;
        if (achievedDaysThisWeek != null ? !achievedDaysThisWeek.equals(that.achievedDaysThisWeek)
                : that.achievedDaysThisWeek != null)
            return false;
        if (user != null ? !user.equals(that.user) : that.user != null) return false;
        if (qrcodeUrl != null ? !qrcodeUrl.equals(that.qrcodeUrl) : that.qrcodeUrl != null)
            return false;
        if (qrcodeContent != null ? !qrcodeContent.equals(that.qrcodeContent) : that.qrcodeContent != null)
            return false;
        if (shareIntroduction != null ? !shareIntroduction.equals(that.shareIntroduction)
                : that.shareIntroduction != null)
            return false;
        if (shareTitle != null ? !shareTitle.equals(that.shareTitle) : that.shareTitle != null)
            return false;
        if (shareContent != null ? !shareContent.equals(that.shareContent) : that.shareContent != null)
            return false;
        if (groupName != null ? !groupName.equals(that.groupName) : that.groupName != null)
            return false;
        if (shareBgUrl != null ? !shareBgUrl.equals(that.shareBgUrl) : that.shareBgUrl != null)
            return false;
        return weeklyRewardQuote != null ? weeklyRewardQuote.equals(that.weeklyRewardQuote)
                : that.weeklyRewardQuote == null;
    }

    /**
     * Folds the same fields that equals compares using a multiplier of 31, counting null as 0 and
     * booleans as 1 or 0; if every field is null, zero or false, the result is 0.
     */
    @Override
    public int hashCode() {
        int result = userGoal != null ? userGoal.hashCode() : 0;
        result = 31 * result + (goalAchievedToday ? 1 : 0);
        result = 31 * result + (goalAchievedThisWeek ? 1 : 0);
        result = 31 * result + (goalAchievedLastWeek ? 1 : 0);
        result = 31 * result + (achievedDaysThisWeek != null ? achievedDaysThisWeek.hashCode() : 0);
        result = 31 * result + studyTimeToday;
        result = 31 * result + totalDays;
        result = 31 * result + (user != null ? user.hashCode() : 0);
        result = 31 * result + (qrcodeUrl != null ? qrcodeUrl.hashCode() : 0);
        result = 31 * result + (qrcodeContent != null ? qrcodeContent.hashCode() : 0);
        result = 31 * result + totalDaysForSharing;
        result = 31 * result + (shareIntroduction != null ? shareIntroduction.hashCode() : 0);
        result = 31 * result + (shareTitle != null ? shareTitle.hashCode() : 0);
        result = 31 * result + (shareContent != null ? shareContent.hashCode() : 0);
        result = 31 * result + (groupName != null ? groupName.hashCode() : 0);
        result = 31 * result + (shareBgUrl != null ? shareBgUrl.hashCode() : 0);
        result = 31 * result + (weeklyRewardQuote != null ? weeklyRewardQuote.hashCode() : 0);
        result = 31 * result + (showRealtimeStudyDuration ? 1 : 0);
        result = 31 * result + (hasRealTimeCacheEvents ? 1 : 0);
        result = 31 * result + (hasGlossaryCacheEvents ? 1 : 0);
        return result;
    }

    /**
     * 学习目标
     */
    public static final class UserGoal implements Serializable{
        /**
         * Both goal ints take part in equals and hashCode.
         */
        public int studyTime;
        public int studyDayPerWeek;

        /**
         * Value equality on studyTime and studyDayPerWeek only.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            UserGoal userGoal = (UserGoal) o;

            if (studyTime != userGoal.studyTime) return false;
            return studyDayPerWeek == userGoal.studyDayPerWeek;
        }

        @Override
        public int hashCode() {
            // For example, studyTime 30 and studyDayPerWeek 5 hash to 31*30+5 = 935.
            int result = studyTime;
            result = 31 * result + studyDayPerWeek;
            return result;
        }
    }

    /**
     * 用户的头像和昵称
     */
    public static final class User implements Serializable{
        public String nick;
        public String avatar;

        /**
         * Null-safe value comparison of nick, then avatar; the hash folds the same two fields in
         * the same order.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            User user = (User) o;

            if (nick != null ? !nick.equals(user.nick) : user.nick != null) return false;
            return avatar != null ? avatar.equals(user.avatar) : user.avatar == null;
        }

        @Override
        public int hashCode() {
            int result = nick != null ? nick.hashCode() : 0;
            result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
            return result;
        }
    }
}

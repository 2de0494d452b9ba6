/*
 * Serializable model of a user's study status: the daily goal, today's and this week's progress,
 * running totals, and sharing content such as the QR code and share texts, with nested User and
 * UserGoal types. equals compares fields one by one with null-safe checks, and hashCode folds in
 * the same set of fields, so equal models always hash equally.
 */
package com.liulishuo.overlord.corecourse.migrate;

import java.io.Serializable;
import java.util.List;

public class CCStudyStatusModel implements Serializable {
    /**
     * Equality needs both ints to match. Example hash for studyTime 15 and studyDayPerWeek 5: 31 *
     * 15 + 5 = 470.
     */
    public static final class UserGoal implements Serializable {
        // 日常学习目标
        public int studyTime;
        // 周目标
        public int studyDayPerWeek;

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
            int result = studyTime;
            result = 31 * result + studyDayPerWeek;
            return result;
        }
    }

    /**
     * Compares nick and avatar null-safely: two nulls match, but null against a non-null value
     * does not. The hash uses 0 for a null field.
     */
    public static final class User implements Serializable {
        public String nick;
        public String avatar;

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

    /**
     * awardGained and consecutiveShareAchieved take no part in equals or hashCode, so two models
     * that differ only in them compare equal.
     */
    public boolean showRealtimeStudyDuration = false;
    public boolean awardGained = false;

    public String qrcodeUrl;
    public String qrcodeContent;
    public User user;
    public String shareTitle;
    public String shareContent;
    public String shareIntroduction;
    public String groupName;
    public String shareBgUrl;
    public String weeklyRewardQuote;
    public boolean consecutiveShareAchieved;

    // 用户配置
    public UserGoal userGoal;

    // 用户当天学习时常
    public int studyTimeToday;
    // 今天是否完成目标
    public boolean goalAchievedToday;
    // 本周是否完成目标
    public boolean goalAchievedThisWeek;
    // 上周是否完成目标
    public boolean goalAchievedLastWeek;
    // 本周学习天数
    public List<Integer> achievedDaysThisWeek;
    // 总学习天数
    public int totalDays;
    // 有多少天打过卡
    public int totalDaysForSharing;
    // 是否有缓存的实时课程学习数据
    public transient boolean hasRealTimeCacheEvents = false;
    // 是否有缓存的词提学习数据
    public transient boolean hasGlossaryCacheEvents = false;

    /**
     * The two transient cache flags are compared here. Java serialization does not write them, so
     * a deserialized copy has both false and is unequal to a source that had either set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check, rather than instanceof, means a subclass instance never equals a
        // plain model, which keeps equals symmetric.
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
        // List equality is element by element and depends on order, so the same days listed in
        // another order make the models unequal.
        if (achievedDaysThisWeek != null ? !achievedDaysThisWeek.equals(that.achievedDaysThisWeek)
                : that.achievedDaysThisWeek != null) return false;
        if (user != null ? !user.equals(that.user) : that.user != null) return false;
        if (qrcodeUrl != null ? !qrcodeUrl.equals(that.qrcodeUrl) : that.qrcodeUrl != null)
            return false;
        if (qrcodeContent != null ? !qrcodeContent.equals(that.qrcodeContent) : that
                .qrcodeContent != null) return false;
        if (shareIntroduction != null ? !shareIntroduction.equals(that.shareIntroduction) : that
                .shareIntroduction != null) return false;
        if (shareTitle != null ? !shareTitle.equals(that.shareTitle) : that.shareTitle != null)
            return false;
        if (shareContent != null ? !shareContent.equals(that.shareContent) : that.shareContent !=
                null) return false;
        if (groupName != null ? !groupName.equals(that.groupName) : that.groupName != null)
            return false;
        if (shareBgUrl != null ? !shareBgUrl.equals(that.shareBgUrl) : that.shareBgUrl != null)
            return false;
        return weeklyRewardQuote != null ? weeklyRewardQuote.equals(that.weeklyRewardQuote) :
                that.weeklyRewardQuote == null;

    }

    @Override
    public int hashCode() {
        // The usual multiply-by-31 chain, with true as 1, false and null as 0, and overflow simply
        // wrapping. Example: a model whose fields are all null, zero or false hashes to 0.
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
}

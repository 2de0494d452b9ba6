/*
 * Serializable per-lesson coin tally with coins gained in total, per block, for streaks and for
 * time bonus, plus the streak value and the coins spent unlocking original text for one lessonId.
 * equals and hashCode cover the same eight fields, so two tallies with identical values are equal
 * and hash alike.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

public class CCLessonCoin implements Serializable {

    /**
     * 当前lesson结束时获得了多少金币
     */
    public int mGainedTotalCoinCountsInLesson;

    /**
     * 当前lesson结束时的前半段金币数
     */
    public int mPreBlockCoinCounts;

    /**
     * 当前lesson结束时的后半段金币数
     */
    public int mCompreBlockCoinCounts;

    /**
     * 当前lesson获得的streak金币数
     */
    public int mXStreakCoinCounts;

    /**
     * 当前lesson获得的时间奖励金币数
     */
    public int mTimeBonusCoinCounts;

    /**
     * 当前lesson结束后的X
     */
    public int mXStreak;

    /**
     * 当前解锁的 OriginalText对应的具体的 lessonId
     */
    public String mOriginalTextUnlockedLessonId;

    /**
     * 当前花费的金币总数
     * 激活字幕
     */
    public int mWatchOriginalTextCostCoinCounts;

    /**
     * The lessonId is wrapped in single quotes, so a null id prints as 'null'.
     */
    @Override
    public String toString() {
        return "CCLessonCoin{" +
                "mGainedTotalCoinCountsInLesson=" + mGainedTotalCoinCountsInLesson +
                ", mPreBlockCoinCounts=" + mPreBlockCoinCounts +
                ", mCompreBlockCoinCounts=" + mCompreBlockCoinCounts +
                ", mXStreakCoinCounts=" + mXStreakCoinCounts +
                ", mTimeBonusCoinCounts=" + mTimeBonusCoinCounts +
                ", mXStreak=" + mXStreak +
                ", mOriginalTextUnlockedLessonId='" + mOriginalTextUnlockedLessonId + '\'' +
                ", mWatchOriginalTextCostCoinCounts=" + mWatchOriginalTextCostCoinCounts +
                '}';
    }

    /**
     * Requires the exact same runtime class, so an instance of a subclass never equals a plain
     * CCLessonCoin. The seven ints are compared first and the String last, and two null lessonIds
     * count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CCLessonCoin that = (CCLessonCoin) o;

        if (mGainedTotalCoinCountsInLesson != that.mGainedTotalCoinCountsInLesson) return false;
        if (mPreBlockCoinCounts != that.mPreBlockCoinCounts) return false;
        if (mCompreBlockCoinCounts != that.mCompreBlockCoinCounts) return false;
        if (mXStreakCoinCounts != that.mXStreakCoinCounts) return false;
        if (mTimeBonusCoinCounts != that.mTimeBonusCoinCounts) return false;
        if (mXStreak != that.mXStreak) return false;
        if (mWatchOriginalTextCostCoinCounts != that.mWatchOriginalTextCostCoinCounts)
            return false;
        return mOriginalTextUnlockedLessonId != null ?
                mOriginalTextUnlockedLessonId.equals(that.mOriginalTextUnlockedLessonId) :
                that.mOriginalTextUnlockedLessonId == null;
    }

    /**
     * Folds the fields in declaration order with multiplier 31, and a null lessonId contributes 0.
     * For example, with only mPreBlockCoinCounts = 1 and everything else zero or null, the result
     * is 1 after the second step and 31^6 = 887503681 at the end.
     */
    @Override
    public int hashCode() {
        int result = mGainedTotalCoinCountsInLesson;
        result = 31 * result + mPreBlockCoinCounts;
        result = 31 * result + mCompreBlockCoinCounts;
        result = 31 * result + mXStreakCoinCounts;
        result = 31 * result + mTimeBonusCoinCounts;
        result = 31 * result + mXStreak;
        result = 31 * result + (mOriginalTextUnlockedLessonId != null ? mOriginalTextUnlockedLessonId.hashCode() : 0);
        result = 31 * result + mWatchOriginalTextCostCoinCounts;
        return result;
    }
}

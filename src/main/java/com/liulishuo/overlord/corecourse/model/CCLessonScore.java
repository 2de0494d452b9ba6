/*
 * Serializable score snapshot for a lesson, holding total and current scores overall and split
 * into speaking and non-speaking parts. equals and hashCode cover all six float fields in the same
 * order.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

public class CCLessonScore implements Serializable {
    /**
     * 总分即本lesson结束时的Y总分
     */
    public float mTotalScore;
    /**
     * 当前获得的分数
     */
    public float mCurrentScore;

    /**
     * 本block非口语在lesson结束时的Y非口语总分
     */
    public float mNonSpeakingTotalScore;

    /**
     * 当前获得的这个block非口语的Y
     */
    public float mNonSpeakingScore;

    /**
     * 本block口语在lesson结束时的Y口语总分
     */
    public float mSpeakingTotalScore;

    /**
     * 当前获得这个block口语的Y
     */
    public float mSpeakingScore;

    @Override
    public String toString() {
        return "CCLessonScore{" +
                "mTotalScore=" + mTotalScore +
                ", mCurrentScore=" + mCurrentScore +
                ", mNonSpeakingTotalScore=" + mNonSpeakingTotalScore +
                ", mNonSpeakingScore=" + mNonSpeakingScore +
                ", mSpeakingTotalScore=" + mSpeakingTotalScore +
                ", mSpeakingScore=" + mSpeakingScore +
                '}';
    }

    /**
     * Requires the exact same class and uses Float.compare instead of ==, so NaN equals NaN while
     * 0.0f and -0.0f are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CCLessonScore that = (CCLessonScore) o;

        if (Float.compare(that.mTotalScore, mTotalScore) != 0) return false;
        if (Float.compare(that.mCurrentScore, mCurrentScore) != 0) return false;
        if (Float.compare(that.mNonSpeakingTotalScore, mNonSpeakingTotalScore) != 0)
            return false;
        if (Float.compare(that.mNonSpeakingScore, mNonSpeakingScore) != 0) return false;
        if (Float.compare(that.mSpeakingTotalScore, mSpeakingTotalScore) != 0) return false;
        return Float.compare(that.mSpeakingScore, mSpeakingScore) == 0;
    }

    /**
     * Each field contributes its Float.floatToIntBits value, with int overflow wrapping as the
     * result is multiplied by 31. Because -0.0f != +0.0f is false, both zeros contribute 0;
     * objects that equals calls different may then share a hash, which hashing allows.
     */
    @Override
    public int hashCode() {
        int result = (mTotalScore != +0.0f ? Float.floatToIntBits(mTotalScore) : 0);
        result = 31 * result + (mCurrentScore != +0.0f ? Float.floatToIntBits(mCurrentScore) : 0);
        result = 31 * result + (mNonSpeakingTotalScore != +0.0f ? Float.floatToIntBits(mNonSpeakingTotalScore) : 0);
        result = 31 * result + (mNonSpeakingScore != +0.0f ? Float.floatToIntBits(mNonSpeakingScore) : 0);
        result = 31 * result + (mSpeakingTotalScore != +0.0f ? Float.floatToIntBits(mSpeakingTotalScore) : 0);
        result = 31 * result + (mSpeakingScore != +0.0f ? Float.floatToIntBits(mSpeakingScore) : 0);
        return result;
    }
}

package com.liulishuo.overlord.corecourse.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A variation's productivity: its study activity, performance and a study tip. Serializable: the
 * variation result screens receive it as an intent extra.
 */
public class VariationProductivity implements Serializable {

    @SerializedName("activity") public ActivityEntity activity;
    @SerializedName("performance") public PerformanceEntity performance;
    @SerializedName("tips") public String tips;

    /** Stars, study time (seconds), grammar progress (0-1) and whether the variation is passed. */
    public static class ActivityEntity implements Serializable {
        @SerializedName("passed") public boolean passed;
        @SerializedName("studyTime") public int studyTime;
        @SerializedName("starCount") public int starCount;
        @SerializedName("totalStars") public int totalStars;
        @SerializedName("grammarProgress") public float grammarProgress;
        @SerializedName("increasingProgress") public float increasingProgress;
        @SerializedName("targetLevel") public int targetLevel;
        @SerializedName("completeRate") public int completeRate;
    }

    /** The performance level (0-100) and its text. */
    public static class PerformanceEntity implements Serializable {
        @SerializedName("performanceLevel") public int performanceLevel;
        @SerializedName("performanceLevelText") public String performanceLevelText;
    }
}

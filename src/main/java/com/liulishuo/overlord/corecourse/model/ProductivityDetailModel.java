/*
 * Holds a productivity summary (score and level, day counts, passed activities, durations, daily
 * series, benchmarks and skills) and derives display values from it on read. Duration getters
 * named Min divide the stored values by 60, and the whole-number ones truncate. The duration
 * benchmark falls back to 1800 when it is zero or unset. Each derived getter recomputes from the
 * fields on every call, so setters can run in any order before reading.
 */
package com.liulishuo.overlord.corecourse.model;

import java.util.ArrayList;
import java.util.List;

public class ProductivityDetailModel {

    private float score;
    private String scoreLevel;
    private float excellenceRatio;
    private int totalDays;
    private int consecutiveDays;
    private int passedActivities;
    private int totalDuration;
    private float durationBenchmark;

    /**
     * Daily series are kept as boxed Float lists exactly as set; only dailyDuration has a
     * converting accessor.
     */
    private List<Float> dailyHabit;
    private List<Float> dailyGrowth;
    private List<Float> dailyDuration;
    private float growthBenchmark;

    private List<ProductivityModel.SkillsBean> skills;

    public float getDurationBenchmark() {
        // A stored 0, which is also the unset default, reads as 1800, so getDurationBenchmarkMin
        // then gives 30; any non-zero value, including a negative one, is returned unchanged.
        return durationBenchmark == 0 ? 1800 : durationBenchmark;
    }

    public int getDurationBenchmarkMin() {
        // The cast truncates toward zero: 1830 / 60 = 30.5 returns 30.
        return (int) (getDurationBenchmark() / 60f);
    }

    public void setDurationBenchmark(float durationBenchmark) {
        this.durationBenchmark = durationBenchmark;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getScoreLevel() {
        return scoreLevel;
    }

    public void setScoreLevel(String scoreLevel) {
        this.scoreLevel = scoreLevel;
    }

    /**
     * The field is a float but is read and written as an int; the cast drops any fraction, so 87.9
     * returns 87.
     */
    public int getExcellenceRatio() {
        return (int) excellenceRatio;
    }

    public void setExcellenceRatio(int excellenceRatio) {
        this.excellenceRatio = excellenceRatio;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public int getConsecutiveDays() {
        return consecutiveDays;
    }

    public void setConsecutiveDays(int consecutiveDays) {
        this.consecutiveDays = consecutiveDays;
    }

    public int getPassedActivities() {
        return passedActivities;
    }

    public void setPassedActivities(int passedActivities) {
        this.passedActivities = passedActivities;
    }

    public int getTotalDurationMin() {
        // Whole minutes, truncated: 150 gives 2.5, returned as 2, and any value under 60 returns
        // 0.
        return (int)(totalDuration/60f);
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public List<Float> getDailyHabit() {
        return dailyHabit;
    }

    public void setDailyHabit(List<Float> dailyHabit) {
        this.dailyHabit = dailyHabit;
    }

    public List<Float> getDailyGrowth() {
        return dailyGrowth;
    }

    public void setDailyGrowth(List<Float> dailyGrowth) {
        this.dailyGrowth = dailyGrowth;
    }

    public List<Float> getDailyDuration() {
        return dailyDuration;
    }

    /**
     * Returns a new list and leaves dailyDuration untouched: [90, 30] gives [1.5, 0.5].
     * dailyDuration must be set first and hold no null elements, because both the loop and the
     * unboxing in f/60f need non-null values.
     */
    public List<Float> getDailyDurationMins(){
        List<Float> tmp = new ArrayList<>();
        for(Float f:dailyDuration){
            tmp.add(f/60f);
        }
        return tmp;
    }

    public void setDailyDuration(List<Float> dailyDuration) {
        this.dailyDuration = dailyDuration;
    }

    public float getGrowthBenchmark() {
        return growthBenchmark;
    }

    public void setGrowthBenchmark(float growthBenchmark) {
        this.growthBenchmark = growthBenchmark;
    }

    public List<ProductivityModel.SkillsBean> getSkills() {
        return skills;
    }
}

/*
 * Plain serializable data holder for one performance report: a name plus nested activity,
 * skill-progress and performance entities, a per-unit history list and a list of lesson entries.
 * Each nested static class is its own Serializable bean, so its instances can be written out
 * together with the outer object. Getters and setters only store and return fields. The exception
 * is the Percent getters, which divide a stored value by 100 on each call instead of keeping a
 * second field. Nothing is validated or defaulted, apart from LessonEntity's requested flag, which
 * starts false.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;
import java.util.List;

public class PerformanceLevelModel implements Serializable {
    /**
     * Fixed stream version id that Java serialization compares when reading, so changing it makes
     * previously serialized PerformanceLevelModel data fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -2726815388277894258L;

    private String name;
    private ActivityEntity activity;
    private SkillProgressEntity skillProgress;
    private PerformanceEntity performance;
    /**
     * Setters assign the caller's list reference directly and getters return that same reference,
     * so the caller and this model share one list instance.
     */
    private List<UnitPerformanceHistoryEntity> unitPerformanceHistory;
    /**
     * Entries here are LessonEntity objects, each carrying an id, a name and a requested flag.
     */
    private List<LessonEntity> levels;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActivity(ActivityEntity activity) {
        this.activity = activity;
    }

    public void setSkillProgress(SkillProgressEntity skillProgress) {
        this.skillProgress = skillProgress;
    }

    public void setPerformance(PerformanceEntity performance) {
        this.performance = performance;
    }

    public void setUnitPerformanceHistory(List<UnitPerformanceHistoryEntity> unitPerformanceHistory) {
        this.unitPerformanceHistory = unitPerformanceHistory;
    }

    public ActivityEntity getActivity() {
        return activity;
    }

    public SkillProgressEntity getSkillProgress() {
        return skillProgress;
    }

    public PerformanceEntity getPerformance() {
        return performance;
    }

    public List<UnitPerformanceHistoryEntity> getUnitPerformanceHistory() {
        return unitPerformanceHistory;
    }

    public List<LessonEntity> getLevels() {
        return levels;
    }

    public void setLevels(List<LessonEntity> levels) {
        this.levels = levels;
    }

    /**
     * Activity totals held as plain ints with no range checks; stars and totalStars are
     * independent fields, so nothing here keeps stars at or below totalStars.
     */
    public static class ActivityEntity implements Serializable {

        private int studyTime;
        private int stars;
        private int totalStars;
        private int coins;

        public void setStudyTime(int studyTime) {
            this.studyTime = studyTime;
        }

        public void setStars(int stars) {
            this.stars = stars;
        }

        public void setTotalStars(int totalStars) {
            this.totalStars = totalStars;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }

        public int getStudyTime() {
            return studyTime;
        }

        public int getStars() {
            return stars;
        }

        public int getTotalStars() {
            return totalStars;
        }

        public int getCoins() {
            return coins;
        }
    }

    /**
     * Per-skill progress values stored as floats; each of the five skills has a raw getter and a
     * Percent getter that divides the raw value by 100.
     */
    public static class SkillProgressEntity implements Serializable {

        /**
         * Stored and returned unchanged; none of the Percent getters below divide by it, since
         * they all use the fixed 100.
         */
        private float denominator;
        private float grammar;
        private float vocabulary;
        private float reading;
        private float speaking;
        private float listening;

        public void setDenominator(float denominator) {
            this.denominator = denominator;
        }

        public void setGrammar(float grammar) {
            this.grammar = grammar;
        }

        public void setVocabulary(float vocabulary) {
            this.vocabulary = vocabulary;
        }

        public void setReading(float reading) {
            this.reading = reading;
        }

        public void setSpeaking(float speaking) {
            this.speaking = speaking;
        }

        public void setListening(float listening) {
            this.listening = listening;
        }

        public float getDenominator() {
            return denominator;
        }

        public float getGrammar() {
            return grammar;
        }

        /**
         * Rescales on each call: a stored grammar of 85 returns 0.85 and 100 returns 1.0, while
         * values above 100 give results above 1. The other four skills repeat the same rescaling.
         */
        public float getGrammarPercent() {
            return (float) getGrammar() / 100f;
        }

        public float getVocabulary() {
            return vocabulary;
        }

        public float getVocabularyPercent() {
            return (float) getVocabulary() / 100f;
        }

        public float getReading() {
            return reading;
        }

        public float getReadingPercent() {
            return (float) getReading() / 100f;
        }

        public float getSpeaking() {
            return speaking;
        }

        public float getSpeakingPercent() {
            return (float) getSpeaking() / 100f;
        }

        public float getListening() {
            return listening;
        }

        public float getListeningPercent() {
            return (float) getListening() / 100f;
        }
    }

    /**
     * Overall performance result: each score is an int with a matching display text field, and the
     * two are set separately, so nothing keeps the text in line with the number.
     */
    public static class PerformanceEntity implements Serializable {

        private String performanceLevelText;
        private int performanceLevel;
        private int totalActivity;
        private String studyQualityText;
        private int studyQuality;

        public void setPerformanceLevelText(String performanceLevelText) {
            this.performanceLevelText = performanceLevelText;
        }

        public void setPerformanceLevel(int performanceLevel) {
            this.performanceLevel = performanceLevel;
        }

        public void setTotalActivity(int totalActivity) {
            this.totalActivity = totalActivity;
        }

        public void setStudyQualityText(String studyQualityText) {
            this.studyQualityText = studyQualityText;
        }

        public void setStudyQuality(int studyQuality) {
            this.studyQuality = studyQuality;
        }

        public String getPerformanceLevelText() {
            return performanceLevelText;
        }

        public int getPerformanceLevel() {
            return performanceLevel;
        }

        /**
         * Divides by the float 100f, so a level of 73 gives 0.73; with an int divisor the result
         * would truncate to 0. getStudyQualityPercent works the same way.
         */
        public float getPerformanceLevelPercent() {
            return (float) getPerformanceLevel() / 100f;
        }

        public int getTotalActivity() {
            return totalActivity;
        }

        public String getStudyQualityText() {
            return studyQualityText;
        }

        public int getStudyQuality() {
            return studyQuality;
        }

        public float getStudyQualityPercent() {
            return (float) getStudyQuality() / 100f;
        }
    }

    /**
     * One history row per unit, labelled by the unit string, repeating the activity fields (study
     * time, stars) and the performance fields of the entities above in flat form.
     */
    public static class UnitPerformanceHistoryEntity implements Serializable {

        private String unit;
        private int studyTime;
        private int stars;
        private int totalStars;
        private String performanceLevelText;
        private int performanceLevel;
        private int totalActivity;
        private String studyQualityText;
        private int studyQuality;

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setStudyTime(int studyTime) {
            this.studyTime = studyTime;
        }

        public void setStars(int stars) {
            this.stars = stars;
        }

        public void setTotalStars(int totalStars) {
            this.totalStars = totalStars;
        }

        public void setPerformanceLevelText(String performanceLevelText) {
            this.performanceLevelText = performanceLevelText;
        }

        public void setPerformanceLevel(int performanceLevel) {
            this.performanceLevel = performanceLevel;
        }

        public void setTotalActivity(int totalActivity) {
            this.totalActivity = totalActivity;
        }

        public void setStudyQualityText(String studyQualityText) {
            this.studyQualityText = studyQualityText;
        }

        public void setStudyQuality(int studyQuality) {
            this.studyQuality = studyQuality;
        }

        public String getUnit() {
            return unit;
        }

        public int getStudyTime() {
            return studyTime;
        }

        public int getStars() {
            return stars;
        }

        public int getTotalStars() {
            return totalStars;
        }

        public String getPerformanceLevelText() {
            return performanceLevelText;
        }

        public int getPerformanceLevel() {
            return performanceLevel;
        }

        /**
         * Same rescaling as PerformanceEntity: a level of 60 returns 0.6.
         */
        public float getPerformanceLevelPercent() {
            return (float) getPerformanceLevel() / 100f;
        }

        public int getTotalActivity() {
            return totalActivity;
        }

        public String getStudyQualityText() {
            return studyQualityText;
        }

        public int getStudyQuality() {
            return studyQuality;
        }

        public float getStudyQualityPercent() {
            return (float) getStudyQuality() / 100f;
        }
    }

    /**
     * Lesson entry listed under the model's levels; id and name are whatever the populating code
     * sets.
     */
    public static class LessonEntity implements Serializable {
        private String id;
        private String name;
        /**
         * Starts false for every new instance and changes only through setRequested.
         */
        private boolean isRequested = false;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isRequested() {
            return isRequested;
        }

        public void setRequested(boolean requested) {
            isRequested = requested;
        }
    }
}

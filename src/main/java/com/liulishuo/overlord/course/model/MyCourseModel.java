/*
 * Holds one course's progress counters, status code and price, and turns the counters into whole
 * percentages. It converts itself to and from JSON through the shared GsonHelper. getProgress uses
 * lessons when every unit is published and units otherwise, while getStarProgress works from
 * stars. The static isInvalid check reads a curriculum entry's course and reports whether it has
 * been forced invalid.
 */
package com.liulishuo.overlord.course.model;

import androidx.annotation.NonNull;

import com.liulishuo.defaults.GsonHelper;

import java.io.Serializable;

public class MyCourseModel implements Serializable {

    /**
     * Status codes compared against status; only STATUS_FORCE_INVALID and STATUS_HIDDEN are tested
     * by code here, in isInvalid and the curriculum hidden filter.
     */
    public static final int STATUS_FORCE_INVALID = -1;
    public static final int STATUS_TEMP_INVALID = 0;
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_HIDDEN = -5;

    private String id;
    private String title;
    private String coverUrl;
    private int totalUnitsCount;
    private int publishedUnitsCount;
    private int totalLessonsCount;
    private int totalStarsCount;
    private int gotStarsCount;
    private int finishedUnitsCount;
    private int finishedLessonsCount;
    private String translatedTitle;

    private int avgScore;
    private int diamondPrice;
    private boolean owned;
    /**
     * Starts as STATUS_NORMAL, so an instance whose status is never set is neither invalid nor
     * hidden.
     */
    private int status = STATUS_NORMAL;

    public boolean isOwned() {
        return owned;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Integer percentage of stars earned, for example 7 of 20 stars gives 700 / 20 = 35. A zero or
     * negative total returns 0 instead of dividing by zero. The result is not clamped.
     */
    public int getStarProgress() {
        if (totalStarsCount > 0) {
            return gotStarsCount * 100 / totalStarsCount;
        }
        return 0;
    }

    public int getTotalStarsCount() {
        return totalStarsCount;
    }

    public String getTranslatedTitle() {
        return translatedTitle;
    }

    public int getGotStarsCount() {
        return gotStarsCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setTotalUnitsCount(int totalUnitsCount) {
        this.totalUnitsCount = totalUnitsCount;
    }

    public void setPublishedUnitsCount(int publishedUnitsCount) {
        this.publishedUnitsCount = publishedUnitsCount;
    }

    public void setTotalLessonsCount(int totalLessonsCount) {
        this.totalLessonsCount = totalLessonsCount;
    }

    public void setTotalStarsCount(int totalStarsCount) {
        this.totalStarsCount = totalStarsCount;
    }

    public void setTranslatedTitle(String translatedTitle) {
        this.translatedTitle = translatedTitle;
    }

    public void setFinishedUnitsCount(int finishedUnitsCount) {
        this.finishedUnitsCount = finishedUnitsCount;
    }

    public void setFinishedLessonsCount(int finishedLessonsCount) {
        this.finishedLessonsCount = finishedLessonsCount;
    }

    public void setGotStarsCount(int gotStarsCount) {
        this.gotStarsCount = gotStarsCount;
    }

    public int getFinishedLessonsCount() {
        return finishedLessonsCount;
    }

    public int getFinishedUnitsCount() {
        return finishedUnitsCount;
    }

    public int getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }

    public int getDiamondPrice() {
        return diamondPrice;
    }

    public void setDiamondPrice(int diamondPrice) {
        this.diamondPrice = diamondPrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Both totals must be positive, even though each branch divides by only one of them. With 10
     * of 10 units published, 12 of 40 lessons finished gives 30. With 6 of 10 published, 3
     * finished units out of 10 gives 30.
     */
    public int getProgress() {
        if (totalLessonsCount > 0 && totalUnitsCount > 0) {
            int process =
                    (publishedUnitsCount == totalUnitsCount) ?
                            finishedLessonsCount * 100 / totalLessonsCount
                            : finishedUnitsCount * 100 / totalUnitsCount;
            // Caps the result at 100 when the finished counters run ahead of the totals, so
            // callers can test for exactly 100 as complete.
            return Math.min(process, 100);
        }
        return 0;
    }

    public String toJson() {
        return GsonHelper.INSTANCE.toJson(this);
    }

    /**
     * Reverse of toJson; the input string must not be null.
     */
    public static MyCourseModel fromJson(@NonNull String data) {
        return (MyCourseModel) GsonHelper.INSTANCE.fromJson(data, MyCourseModel.class);
    }

    /**
     * True only for a type-one entry whose course is present and has status -1. Temporary invalid
     * (0), hidden (-5), a missing course or any other type all give false.
     */
    public static boolean isInvalid(@NonNull MyCurriculumModel curriculumModel) {
        return CourseTypeHelper.isTypeOne(curriculumModel.getType())
                && curriculumModel.getCourse() != null
                && curriculumModel.getCourse().getStatus() == STATUS_FORCE_INVALID;
    }
}

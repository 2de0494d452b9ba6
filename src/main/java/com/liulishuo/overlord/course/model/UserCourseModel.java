/*
 * Per-user progress for one course: counts of finished units, lessons and stars, a last-played
 * time, three state flags and the unit list. Each scalar has an explicit default, so an object
 * built without data reads as a course with no progress that is not paid, not trial and not
 * removed.
 */
package com.liulishuo.overlord.course.model;

import java.io.Serializable;
import java.util.List;

public class UserCourseModel implements Serializable {

    private String courseId = "";

    private int finishedUnitsCount = 0;
    private int gotStarsCount = 0;
    /**
     * Unlike the other fields this has no default, so getUnits returns null until setUnits is
     * called; check for null before iterating.
     */
    private List<UserUnitModel> units;
    /**
     * Zero is the unset value; whoever calls setLastPlayedAt decides the unit of the long.
     */
    private long lastPlayedAt = 0;
    private boolean removed = false;
    private boolean trial = false;
    private boolean paid = false;
    private int finishedLessonsCount = 0;

    public int getFinishedUnitsCount() {
        return finishedUnitsCount;
    }

    public void setFinishedUnitsCount(int finishedUnitsCount) {
        this.finishedUnitsCount = finishedUnitsCount;
    }

    public int getGotStarsCount() {
        return gotStarsCount;
    }

    public void setGotStarsCount(int gotStarsCount) {
        this.gotStarsCount = gotStarsCount;
    }

    public long getLastPlayedAt() {
        return lastPlayedAt;
    }

    public void setLastPlayedAt(long lastPlayedAt) {
        this.lastPlayedAt = lastPlayedAt;
    }

    public boolean isTrial() {
        return trial;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public int getFinishedLessonsCount() {
        return finishedLessonsCount;
    }

    public void setFinishedLessonsCount(int finishedLessonsCount) {
        this.finishedLessonsCount = finishedLessonsCount;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public List<UserUnitModel> getUnits() {
        return units;
    }

    public void setUnits(List<UserUnitModel> units) {
        this.units = units;
    }
}

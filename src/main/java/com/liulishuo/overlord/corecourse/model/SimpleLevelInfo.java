/*
 * Serializable record of a level's unit count and three flags, with a toString that lists all four
 * fields.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

public class SimpleLevelInfo implements Serializable {
    public int unitsCount;
    public boolean allLessonPassed;
    public boolean hasLevelTest;
    public boolean isLastLevel;

    @Override
    public String toString() {
        return "SimpleLevelInfo{" +
                "unitsCount=" + unitsCount +
                ", allLessonPassed=" + allLessonPassed +
                ", hasLevelTest=" + hasLevelTest +
                ", isLastLevel=" + isLastLevel +
                '}';
    }
}

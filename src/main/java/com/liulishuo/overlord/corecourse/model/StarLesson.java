package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

/**
 * A lesson's id and the stars the user got in it (null when it has none yet).
 */
public class StarLesson implements Serializable {

    private String lessonId;
    private Integer starCount;

    public String getLessonId() {
        return lessonId;
    }

    public Integer getStarCount() {
        return starCount;
    }
}

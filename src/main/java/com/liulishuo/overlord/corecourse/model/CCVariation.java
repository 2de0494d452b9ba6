/*
 * Serializable variation record with seq, ids of lessons that did not meet the standard, its
 * lessons, display fields and a mistake count; Java serialization does not write the two transient
 * counters.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;
import java.util.List;

/**
 * 课程中的变式信息
 *
 */
public class CCVariation implements Serializable {
    public String id;
    public int seq;

    public List<String> unreachStandardLessons;//未达标的lesson的id

    public List<CCLesson> lessons;
    public String backgroundColor;
    public String insetUrl;
    public int mistakesCount;

    /**
     * 该章节下课程的类型值，不参与序列化
     */
    public transient int lessonTypeValue;

    /**
     * 未达标的lesson数量
     */
    public transient int unreachStandardLessonCount;
}

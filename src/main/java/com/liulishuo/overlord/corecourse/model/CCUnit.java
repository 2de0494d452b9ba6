/*
 * Serializable unit record with id, seq, a flag for all lessons passed, and its list of
 * CCVariation entries.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;
import java.util.List;

/**
 * 课程中的单元信息
 *
 */
public class CCUnit implements Serializable {

    public boolean allLessonPassed;
    public String id;
    public int seq;
    public List<CCVariation> variations;
}

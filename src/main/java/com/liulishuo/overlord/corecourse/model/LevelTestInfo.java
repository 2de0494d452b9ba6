/*
 * Serializable record of one level test: timing and study-duration fields, id and seq, score,
 * lesson counts, status and unlock descriptions. status holds one of the int constants; the values
 * are not contiguous, with 5, 7, 8 and 9 unused, so compare status against the constants rather
 * than testing it against a range.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

public class LevelTestInfo implements Serializable {
    /**
     * 未知状态
     */
    public static final int STATUS_UNKOWN = 0;
    /**
     * 等级测试未完成状态
     */
    public static final int STATUS_PENDING = 1;
    /**
     * 等级测试未解锁状态
     */
    public static final int STATUS_LOCKED = 2;
    /**
     * 等级测试已解锁状态
     */
    public static final int STATUS_UNLOCKED = 3;
    /**
     * 等级测试未通过状态
     */
    public static final int STATUS_FAILED = 4;
    /**
     * 等级测试已通过状态
     */
    public static final int STATUS_PASSED = 6;
    /**
     * 等级测试满分状态
     */
    public static final int STATUS_PERFECT = 10;

    public long createdAt;
    public long studyDuration;
    public long requiredStudyDuration;
    public String id;
    public int seq;

    /**
     * 分数
     */
    public int score;

    /**
     * 等级中Lessons的数量
     */
    public int lessonCount;

    /**
     * 未通过的 lesson 数
     */
    public int unpassedLessonCount;

    /**
     * 等级测试状态，见 常量表
     */
    public int status;

    /**
     * 等级名称
     */
    public String name;

    /**
     * 解锁依赖的非口语课的描述
     */
    public String otherLessonUnlockDesc;

    /**
     * 解锁依赖的口语课的描述
     */
    public String speakingLessonUnlockDesc;

    /**
     * 所有解锁依赖的描述
     */
    public String totalUnlockDesc;

}

/*
 * Per-level test data used as a DWRetrofitable network model and as a Serializable object, holding
 * status, score, lesson counts, study durations and unlock texts.
 */
package com.liulishuo.lingodarwin.lt.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

import java.io.Serializable;

/**
 * 级别测试数据模型。
 */
public class LevelTestInfo implements DWRetrofitable, Serializable {
    /**
     * Possible values of status; the numbers are not contiguous. 6 for passed is the same value
     * LevelTestFragment writes into a certificate's result on update.
     */
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_LOCKED = 2;
    public static final int STATUS_UNLOCKED = 3;
    public static final int STATUS_FAILED = 4;
    public static final int STATUS_PASSED = 6;
    public static final int STATUS_PERFECT = 10;

    /**
     * 级别id。
     */
    public String id;

    /**
     * 级别名称
     */
    public String name;

    /**
     * 级别序号
     */
    public int seq;

    /**
     * 当前级别状态，0表示未知。
     */
    public int status;

    /**
     * 级别分数
     */
    public int score;

    /**
     * 全部的lesson数
     */
    public int lessonCount;

    /**
     * 未通过的lesson数
     */
    public int unpassedLessonCount;

    /**
     * 最小学习时长
     */
    public long requiredStudyDuration;

    /**
     * 学习时长
     */
    public long studyDuration;

    /**
     * 解锁文案
     */
    public String totalUnlockDesc;
    public String otherLessonUnlockDesc;
    public String speakingLessonUnlockDesc;
}

/*
 * Unprocessed per-question analysis record holding the question info, a total error count, the
 * difficult sentences, and error counts per lesson type, where each record pairs a lesson type and
 * activity id with its own count.
 */
package com.liulishuo.overlord.corecourse.model.questionanalysis;

import com.liulishuo.overlord.corecourse.constant.CCKey;
import com.liulishuo.overlord.corecourse.util.QuestionAnalysisUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题分析数据模型
 * 可以认为这是一个未被“加工”的模型
 */
public final class RawQuestionModel {

    public static final class CCLessonTypeRecord {

        public CCKey.LessonType mLessonType;

        public String mActivityId;

        public int mErrorNumber;
    }
    /**
     * Both lists start empty rather than null, so callers can add to them at once; the question
     * info and counts stay null or zero until assigned.
     */
    public RawQuestionModel() {
        mDifficultSentenceModels = new ArrayList<>();
        mCCLessonTypeRecords = new ArrayList<>();
    }

    /**
     * 题目基本信息
     */
    public QuestionAnalysisUtil.QuestionInfo mQuestionInfo;

    /**
     * 错误次数
     */
    public int mErrorNumber;

    /**
     * 难句信息
     */
    public List<DifficultSentenceModel> mDifficultSentenceModels;

    /**
     * 练习技能和对应的错误次数
     */
    public List<CCLessonTypeRecord> mCCLessonTypeRecords;
}

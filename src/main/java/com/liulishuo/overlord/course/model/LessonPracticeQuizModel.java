/*
 * Pairs one LessonPracticeModel with one LessonQuizModel as a single Serializable value. Both are
 * stored by reference and may be null; Java serialization writes each non-null one, so each must
 * itself be Serializable at runtime.
 */
package com.liulishuo.overlord.course.model;

import java.io.Serializable;

public class LessonPracticeQuizModel implements Serializable {
    private LessonPracticeModel mLessonPracticeModel;
    private LessonQuizModel mLessonQuizModel;

    public LessonPracticeModel getLessonPracticeModel() {
        return mLessonPracticeModel;
    }

    public void setLessonPracticeModel(LessonPracticeModel mLessonPracticeModel) {
        this.mLessonPracticeModel = mLessonPracticeModel;
    }

    public LessonQuizModel getLessonQuizModel() {
        return mLessonQuizModel;
    }

    public void setLessonQuizModel(LessonQuizModel mLessonQuizModel) {
        this.mLessonQuizModel = mLessonQuizModel;
    }
}

/*
 * Plain holder that groups the course, unit, lesson and user records with the quiz statistics for
 * one quiz result. It has no behaviour; callers fill and read its public fields directly.
 */
package com.liulishuo.overlord.course.model;

import androidx.annotation.Nullable;

import java.util.List;

public class QuizResultDataModel {
    public CourseModel courseModel;
    public UnitModel unitModel;
    public LessonModel lessonModel;
    public UserUnitModel userUnitModel;
    public int quizCount;
    public int quizRank;
    public float quizAverage;
    public List<UserActivityModel> userUnitQuizDataList;
    public boolean isCourseTaskFinished;
    public String details;

    //可能为null
    @Nullable
    public UserCourseModel userCourseModel;
}

/*
 * Plain Serializable holder of the ids, keywords and sentences that one lesson's quiz needs. Every
 * field starts null and changes only through its setter. The getters return the stored lists
 * themselves, so they are shared with whoever set them.
 */
package com.liulishuo.overlord.course.model;

import com.liulishuo.lingodarwin.center.model.course.SentenceModel;

import java.io.Serializable;
import java.util.List;

/**
 * Quiz data for one lesson: the lesson's ids, its keywords and the sentences of its dialogue
 * quiz (LessonDataLoader fills it; QuizActivity and WebQuizResultActivity read it).
 */
public class LessonQuizModel implements Serializable {
    /**
     * No constructor fills these fields, so a model read before its setters are called returns
     * null everywhere.
     */
    private String courseId;
    private String unitId;
    private String lessonId;
    private String activityId;
    private List<String> keywords;
    private List<SentenceModel> sentenceList;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public List<SentenceModel> getSentenceList() {
        return sentenceList;
    }

    public void setSentenceList(List<SentenceModel> sentenceList) {
        this.sentenceList = sentenceList;
    }
}

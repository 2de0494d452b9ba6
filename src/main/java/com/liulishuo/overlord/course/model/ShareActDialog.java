/*
 * Carries the data for a share dialog after an activity: who took it, their avatar and audio, the
 * quiz score and detail, and the share image, text and course. It is a Serializable bean with one
 * getter and one setter per field. Each String field starts as "" and the numeric fields start at
 * 0, so a getter returns non-null unless a setter stored null.
 */
package com.liulishuo.overlord.course.model;

import java.io.Serializable;

public class ShareActDialog implements Serializable {
    /**
     * Fixing the version id keeps serialized instances readable as long as field changes stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String activityId = "";
    private String userName = "";
    private String avatarUrl = "";
    private String audioUrl = "";
    /**
     * Stays 0 until setQuizScore is called, so a 0 score cannot be told apart from a score that
     * was never set.
     */
    private int quizScore = 0;
    private String shareImagePath = "";
    private String scoreDetail = "";
    /**
     * Left at 0 until set. The setter accepts any long value without checking it.
     */
    private long timeStamp = 0;

    /**
     * These four fields have the same "" defaults. The setters do not check for null.
     */
    private String shareImageUrl = "";
    private String recommendation = "";
    private String courseName = "";
    private String text = "";

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getQuizScore() {
        return quizScore;
    }

    public void setQuizScore(int quizScore) {
        this.quizScore = quizScore;
    }

    public String getShareImagePath() {
        return shareImagePath;
    }

    public void setShareImagePath(String shareImagePath) {
        this.shareImagePath = shareImagePath;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getScoreDetail() {
        return scoreDetail;
    }

    public void setScoreDetail(String scoreDetail) {
        this.scoreDetail = scoreDetail;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}

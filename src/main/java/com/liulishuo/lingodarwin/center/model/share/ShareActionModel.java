/*
 * Holds details gathered for one share result, such as URLs, a quiz score with its detail text, a
 * course name and a timestamp, as a mutable bean. It supports only Java serialization, with a
 * fixed serialVersionUID, and is not Parcelable, so it cannot be put into a Parcel directly. Every
 * string starts empty, the score at 0 and the timestamp at 0L.
 */
package com.liulishuo.lingodarwin.center.model.share;

import java.io.Serializable;

public class ShareActionModel implements Serializable {

    /**
     * Fixed at 1 so serialized forms stay readable across compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String activityId = "";
    private String avatarUrl = "";
    private String audioUrl = "";
    // 测试题分数
    private int quizScore = 0;

    // 测试题分数详细内容
    private String scoreDetail = "";
    /**
     * Stored exactly as given; the code attaches no unit to it, and 0L is what a model never given
     * one reports.
     */
    private long timeStamp = 0L;

    // 分享图片地址
    private String shareImageUrl = "";
    private String recommendation = "";

    private String courseName = "";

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

    /**
     * Declared after its accessors but initialised like the other strings, so getText returns ""
     * until setText is called.
     */
    private String text = "";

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

/*
 * Record of one dialog recording: a local id, per-sentence score details, overall and audio
 * scores, a remote url and local path, the course, unit, lesson and activity it belongs to, a
 * played-at time and a category. It can be parceled and Java-serialized. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them, and CREATOR links that
 * constructor to the platform.
 */
package com.liulishuo.overlord.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import java.io.Serializable;

public class UserDialogAudioModel implements Parcelable, Serializable {

    public static final int TYPE_NORMAL = 0; //默认-场景课
    public static final int TYPE_TRAINING_CAMP = 1; //营地
    public static final int TYPE_STUDY_PLAN = 2; //学习计划

    /**
     * Lint limits type arguments to these three constants, but the compiler and runtime accept any
     * int, so values outside 0 to 2 can still arrive, for example through the Parcel constructor.
     */
    @IntDef({
            TYPE_NORMAL,
            TYPE_TRAINING_CAMP,
            TYPE_STUDY_PLAN
    }) public @interface Type {
    }

    private long increasedId = 0; // 单增 本地记录id
    private String details = ""; // 录音每一句话的分数
    private int score = 0;
    private String audioUrl = ""; // 音频 url
    private int audioScore = 0;
    private String courseId = "";
    private String unitId = "";
    private String lessonId = "";
    private String audioPath = ""; //音频 path
    @Type private int type = TYPE_NORMAL; //分类:0-场景课录音,1-训练营录音,2-学习计划录音
    private String activityId = "";
    private long playedAt = 0;

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getAudioScore() {
        return audioScore;
    }

    public void setAudioScore(int audioScore) {
        this.audioScore = audioScore;
    }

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

    public long getPlayedAt() {
        return playedAt;
    }

    public void setPlayedAt(long playedAt) {
        this.playedAt = playedAt;
    }

    public int getType() {
        return type;
    }

    public void setType(@Type int type) {
        this.type = type;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    /**
     * Keeps the field defaults: empty strings, zero numbers and TYPE_NORMAL.
     */
    public UserDialogAudioModel() {
    }

    public long getIncreasedId() {
        return increasedId;
    }

    public void setIncreasedId(long increasedId) {
        this.increasedId = increasedId;
    }

    public static final Parcelable.Creator<UserDialogAudioModel> CREATOR = new Parcelable.Creator<UserDialogAudioModel>() {
        @Override
        public UserDialogAudioModel createFromParcel(Parcel source) {return new UserDialogAudioModel(source);}

        @Override
        public UserDialogAudioModel[] newArray(int size) {return new UserDialogAudioModel[size];}
    };

    @Override
    public int describeContents() {
        // Zero because no field carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order: increasedId, details, score, audioUrl, audioScore, courseId, unitId,
        // lessonId, audioPath, activityId, playedAt, type. If one read step differs, for example a
        // long read where a string was written, every later field is misread.
        dest.writeLong(this.increasedId);
        dest.writeString(this.details);
        dest.writeInt(this.score);
        dest.writeString(this.audioUrl);
        dest.writeInt(this.audioScore);
        dest.writeString(this.courseId);
        dest.writeString(this.unitId);
        dest.writeString(this.lessonId);
        dest.writeString(this.audioPath);
        // activityId and playedAt follow audioPath, and type comes last even though it is declared
        // earlier; the reader follows this write order, not the declaration order.
        dest.writeString(this.activityId);
        dest.writeLong(this.playedAt);
        dest.writeInt(this.type);
    }

    protected UserDialogAudioModel(Parcel in) {
        // These reads replace the field defaults, and a null string written above comes back as
        // null, not "".
        this.increasedId = in.readLong();
        this.details = in.readString();
        this.score = in.readInt();
        this.audioUrl = in.readString();
        this.audioScore = in.readInt();
        this.courseId = in.readString();
        this.unitId = in.readString();
        this.lessonId = in.readString();
        this.audioPath = in.readString();
        this.activityId = in.readString();
        this.playedAt = in.readLong();
        // Any int is taken here, so the @Type range is not checked when an object is restored.
        this.type = in.readInt();
    }
}

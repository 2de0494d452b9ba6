/*
 * Describes one lesson practice: its course, unit and lesson ids, a best-score array, a played-at
 * time, display text, a sentence list and two directory paths. It travels as a Parcelable and is
 * also Serializable. Every field is null until set, except playedAt (0) and the three text fields
 * (empty strings). The Parcel constructor and writeToParcel share one field order, which differs
 * from the order in which the fields are declared.
 */
package com.liulishuo.overlord.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.liulishuo.lingodarwin.center.model.course.SentenceModel;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class LessonPracticeModel implements Parcelable, Serializable {
    public static final Creator<LessonPracticeModel> CREATOR = new Creator<LessonPracticeModel>() {
        @Override
        public LessonPracticeModel createFromParcel(Parcel in) {
            return new LessonPracticeModel(in);
        }

        @Override
        public LessonPracticeModel[] newArray(int size) {
            return new LessonPracticeModel[size];
        }
    };
    private String courseId;
    private String unitId;
    private String lessonId;
    /**
     * The getter and setter pass the array itself, not a copy, so writing into the returned array
     * changes this model.
     */
    private int[] bestScores;
    private long playedAt = 0;
    private String title = "";
    private String coverUrl = "";
    private String translatedTitle = "";
    /**
     * Unlike lists that are replaced by an empty list on first access, sentenceList is returned as
     * stored and can be null.
     */
    private List<SentenceModel> sentenceList;
    private String tempDirPath;
    private String lessonDirPath;

    public LessonPracticeModel() {
        super();
    }

    /**
     * Reads in writeToParcel's order: ids, scores, time, the two paths, then the text fields and
     * sentences. Any change must be made in both methods.
     */
    protected LessonPracticeModel(Parcel in) {
        courseId = in.readString();
        unitId = in.readString();
        lessonId = in.readString();
        // createIntArray reads back a null array as null, matching writeIntArray for a null
        // bestScores.
        bestScores = in.createIntArray();
        playedAt = in.readLong();
        tempDirPath = in.readString();
        lessonDirPath = in.readString();
        title = in.readString();
        coverUrl = in.readString();
        translatedTitle = in.readString();
        // Each sentence is rebuilt through SentenceModel.CREATOR, and a null list written by
        // writeTypedList reads back as null.
        sentenceList = in.createTypedArrayList(SentenceModel.CREATOR);
    }

    public int[] getBestScores() {
        return bestScores;
    }

    public void setBestScores(int[] bestScores) {
        this.bestScores = bestScores;
    }

    public long getPlayedAt() {
        return playedAt;
    }

    public void setPlayedAt(long playedAt) {
        this.playedAt = playedAt;
    }

    public List<SentenceModel> getSentenceList() {
        return sentenceList;
    }

    public void setSentenceList(List<SentenceModel> sentenceList) {
        this.sentenceList = sentenceList;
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

    public String getTempDirPath() {
        return tempDirPath;
    }

    public void setTempDirPath(String tempDirPath) {
        this.tempDirPath = tempDirPath;
    }

    public String getLessonDirPath() {
        return lessonDirPath;
    }

    public void setLessonDirPath(String lessonDirPath) {
        this.lessonDirPath = lessonDirPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTranslatedTitle() {
        return translatedTitle;
    }

    public void setTranslatedTitle(String translatedTitle) {
        this.translatedTitle = translatedTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseId);
        dest.writeString(unitId);
        dest.writeString(lessonId);
        dest.writeIntArray(bestScores);
        dest.writeLong(playedAt);
        dest.writeString(tempDirPath);
        dest.writeString(lessonDirPath);
        dest.writeString(title);
        dest.writeString(coverUrl);
        dest.writeString(translatedTitle);
        // Writes the raw field, so a null sentence list stays null after unparcelling.
        dest.writeTypedList(sentenceList);
    }
}

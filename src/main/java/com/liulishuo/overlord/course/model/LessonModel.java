/*
 * Carries one lesson's data between components in two ways: as a Parcelable, via the Parcel
 * constructor and writeToParcel, and by Java serialization. The Parcel constructor and
 * writeToParcel must handle the same fields in exactly the same order. String fields start empty,
 * the counts start at zero and the flag starts false, while loadingTips and keywords start null.
 */
package com.liulishuo.overlord.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * A lesson of a course unit: what it shows (titles, cover, images), where its package is, how many
 * activities and sentences it has, and its keywords. The prepare lesson of a unit says so.
 */
public class LessonModel implements Parcelable, Serializable {
    /**
     * Android uses this CREATOR to rebuild a lesson from a Parcel; it delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<LessonModel> CREATOR = new Creator<LessonModel>() {
        @Override
        public LessonModel createFromParcel(Parcel in) {
            return new LessonModel(in);
        }

        @Override
        public LessonModel[] newArray(int size) {
            return new LessonModel[size];
        }
    };

    /** The tips a lesson shows while it loads; nothing reads their fields. */
    public static class LoadingTips implements Serializable {
    }

    /**
     * Defaults keep a lesson built with the no-argument constructor free of null strings, but
     * parcel reading or the setters can still put null here.
     */
    private String id = "";
    private String title = "";
    private String translatedTitle = "";
    private String description = "";
    private String coverUrl = "";
    private String shareImage = "";
    private String backgroundImage = "";
    private String packageUrl = "";
    private int activitiesCount = 0;
    private int sentenceCount = 0;
    private String unitId = "";
    private String courseId = "";
    private boolean prepareLesson = false;
    private LoadingTips loadingTips = null;
    private List<String> keywords = null;

    public LessonModel() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing the order on one side
     * only makes every later field read the wrong data. For example, the two counts sit between
     * packageUrl and unitId on both sides.
     */
    protected LessonModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        translatedTitle = in.readString();
        description = in.readString();
        coverUrl = in.readString();
        shareImage = in.readString();
        backgroundImage = in.readString();
        packageUrl = in.readString();
        activitiesCount = in.readInt();
        sentenceCount = in.readInt();
        unitId = in.readString();
        courseId = in.readString();
        // The flag travels as one byte written as 1 or 0; any nonzero byte reads back as true.
        prepareLesson = in.readByte() != 0;
        // loadingTips goes through Java serialization inside the parcel, which is why LoadingTips
        // implements Serializable; a null is written and read back as null.
        loadingTips = (LoadingTips) in.readSerializable();
        // A null keywords list reads back as null, and a non-null list comes back as a new
        // ArrayList.
        keywords = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(translatedTitle);
        dest.writeString(description);
        dest.writeString(coverUrl);
        dest.writeString(shareImage);
        dest.writeString(backgroundImage);
        dest.writeString(packageUrl);
        dest.writeInt(activitiesCount);
        dest.writeInt(sentenceCount);
        dest.writeString(unitId);
        dest.writeString(courseId);
        dest.writeByte((byte) (prepareLesson ? 1 : 0));
        dest.writeSerializable(loadingTips);
        dest.writeStringList(keywords);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTranslatedTitle() {
        return translatedTitle;
    }

    public void setTranslatedTitle(String translatedTitle) {
        this.translatedTitle = translatedTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public int getActivitiesCount() {
        return activitiesCount;
    }

    public void setActivitiesCount(int activitiesCount) {
        this.activitiesCount = activitiesCount;
    }

    public int getSentenceCount() {
        return sentenceCount;
    }

    public void setSentenceCount(int sentenceCount) {
        this.sentenceCount = sentenceCount;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public boolean isPrepareLesson() {
        return prepareLesson;
    }

    public void setPrepareLesson(boolean prepareLesson) {
        this.prepareLesson = prepareLesson;
    }

    public LoadingTips getLoadingTips() {
        return loadingTips;
    }

    public void setLoadingTips(LoadingTips loadingTips) {
        this.loadingTips = loadingTips;
    }

    /**
     * Returns the held list itself, so changes made by the caller show up in this lesson.
     */
    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }
}

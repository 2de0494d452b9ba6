/*
 * Holds one unit and its lessons and moves them either as a Parcel or by Java serialization. The
 * lessons and the prepare lesson are LessonModel objects that parcel through their own CREATOR and
 * writeToParcel, so a unit's parcel nests them. The only value computed here is
 * getTotalLessonCount.
 */
package com.liulishuo.overlord.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * A unit of a course: its titles and cover, whether it is a trial unit, its lessons and the
 * prepare lesson before them.
 */
public class UnitModel implements Parcelable, Serializable {
    public static final Creator<UnitModel> CREATOR = new Creator<UnitModel>() {
        @Override
        public UnitModel createFromParcel(Parcel in) {
            return new UnitModel(in);
        }

        @Override
        public UnitModel[] newArray(int size) {
            return new UnitModel[size];
        }
    };

    private String id = "";
    private String title = "";
    private String translatedTitle = "";
    private String description = "";
    private String coverUrl = "";
    private String courseId = "";
    private boolean trial = false;
    /**
     * null means the unit has no lessons; getTotalLessonCount counts it as zero.
     */
    private List<LessonModel> lessons = null;
    private LessonModel prepareLesson = null;

    public UnitModel() {
    }

    /**
     * Mirrors the order of writeToParcel, and each read must use the format of its matching write:
     * a typed list for lessons and a parcelable with its class name for the prepare lesson.
     */
    protected UnitModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        translatedTitle = in.readString();
        description = in.readString();
        coverUrl = in.readString();
        courseId = in.readString();
        trial = in.readByte() != 0;
        // A null list written by writeTypedList reads back as null, not as an empty list.
        lessons = in.createTypedArrayList(LessonModel.CREATOR);
        prepareLesson = in.readParcelable(LessonModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(translatedTitle);
        dest.writeString(description);
        dest.writeString(coverUrl);
        dest.writeString(courseId);
        dest.writeByte((byte) (trial ? 1 : 0));
        dest.writeTypedList(lessons);
        // Passes the same flags on, so the nested lesson is written under the same conditions as
        // the unit.
        dest.writeParcelable(prepareLesson, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The unit's lessons and its prepare lesson, which comes first when there is one. */
    public int getTotalLessonCount() {
        // For example, three lessons plus a prepare lesson give 4, and null lessons with no
        // prepare lesson give 0.
        return (lessons == null ? 0 : lessons.size()) + (prepareLesson != null ? 1 : 0);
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

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public boolean isTrial() {
        return trial;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }

    public List<LessonModel> getLessons() {
        return lessons;
    }

    public void setLessons(List<LessonModel> lessons) {
        this.lessons = lessons;
    }

    public LessonModel getPrepareLesson() {
        return prepareLesson;
    }

    public void setPrepareLesson(LessonModel prepareLesson) {
        this.prepareLesson = prepareLesson;
    }
}

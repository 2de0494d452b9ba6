/*
 * Holds one activity's ids within a lesson, unit and course, together with its dialog and
 * practice-dialog models, and can travel through an Android Parcel or Java serialization.
 * writeToParcel and the Parcel constructor must keep the same field order, and CREATOR is how the
 * platform rebuilds an instance from a parcel.
 */
package com.liulishuo.overlord.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 场景课相关实体类
 */
public class UserActivityModel implements Parcelable, Serializable {

    private String activityId;
    private String lessonId;
    private String unitId;
    private String courseId;
    private DialogModel dialog;
    private PracticeDialogModel practiceDialog;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public DialogModel getDialog() {
        return dialog;
    }

    public void setDialog(DialogModel dialog) {
        this.dialog = dialog;
    }

    public PracticeDialogModel getPracticeDialog() {
        return practiceDialog;
    }

    public void setPracticeDialog(PracticeDialogModel practiceDialog) {
        this.practiceDialog = practiceDialog;
    }

    /**
     * Leaves every field null until the setters run.
     */
    public UserActivityModel() {
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * Parcelable requires this exact static field name; createFromParcel hands the parcel to the
     * protected constructor below.
     */
    public static final Parcelable.Creator<UserActivityModel> CREATOR = new Parcelable.Creator<UserActivityModel>() {
        @Override
        public UserActivityModel createFromParcel(Parcel source) {
            return new UserActivityModel(source);
        }

        @Override
        public UserActivityModel[] newArray(int size) {
            return new UserActivityModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: four strings, then dialog, then practiceDialog. A new
        // field must go at the same position here and in the Parcel constructor.
        dest.writeString(this.activityId);
        dest.writeString(this.lessonId);
        dest.writeString(this.unitId);
        dest.writeString(this.courseId);
        dest.writeParcelable(this.dialog, flags);
        dest.writeParcelable(this.practiceDialog, flags);
    }

    protected UserActivityModel(Parcel in) {
        this.activityId = in.readString();
        this.lessonId = in.readString();
        this.unitId = in.readString();
        this.courseId = in.readString();
        // Each nested parcelable is read with its own class's loader so the platform can create
        // it; a null written above comes back as null.
        this.dialog = in.readParcelable(DialogModel.class.getClassLoader());
        this.practiceDialog = in.readParcelable(PracticeDialogModel.class.getClassLoader());
    }
}

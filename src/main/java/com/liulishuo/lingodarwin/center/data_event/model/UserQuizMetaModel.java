/*
 * Carries the metadata for one quiz result as a mutable bean. It holds app and platform kinds,
 * device and version strings, a user id, a quiz time object, a lesson id, an integer score and a
 * fingerprint, all set through plain setters. As an Android Parcelable, its writeToParcel and
 * Parcel constructor share one field order that ends with fingerPrint and sends each enum as its
 * ordinal, or -1 for null.
 */
package com.liulishuo.lingodarwin.center.data_event.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.liulishuo.lingodarwin.center.data_event.AppId;
import com.liulishuo.lingodarwin.center.data_event.Platform;
import com.liulishuo.lingodarwin.center.data_event.UserQuizMeta;

public class UserQuizMetaModel implements Parcelable {


    public AppId.Kind getAppId() {
        return appId;
    }

    public void setAppId(AppId.Kind appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Platform.Kind getPlatform() {
        return platform;
    }

    public void setPlatform(Platform.Kind platform) {
        this.platform = platform;
    }

    public UserQuizMeta.QuizTime getQuizTime() {
        return quizTime;
    }

    public void setQuizTime(UserQuizMeta.QuizTime quizTime) {
        this.quizTime = quizTime;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
    public UserQuizMetaModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, starting with appId and ending
     * with fingerPrint. Adding, removing or reordering a read without the matching write shifts
     * every later value.
     */
    protected UserQuizMetaModel(Parcel in) {
        int tmpAppId = in.readInt();
        // -1 decodes to a null kind; any other value indexes AppId.Kind.values(), so an ordinal
        // out of range throws ArrayIndexOutOfBoundsException.
        this.appId = tmpAppId == -1 ? null : AppId.Kind.values()[tmpAppId];
        this.deviceId = in.readString();
        this.osVersion = in.readString();
        this.appVersion = in.readString();
        this.userId = in.readLong();
        int tmpPlatform = in.readInt();
        // Platform uses the same -1-for-null ordinal encoding as appId, and depends on both sides
        // sharing the same enum order.
        this.platform = tmpPlatform == -1 ? null : Platform.Kind.values()[tmpPlatform];
        // quizTime comes back through Java serialization and is cast to its declared type; a null
        // written on the other side is read as null.
        this.quizTime = (UserQuizMeta.QuizTime) in.readSerializable();
        this.lessonId = in.readString();
        this.score = in.readInt();
        this.fingerPrint = in.readLong();
    }

    public long getFingerPrint() {
        return fingerPrint;
    }

    public void setFingerPrint(long fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    /**
     * The fields are declared after the accessors. userId, fingerPrint and score all default to 0,
     * so unset numbers are parcelled as zero rather than as missing.
     */
    private long userId = 0L;
    private long fingerPrint = 0L;
    private AppId.Kind appId;
    private String deviceId;
    private String osVersion;
    private String appVersion;
    private Platform.Kind platform;
    private UserQuizMeta.QuizTime quizTime;

    private String lessonId;
    private int score;

    /**
     * Writes in the order the Parcel constructor reads. A new field must be added to both at the
     * same position, most simply at the end after fingerPrint.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.appId == null ? -1 : this.appId.ordinal());
        dest.writeString(this.deviceId);
        dest.writeString(this.osVersion);
        dest.writeString(this.appVersion);
        dest.writeLong(this.userId);
        dest.writeInt(this.platform == null ? -1 : this.platform.ordinal());
        dest.writeSerializable(this.quizTime);
        dest.writeString(this.lessonId);
        dest.writeInt(this.score);
        dest.writeLong(this.fingerPrint);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this CREATOR field to rebuild instances through the protected constructor, and
     * newArray gives a typed array of nulls.
     */
    public static final Creator<UserQuizMetaModel> CREATOR = new Creator<UserQuizMetaModel>() {
        @Override
        public UserQuizMetaModel createFromParcel(Parcel source) {
            return new UserQuizMetaModel(source);
        }

        @Override
        public UserQuizMetaModel[] newArray(int size) {
            return new UserQuizMetaModel[size];
        }
    };
}

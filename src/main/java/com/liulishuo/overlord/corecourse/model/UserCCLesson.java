package com.liulishuo.overlord.corecourse.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A lesson of the unit as the user stands with it: where it is (level, variation, part) and
 * its star count (-1 while unknown). Parcelable: the lesson screens hand the unit's list on as an
 * intent extra.
 */
public class UserCCLesson implements Parcelable {
    public String lessonId;
    public int levelIndex;
    public int variationIndex;
    public int partInUnit;
    public int startCount;

    public UserCCLesson() {
    }

    protected UserCCLesson(Parcel in) {
        this.lessonId = in.readString();
        this.levelIndex = in.readInt();
        this.variationIndex = in.readInt();
        this.partInUnit = in.readInt();
        this.startCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lessonId);
        dest.writeInt(this.levelIndex);
        dest.writeInt(this.variationIndex);
        dest.writeInt(this.partInUnit);
        dest.writeInt(this.startCount);
    }

    public static final Creator<UserCCLesson> CREATOR = new Creator<UserCCLesson>() {
        @Override
        public UserCCLesson createFromParcel(Parcel in) {
            return new UserCCLesson(in);
        }

        @Override
        public UserCCLesson[] newArray(int size) {
            return new UserCCLesson[size];
        }
    };
}

/*
 * Response model for the user's goal settings that can be passed in an Android Parcel. A Parcel is
 * read back in sequence, so writeToParcel and the Parcel constructor must handle the five fields
 * in the same order. CREATOR rebuilds instances through that constructor, and the nested goal is
 * written and read through its own Parcelable code.
 */
package com.liulishuo.lingodarwin.profile.goal.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

public class MineGoalResponse implements Parcelable, DWRetrofitable {
    public UserLearningGoal userLearningGoal;
    public boolean learningReminder;
    public int reminderTime;
    public boolean weeklyReport;
    public int currentLevel;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.userLearningGoal, flags);
        // Booleans are stored as one byte, 1 for true and 0 for false, and reading treats any
        // nonzero byte as true.
        dest.writeByte(this.learningReminder ? (byte) 1 : (byte) 0);
        dest.writeInt(this.reminderTime);
        dest.writeByte(this.weeklyReport ? (byte) 1 : (byte) 0);
        dest.writeInt(this.currentLevel);
    }

    public MineGoalResponse() {
    }

    protected MineGoalResponse(Parcel in) {
        // The goal class's own loader is passed so its CREATOR can be found when the nested object
        // is read.
        this.userLearningGoal = in.readParcelable(UserLearningGoal.class.getClassLoader());
        this.learningReminder = in.readByte() != 0;
        this.reminderTime = in.readInt();
        this.weeklyReport = in.readByte() != 0;
        this.currentLevel = in.readInt();
    }

    public static final Parcelable.Creator<MineGoalResponse> CREATOR = new Parcelable.Creator<MineGoalResponse>() {
        @Override
        public MineGoalResponse createFromParcel(Parcel source) {
            return new MineGoalResponse(source);
        }

        @Override
        public MineGoalResponse[] newArray(int size) {
            return new MineGoalResponse[size];
        }
    };
}

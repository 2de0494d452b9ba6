/*
 * Learning goal record that can travel either as an Android Parcel or through Java serialization.
 * writeToParcel writes target level, days per week, study time and then update time, which is not
 * the order the fields are declared in. The Parcel constructor reads them back in that same order,
 * and CREATOR builds instances through it.
 */
package com.liulishuo.lingodarwin.profile.goal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserLearningGoal implements Parcelable, Serializable {
    public int targetLevel;
    public int studyTime;
    public int studyDayPerWeek;
    public long updatedAt;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.targetLevel);
        // Days per week comes before study time here, so any change must keep the constructor's
        // reads in step or the two int values will swap.
        dest.writeInt(this.studyDayPerWeek);
        dest.writeInt(this.studyTime);
        dest.writeLong(this.updatedAt);
    }

    public UserLearningGoal() {
    }

    protected UserLearningGoal(Parcel in) {
        this.targetLevel = in.readInt();
        this.studyDayPerWeek = in.readInt();
        this.studyTime = in.readInt();
        this.updatedAt = in.readLong();
    }

    public static final Parcelable.Creator<UserLearningGoal> CREATOR = new Parcelable.Creator<UserLearningGoal>() {
        @Override
        public UserLearningGoal createFromParcel(Parcel source) {
            return new UserLearningGoal(source);
        }

        @Override
        public UserLearningGoal[] newArray(int size) {
            return new UserLearningGoal[size];
        }
    };
}

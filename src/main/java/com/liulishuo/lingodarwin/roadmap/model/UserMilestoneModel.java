/*
 * Parcelable and serializable milestone state for one user, with a string id, level, sequence,
 * progress, experience, flags and a label. writeToParcel and the Parcel constructor must stay in
 * lockstep, since the parcel holds no field names, only values in order. CREATOR rebuilds
 * instances from a Parcel.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

import java.io.Serializable;

public class UserMilestoneModel implements Parcelable, DWRetrofitable, Serializable {
    public String id;
    public int level;
    public int seq;
    public float progress;
    public int exp;
    public boolean newUnlocked;
    public boolean rewarded;
    public String label;

    public boolean isCurrent;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the parcel layout and must match the constructor: id, level, seq,
        // progress, exp, newUnlocked, rewarded, label, isCurrent.
        dest.writeString(this.id);
        dest.writeInt(this.level);
        dest.writeInt(this.seq);
        dest.writeFloat(this.progress);
        dest.writeInt(this.exp);
        // Booleans are stored as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.newUnlocked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.rewarded ? (byte) 1 : (byte) 0);
        dest.writeString(this.label);
        dest.writeByte(this.isCurrent ? (byte) 1 : (byte) 0);
    }

    /**
     * No-arg constructor for building instances directly rather than from a Parcel.
     */
    public UserMilestoneModel() {
    }

    protected UserMilestoneModel(Parcel in) {
        this.id = in.readString();
        this.level = in.readInt();
        this.seq = in.readInt();
        this.progress = in.readFloat();
        this.exp = in.readInt();
        // Any nonzero byte reads back as true, so the 1 written above becomes true again.
        this.newUnlocked = in.readByte() != 0;
        this.rewarded = in.readByte() != 0;
        this.label = in.readString();
        this.isCurrent = in.readByte() != 0;
    }

    public static final Creator<UserMilestoneModel> CREATOR = new Creator<UserMilestoneModel>() {
        @Override
        public UserMilestoneModel createFromParcel(Parcel source) {
            return new UserMilestoneModel(source);
        }

        @Override
        public UserMilestoneModel[] newArray(int size) {
            return new UserMilestoneModel[size];
        }
    };
}

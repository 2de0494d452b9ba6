/*
 * One level's certificate result, used as a network model, Serializable and Parcelable.
 * LevelTestFragment fills its grid with these and uses placeholders for levels without a result.
 */
package com.liulishuo.lingodarwin.lt.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

import java.io.Serializable;
import java.util.List;

public class LevelTestResultModel implements Parcelable, DWRetrofitable, Serializable {
    public int level;
    public int result;
    public List<LevelTestResultPart> parts;
    public int scoreLevel;
    public long createdAt;

    /**
     * Used for placeholders. All other fields keep their defaults, so result is 0, parts is null
     * and createdAt is 0, and the placeholder is not clickable in the grid.
     */
    public LevelTestResultModel(int level) {
        this.level = level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (level, result, parts, scoreLevel, createdAt) must match the reads in
        // the Parcel constructor exactly; changing one side alone shifts every later field.
        dest.writeInt(this.level);
        dest.writeInt(this.result);
        // A null parts list is written as a -1 length marker, which createTypedArrayList turns
        // back into null.
        dest.writeTypedList(this.parts);
        dest.writeInt(this.scoreLevel);
        dest.writeLong(this.createdAt);
    }

    protected LevelTestResultModel(Parcel in) {
        this.level = in.readInt();
        this.result = in.readInt();
        this.parts = in.createTypedArrayList(LevelTestResultPart.CREATOR);
        this.scoreLevel = in.readInt();
        this.createdAt = in.readLong();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor when Android unparcels them.
     */
    public static final Parcelable.Creator<LevelTestResultModel> CREATOR = new Parcelable
            .Creator<LevelTestResultModel>() {
        @Override
        public LevelTestResultModel createFromParcel(Parcel source) {
            return new LevelTestResultModel(source);
        }

        @Override
        public LevelTestResultModel[] newArray(int size) {
            return new LevelTestResultModel[size];
        }
    };

    /**
     * Score for one part of a test. It writes part and then score, and its Parcel constructor
     * reads them in that same order.
     */
    public static class LevelTestResultPart implements Parcelable, Serializable {
        public int part;
        public float score;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.part);
            dest.writeFloat(this.score);
        }

        public LevelTestResultPart() {
        }

        protected LevelTestResultPart(Parcel in) {
            this.part = in.readInt();
            this.score = in.readFloat();
        }

        public static final Parcelable.Creator<LevelTestResultPart> CREATOR = new Parcelable
                .Creator<LevelTestResultPart>() {
            @Override
            public LevelTestResultPart createFromParcel(Parcel source) {
                return new LevelTestResultPart(source);
            }

            @Override
            public LevelTestResultPart[] newArray(int size) {
                return new LevelTestResultPart[size];
            }
        };
    }
}

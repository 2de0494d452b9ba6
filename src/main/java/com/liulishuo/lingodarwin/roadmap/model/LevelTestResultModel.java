/*
 * Holds one level test outcome with per-part scores, passed between Android components through
 * Parcel and also Java-serializable. The outer model and the nested part class each pair
 * writeToParcel with a Parcel constructor that reads fields back in the same order. Their static
 * CREATOR fields are what the Parcelable mechanism calls to rebuild single instances and typed
 * arrays.
 */
package com.liulishuo.lingodarwin.roadmap.model;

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
     * Only level is assigned here; result, scoreLevel and createdAt stay 0 and parts stays null
     * until set.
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
        // This order is the parcel layout: level, result, parts, scoreLevel, createdAt. The Parcel
        // constructor reads in the same sequence, so reordering one side shifts every later value.
        dest.writeInt(this.level);
        dest.writeInt(this.result);
        // Each part is written through its own writeToParcel, so reading back has to use
        // LevelTestResultPart.CREATOR.
        dest.writeTypedList(this.parts);
        dest.writeInt(this.scoreLevel);
        dest.writeLong(this.createdAt);
    }

    protected LevelTestResultModel(Parcel in) {
        this.level = in.readInt();
        this.result = in.readInt();
        // Rebuilds the list with the nested creator, matching the typed list written in
        // writeToParcel.
        this.parts = in.createTypedArrayList(LevelTestResultPart.CREATOR);
        this.scoreLevel = in.readInt();
        this.createdAt = in.readLong();
    }

    public static final Creator<LevelTestResultModel> CREATOR = new Creator<LevelTestResultModel>() {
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
     * Score for one numbered part of the test; parcelled as an int followed by a float.
     */
    public static class LevelTestResultPart implements Parcelable, DWRetrofitable, Serializable {
        public int part;
        public float score;

        @Override
        public String toString() {
            return "LevelTestResultPart{" +
                    "part=" + part +
                    ", score=" + score +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.part);
            dest.writeFloat(this.score);
        }

        /**
         * No-arg constructor for building parts directly rather than from a Parcel.
         */
        public LevelTestResultPart() {
        }

        protected LevelTestResultPart(Parcel in) {
            this.part = in.readInt();
            this.score = in.readFloat();
        }

        public static final Creator<LevelTestResultPart> CREATOR = new Creator<LevelTestResultPart>() {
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

/*
 * Records when a practice dialog was last played and its best scores. It can be carried in a
 * Parcel, through Java serialization or as JSON. writeToParcel and the Parcel constructor must
 * handle the array and the timestamp in the same order.
 */
package com.liulishuo.overlord.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.liulishuo.defaults.GsonHelper;

import java.io.Serializable;

public class PracticeDialogModel implements Parcelable, Serializable {
    private long playedAt = 0;
    /**
     * May stay null; writeIntArray and createIntArray carry a null array through a Parcel as null.
     */
    private int[] bestScores;

    public PracticeDialogModel() {}

    /**
     * Reads the scores first and then the time, mirroring writeToParcel; changing one order
     * without the other would mix up the values.
     */
    protected PracticeDialogModel(Parcel in) {
        bestScores = in.createIntArray();
        playedAt = in.readLong();
    }

    public long getPlayedAt() {
        return playedAt;
    }

    public void setPlayedAt(long playedAt) {
        this.playedAt = playedAt;
    }

    public int[] getBestScores() {
        return bestScores;
    }

    public void setBestScores(int[] bestScores) {
        this.bestScores = bestScores;
    }

    public String toJson() {
        return GsonHelper.INSTANCE.toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(bestScores);
        dest.writeLong(playedAt);
    }

    /**
     * Parcelable factory that Android uses to rebuild instances and arrays from a Parcel through
     * the protected constructor.
     */
    public static final Creator<PracticeDialogModel> CREATOR = new Creator<PracticeDialogModel>() {
        @Override
        public PracticeDialogModel createFromParcel(Parcel in) {
            return new PracticeDialogModel(in);
        }

        @Override
        public PracticeDialogModel[] newArray(int size) {
            return new PracticeDialogModel[size];
        }
    };
}

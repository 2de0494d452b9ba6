/*
 * Holds one dialog attempt's score, audio URL, audio score, played-at time and local audio path.
 * It can travel as a Parcelable, be Java-serialized, or be turned into a JSON string with toJson.
 * The Parcel constructor and writeToParcel use the same five-field order.
 */
package com.liulishuo.overlord.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.liulishuo.defaults.GsonHelper;

import java.io.Serializable;

@SuppressWarnings("unused")
public class DialogModel implements Parcelable, Serializable {
    public static final Creator<DialogModel> CREATOR = new Creator<DialogModel>() {
        @Override
        public DialogModel createFromParcel(Parcel in) {
            return new DialogModel(in);
        }

        @Override
        public DialogModel[] newArray(int size) {
            return new DialogModel[size];
        }
    };
    private int score = 0;
    private String audioUrl = "";
    private int audioScore = 0;
    private long playedAt = 0;
    /**
     * Both strings start empty, but a null set through a setter survives a parcel round trip as
     * null.
     */
    private String audioPath = "";

    public DialogModel() {
        super();
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; moving one read shifts every
     * later value.
     */
    protected DialogModel(Parcel in) {
        score = in.readInt();
        audioUrl = in.readString();
        audioScore = in.readInt();
        playedAt = in.readLong();
        audioPath = in.readString();
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getAudioScore() {
        return audioScore;
    }

    public void setAudioScore(int audioScore) {
        this.audioScore = audioScore;
    }

    public long getPlayedAt() {
        return playedAt;
    }

    public void setPlayedAt(long playedAt) {
        this.playedAt = playedAt;
    }

    /**
     * Delegates to the shared GsonHelper.INSTANCE, so the JSON field names and formatting follow
     * that helper's configuration rather than anything set here.
     */
    public String toJson() {
        return GsonHelper.INSTANCE.toJson(this);
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(score);
        dest.writeString(audioUrl);
        dest.writeInt(audioScore);
        dest.writeLong(playedAt);
        dest.writeString(audioPath);
    }

}

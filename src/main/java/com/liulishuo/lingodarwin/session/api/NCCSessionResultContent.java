/*
 * Session result values that can be passed as a Parcelable or as a Serializable. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.liulishuo.lingodarwin.session.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NCCSessionResultContent implements Parcelable, Serializable {
    public static final Parcelable.Creator<NCCSessionResultContent> CREATOR = new Parcelable.Creator<NCCSessionResultContent>() {
        @Override
        public NCCSessionResultContent createFromParcel(Parcel parcel) {
            return new NCCSessionResultContent(parcel);
        }

        @Override
        public NCCSessionResultContent[] newArray(int size) {
            return new NCCSessionResultContent[size];
        }
    };
    public float accuracy;
    public int finishedSessionsCount;
    public boolean hasNewReviewSessionUnlock;
    public int[] historyExp;
    public float progress;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads must match writeToParcel field for field: historyExp, progress, finishedSessionsCount,
     * accuracy, then the boolean as one byte; a change on one side only would misread every later
     * field.
     */
    protected NCCSessionResultContent(Parcel in) {
        this.historyExp = in.createIntArray();
        this.progress = in.readFloat();
        this.finishedSessionsCount = in.readInt();
        this.accuracy = in.readFloat();
        this.hasNewReviewSessionUnlock = in.readByte() != 0;
    }

    public NCCSessionResultContent() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null historyExp comes back as null, because writeIntArray records a length of -1 and
        // createIntArray returns null for it.
        dest.writeIntArray(this.historyExp);
        dest.writeFloat(this.progress);
        dest.writeInt(this.finishedSessionsCount);
        dest.writeFloat(this.accuracy);
        // The boolean is stored as 1 or 0 and read back as byte != 0.
        dest.writeByte(this.hasNewReviewSessionUnlock ? (byte) 1 : (byte) 0);
    }
}
